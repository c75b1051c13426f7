// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): only the static native
// entry points the app calls at start and exit. There are no ijk native libraries here, so they
// load nothing and profile nothing.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}

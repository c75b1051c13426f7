// Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player): how the native libraries
// would be loaded (callers pass null for the default).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}

// Stand-in for the Aliyun short-video SDK's EffectPaster: an animated paster, optionally face-tracked.
package com.aliyun.struct.effect;

public class EffectPaster extends EffectBean {
    private boolean track;

    public EffectPaster(String path) {
        setPath(path);
    }

    public boolean isTrack() {
        return track;
    }

    public void setTrack(boolean track) {
        this.track = track;
    }
}

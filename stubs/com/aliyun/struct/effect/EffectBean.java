// Stand-in for the Aliyun short-video SDK's EffectBean: an effect resource (MV, music, filter) by path.
package com.aliyun.struct.effect;

public class EffectBean {
    private String path;
    private long startTime;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }
}

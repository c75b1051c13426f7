// Stand-in for the Aliyun short-video SDK's project Clip: one picture or video of a track. Times are
// in milliseconds.
package com.aliyun.svideo.sdk.internal.common.project;

import com.aliyun.svideo.sdk.external.struct.MediaType;

public class Clip {
    private String path;
    private long fadeDuration;
    private int displayMode;
    private long duration;
    private MediaType mediaType = MediaType.ANY_VIDEO_TYPE;
    private long startTime;
    private long endTime;
    private int gop;
    private int bitrate;
    private int quality;
    private int rotation;
    private int mediaWidth;
    private int mediaHeight;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }
}

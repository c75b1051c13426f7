// Stand-in for the Aliyun short-video SDK's Project: the tracks and output settings of an import,
// kept as a JSON file in its workspace.
package com.aliyun.svideo.sdk.internal.common.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Project {
    private final List<Track> tracks = new ArrayList<>();
    private int canvasWidth;
    private int canvasHeight;
    private int gop;
    private int fps;
    private int bps;
    private int scaleMode;
    private int videoQuality;
    private int videoCodec;
    private String requestID;
    private transient File projectFile;

    /**
     * The track of this type, added to the project if it wasn't there yet.
     */
    public Track findOrCreateTrack(String type) {
        for (Track track : tracks) {
            if (track.getType().equals(type)) {
                return track;
            }
        }
        Track track = new Track(type);
        tracks.add(track);
        return track;
    }

    /**
     * Adds the track unless the project already holds it.
     */
    public void addTrack(Track track) {
        if (!tracks.contains(track)) {
            tracks.add(track);
        }
    }

    public void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setBps(int bps) {
        this.bps = bps;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setVideoCodec(int videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public File getProjectFile() {
        return projectFile;
    }

    void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
    }
}

package com.quatara.footish.entity.video;

/**
 * A work in the follow feed. While an upload runs, a local one with is_uploading set stands at the
 * top of the list and shows progress (0-100).
 */
public class UploadVideoEntity extends VideoDetailEntity {

    private boolean is_uploading;
    private int progress;

    public boolean getIs_uploading() {
        return is_uploading;
    }

    public void setIs_uploading(boolean is_uploading) {
        this.is_uploading = is_uploading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

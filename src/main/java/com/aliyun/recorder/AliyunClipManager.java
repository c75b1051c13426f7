/*
 * Keeps the recorded parts in one ordered list, which the recorder appends to and getClipList
 * hands out directly. The duration limits are only stored and read back; nothing here checks the
 * parts against them. Removing parts also deletes their files from disk.
 */
package com.aliyun.recorder;

import android.content.Context;

import com.aliyun.common.utils.FileUtils;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.svideo.sdk.internal.common.project.Clip;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded parts in recording order, with the duration limits of the whole recording. A part
 * lasts from its start to its end time, in milliseconds.
 */
class AliyunClipManager implements AliyunIClipManager {
    private final List<Clip> mClips = new ArrayList<Clip>();
    /**
     * With no limit set, the maximum is Integer.MAX_VALUE and the minimum is 0.
     */
    private int mMaxDuration = Integer.MAX_VALUE;
    private int mMinDuration;

    AliyunClipManager(Context context) {
    }

    void addClip(Clip clip) {
        mClips.add(clip);
    }

    List<Clip> getClipList() {
        return mClips;
    }

    @Override
    public int getMaxDuration() {
        return mMaxDuration;
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    @Override
    public int getMinDuration() {
        return mMinDuration;
    }

    @Override
    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
    }

    @Override
    public int getDuration() {
        // Summed as a long, then cast to int: parts of 0–3000 ms and 500–2500 ms give 5000.
        long duration = 0;
        for (Clip clip : mClips) {
            duration += clip.getEndTime() - clip.getStartTime();
        }
        return (int) duration;
    }

    @Override
    public int getPartCount() {
        return mClips.size();
    }

    @Override
    public void deletePart() {
        if (!mClips.isEmpty()) {
            // Only the latest part is removed, so repeated calls undo the recording from the end;
            // an empty list is left as it is.
            FileUtils.deleteFile(mClips.remove(mClips.size() - 1).getPath());
        }
    }

    @Override
    public void deleteAllPart() {
        for (Clip clip : mClips) {
            FileUtils.deleteFile(clip.getPath());
        }
        // Every part's file is deleted before the list is emptied.
        mClips.clear();
    }
}

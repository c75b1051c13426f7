package com.aliyun.qupai.import_core;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;

/**
 * Collects pictures and videos, in order, into a project file for composing. Times are in
 * milliseconds; the add methods return the item's id, or a negative code when it is refused.
 */
public interface AliyunIImport {
    int addVideo(String videoPath, long startTime, long endTime, long fadeDuration, AliyunDisplayMode displayMode);

    int addVideo(String videoPath, long fadeDuration, AliyunDisplayMode displayMode);

    int addImage(String imagePath, long fadeDuration, long duration, AliyunDisplayMode displayMode);

    void removeMedia(int id);

    void removeVideo(String videoPath) throws IllegalAccessException;

    void swap(int pos1, int pos2);

    void setVideoParam(AliyunVideoParam videoParam);

    /**
     * Writes the project file and returns its path, or null when nothing was added.
     */
    String generateProjectConfigure();
}

// Stand-in for the Aliyun short-video SDK's AliyunIClipManager: the recorded parts. Durations in ms.
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {
    int getMaxDuration();

    void setMaxDuration(int maxDuration);

    int getMinDuration();

    void setMinDuration(int minDuration);

    /** Total length of the kept parts. */
    int getDuration();

    int getPartCount();

    /** Deletes the last part and its file. */
    void deletePart();

    void deleteAllPart();
}

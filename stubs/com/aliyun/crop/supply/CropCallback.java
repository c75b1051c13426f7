// Stand-in for the Aliyun short-video SDK's CropCallback. Called on the crop thread.
package com.aliyun.crop.supply;

public interface CropCallback {
    /** @param duration time the crop took, in ms */
    void onComplete(long duration);

    void onProgress(int percent);

    void onError(int code);

    void onCancelComplete();
}

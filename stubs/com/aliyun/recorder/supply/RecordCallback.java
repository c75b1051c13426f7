// Stand-in for the Aliyun short-video SDK's RecordCallback: recorder events. Times in ms.
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {
    void onComplete(boolean validClip, long clipDuration);

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);

    void onMaxDuration();

    void onError(int errorCode);

    void onProgress(long duration);

    void onFinish(String outputPath);

    void onDrawReady();

    void onInitReady();
}

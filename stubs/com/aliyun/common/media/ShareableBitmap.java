// Stand-in for the Aliyun short-video SDK's ShareableBitmap: a thumbnail frame handed to the caller,
// who releases it once it is no longer shown.
package com.aliyun.common.media;

import android.graphics.Bitmap;

public class ShareableBitmap {
    private Bitmap mData;

    public ShareableBitmap(Bitmap data) {
        mData = data;
    }

    public Bitmap getData() {
        return mData;
    }

    /**
     * Recycles the frame; getData returns null afterwards.
     */
    public void release() {
        if (mData != null) {
            mData.recycle();
            mData = null;
        }
    }
}

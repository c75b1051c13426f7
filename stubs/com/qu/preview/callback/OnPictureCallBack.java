// Stand-in for the Aliyun short-video SDK's OnPictureCallBack: a snapshot of the preview.
package com.qu.preview.callback;

import android.graphics.Bitmap;

public interface OnPictureCallBack {
    void onPicture(Bitmap bitmap);
}

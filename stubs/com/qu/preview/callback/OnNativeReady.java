// Stand-in for the Aliyun short-video SDK's OnNativeReady: the preview's native handle exists.
package com.qu.preview.callback;

public interface OnNativeReady {
    void onNativeReady(long handle);
}

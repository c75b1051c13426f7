// Stand-in for lzy ImagePicker's ImageLoader interface (com.lzy.imagepicker.loader), as in its
// 0.6 releases: how the picker draws image files (the app supplies a Glide-backed one).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}

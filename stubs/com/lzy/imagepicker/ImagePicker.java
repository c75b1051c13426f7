// Stand-in for lzy ImagePicker's ImagePicker (com.lzy.imagepicker): the shared picker settings
// read by ImageGridActivity, and the result code/extra of its result intent.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result extra: an ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static volatile ImagePicker sInstance;
    private ImageLoader mImageLoader;
    private boolean mMultiMode = true;
    private boolean mCrop = true;
    private boolean mShowCamera = true;
    private int mFocusWidth = 800;
    private int mFocusHeight = 800;
    private CropImageView.Style mStyle = CropImageView.Style.RECTANGLE;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            synchronized (ImagePicker.class) {
                if (sInstance == null) {
                    sInstance = new ImagePicker();
                }
            }
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public boolean isMultiMode() {
        return mMultiMode;
    }

    public void setMultiMode(boolean multiMode) {
        mMultiMode = multiMode;
    }

    /** Kept for the library's API; this stand-in's grid picks one image. */
    public void setSelectLimit(int selectLimit) {
    }

    public boolean isCrop() {
        return mCrop;
    }

    public void setCrop(boolean crop) {
        mCrop = crop;
    }

    /** Kept for the library's API; this stand-in's grid offers no camera tile. */
    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
    }

    /** Crop width in px. */
    public int getFocusWidth() {
        return mFocusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        mFocusWidth = focusWidth;
    }

    /** Crop height in px. */
    public int getFocusHeight() {
        return mFocusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        mFocusHeight = focusHeight;
    }

    public CropImageView.Style getStyle() {
        return mStyle;
    }

    public void setStyle(CropImageView.Style style) {
        mStyle = style;
    }
}

// Stand-in for lzy ImagePicker's CropImageView (com.lzy.imagepicker.view): callers only use its
// crop-shape enum; the picker's automatic crop (ImageGridActivity) honours it.
package com.lzy.imagepicker.view;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Style {
        RECTANGLE, CIRCLE
    }
}

// Stand-in for lzy ImagePicker's ImageItem (com.lzy.imagepicker.bean): one picked image, handed
// back in the picker's result intent.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute file path of the image. */
    public String path;
}

package com.quatara.footish.entity.account;

import java.io.Serializable;

/**
 * Result of an image upload: the URL of the stored picture.
 */
public class UploadImageEntity implements Serializable {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}

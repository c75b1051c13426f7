/*
 * Holds the access key id, secret, security token and expiration read from the server's answer,
 * exposed through getters only.
 */
package com.quatara.footish.entity;

import java.io.Serializable;

/**
 * Temporary credentials for the video upload.
 */
public class VideoUploadTokenEntity implements Serializable {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as the raw string; nothing here parses or checks it.
     */
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}

// Stand-in for the Aliyun VOD upload SDK's SvideoInfo: the video's metadata (its title).
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

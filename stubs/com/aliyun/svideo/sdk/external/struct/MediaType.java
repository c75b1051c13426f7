// Stand-in for the Aliyun short-video SDK's MediaType: whether a project clip is a picture or a video.
package com.aliyun.svideo.sdk.external.struct;

public enum MediaType {
    ANY_IMAGE_TYPE,
    ANY_VIDEO_TYPE
}

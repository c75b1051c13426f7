// Stand-in for the Aliyun short-video SDK's AliyunDisplayMode: how an imported item fills the canvas.
package com.aliyun.struct.common;

public enum AliyunDisplayMode {
    DEFAULT
}

// Stand-in for the Aliyun short-video SDK's VideoDisplayMode: SCALE fits the whole frame in the view.
package com.aliyun.struct.common;

public enum VideoDisplayMode {
    SCALE
}

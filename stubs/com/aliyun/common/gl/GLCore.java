// Stand-in for the Aliyun short-video SDK's GLCore: only the monitor that guards the native preview
// handle while it is released.
package com.aliyun.common.gl;

public class GLCore {
    public static final Object sReleaseLocker = new Object();
}

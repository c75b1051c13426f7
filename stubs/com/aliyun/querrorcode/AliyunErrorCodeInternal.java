// Stand-in for the Aliyun short-video SDK's AliyunErrorCodeInternal: maps native results to SDK
// error codes. The stand-in natives already return SDK codes, so the map is the identity.
package com.aliyun.querrorcode;

public class AliyunErrorCodeInternal {
    public static int getErrorByNative(int nativeCode) {
        return nativeCode;
    }
}

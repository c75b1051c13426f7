/*
 * Creates a new AliyunCompose and returns it as an AliyunICompose.
 */
package com.aliyun.qupai.editor.impl;

import com.aliyun.qupai.editor.AliyunICompose;

public class AliyunComposeFactory {
    public static AliyunICompose createAliyunCompose() {
        return new AliyunCompose();
    }
}

/*
 * Holds one AliyunICompose, created when the enum constant is initialised, and returns that same
 * object to every caller.
 */
package com.quatara.footish.media;

import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.impl.AliyunComposeFactory;

public enum ComposeFactory {

    INSTANCE;

    private AliyunICompose mInstance = AliyunComposeFactory.createAliyunCompose();

    public AliyunICompose getInstance() {
        return mInstance;
    }
}

// Stand-in for the Aliyun short-video SDK's OnPasterResumeAndSave (named by the paster API only).
package com.aliyun.qupai.editor;

public interface OnPasterResumeAndSave {
}

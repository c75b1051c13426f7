package com.aliyun.qupai.editor.impl;

import android.net.Uri;

import com.aliyun.qupai.editor.AliyunIEditor;

public class AliyunEditorFactory {
    /**
     * @param projectUri file Uri of a project written by the importer
     */
    public static AliyunIEditor creatAliyunEditor(Uri projectUri) {
        return new AliyunEditor(projectUri);
    }
}

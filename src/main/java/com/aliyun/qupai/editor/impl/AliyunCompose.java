/*
 * Reads the project at the given path, takes the clips of its "primary" track and the canvas size,
 * and builds a new PlayerControl whose export runs on its own worker thread. The caller's callback
 * receives that export's error, progress and completion events unchanged. Each compose first
 * releases the previous PlayerControl, so cancelCompose and release only ever reach the most
 * recent export.
 */
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.util.Log;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.OnComposeCallback;
import com.aliyun.svideo.sdk.internal.common.project.Project;
import com.aliyun.svideo.sdk.internal.common.project.ProjectUtil;

import java.io.File;

/**
 * Composes a project file into a video through PlayerControl's export. One instance serves every
 * compose; release only stops the current one.
 */
class AliyunCompose implements AliyunICompose {
    /**
     * Returned by compose when the project file yields no project; AliyunEditor returns the same
     * value for the same case.
     */
    static final int ERROR_PROJECT = -20009001;

    /**
     * Null before the first successful compose and after release; each successful load replaces
     * it.
     */
    private PlayerControl mPlayerControl;

    /**
     * Nothing to set up: the export needs no context.
     */
    @Override
    public int init(Context context) {
        return 0;
    }

    @Override
    public int compose(String projectPath, String outputPath, final AliyunIComposeCallBack callback) {
        Project project = ProjectUtil.readProject(new File(projectPath), new JSONSupportImpl());
        if (project == null) {
            Log.e("AliYunLog", "compose can't load project " + projectPath);
            return ERROR_PROJECT;
        }
        // The old export is released only after the new project has loaded, so a bad path leaves a
        // running export alone. Releasing sets the old export's cancel flag, so its output file is
        // deleted when its thread ends.
        release();
        mPlayerControl = new PlayerControl(project.findOrCreateTrack("primary").getClipList(),
                project.getCanvasWidth(), project.getCanvasHeight());
        // The result is PlayerControl's: 0 once the worker thread has started, or ERROR_NO_SOURCE
        // when the track has no clip. The callbacks then arrive on the worker thread, not on the
        // caller's thread.
        return mPlayerControl.compose(outputPath, new OnComposeCallback() {
            @Override
            public void onComposeError(int errorCode) {
                callback.onComposeError(errorCode);
            }

            @Override
            public void onComposeProgress(int progress) {
                callback.onComposeProgress(progress);
            }

            @Override
            public void onComposeCompleted() {
                callback.onComposeCompleted();
            }
        });
    }

    @Override
    public void cancelCompose() {
        if (mPlayerControl != null) {
            mPlayerControl.cancelCompose();
        }
    }

    @Override
    public void release() {
        if (mPlayerControl != null) {
            mPlayerControl.release();
            mPlayerControl = null;
        }
    }
}

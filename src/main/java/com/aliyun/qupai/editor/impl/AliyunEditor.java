/*
 * At init, loads the project from the Uri's path, builds a PlayerControl from the "primary"
 * track's clips and canvas size, and keeps it attached to the SurfaceView's surface as that
 * surface is created and destroyed. createAliyunPlayer wraps that same PlayerControl. The
 * lifecycle methods prepare it, pause it and release it, and onDestroy also removes the logger
 * that init created. After a failed init there is no PlayerControl, so every later method does
 * nothing and createAliyunPlayer returns null.
 */
package com.aliyun.qupai.editor.impl;

import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.log.core.AliyunLoggerManager;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.svideo.sdk.internal.common.project.Clip;
import com.aliyun.svideo.sdk.internal.common.project.Project;
import com.aliyun.svideo.sdk.internal.common.project.ProjectUtil;

import java.io.File;
import java.util.List;

/**
 * Previews the project file behind the Uri on a SurfaceView through PlayerControl. Playback is
 * prepared at the first onResume, after the caller has set its listeners.
 */
class AliyunEditor implements AliyunIEditor {
    static final int ERROR_PROJECT = -20009001;

    private final Uri mProjectUri;
    private PlayerControl mPlayerControl;
    private List<Clip> mClips;

    AliyunEditor(Uri projectUri) {
        mProjectUri = projectUri;
    }

    @Override
    public int init(SurfaceView surfaceView) {
        Project project = ProjectUtil.readProject(new File(mProjectUri.getPath()), new JSONSupportImpl());
        if (project == null) {
            Log.e("AliYunLog", "editor can't load project " + mProjectUri);
            return ERROR_PROJECT;
        }
        // The logger is created only after the project has loaded, so a failed init leaves no
        // logger behind for onDestroy to remove.
        AliyunLoggerManager.createLogger(surfaceView.getContext(), AliyunEditor.class.getName());
        mClips = project.findOrCreateTrack("primary").getClipList();
        mPlayerControl = new PlayerControl(mClips, project.getCanvasWidth(), project.getCanvasHeight());
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface may already exist when init runs, and a callback added afterwards is not
        // told about it, so the surface is attached here directly.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mPlayerControl.setDisplay(holder);
        }
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayerControl != null) {
                    mPlayerControl.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching keeps the player from drawing into a surface that is going away;
                // surfaceCreated attaches the next one.
                if (mPlayerControl != null) {
                    mPlayerControl.setDisplay(null);
                }
            }
        });
        return 0;
    }

    /**
     * The player reports the first clip's size and rotation.
     */
    @Override
    public AliyunIPlayer createAliyunPlayer() {
        if (mPlayerControl == null) {
            return null;
        }
        // With no clips, a new Clip's default values supply the size and rotation.
        Clip first = mClips.isEmpty() ? new Clip() : mClips.get(0);
        return new AliyunPlayer(mPlayerControl, first.getMediaWidth(), first.getMediaHeight(), first.getRotation());
    }

    @Override
    public void onResume() {
        // The check is on the prepared flag rather than on a first call, so playback errors and
        // cancel, which both clear that flag, make the next onResume open the clip again.
        if (mPlayerControl != null && !mPlayerControl.isPrepared()) {
            mPlayerControl.prepare();
        }
    }

    @Override
    public void onPause() {
        if (mPlayerControl != null) {
            mPlayerControl.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayerControl != null) {
            // Nulling the field makes every later call skip the player, including a second
            // onDestroy.
            mPlayerControl.release();
            mPlayerControl = null;
        }
        AliyunLoggerManager.destroyLogger(AliyunEditor.class.getName());
    }
}

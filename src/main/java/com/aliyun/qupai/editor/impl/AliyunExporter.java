/*
 * Adapts the exporter interface onto a shared PlayerControl. Tail-watermark settings are kept in
 * one TailWatermark object and pushed to the player on each change. Compose requests are
 * forwarded, and the native result code is translated through AliyunErrorCodeInternal. Starting
 * and cancelling a compose each queue a debug log event on the editor logger's LogService, and the
 * event is skipped when either the logger or its service is absent.
 */
package com.aliyun.qupai.editor.impl;

import android.content.Context;

import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.AliyunLoggerManager;
import com.aliyun.log.core.LogService;
import com.aliyun.querrorcode.AliyunErrorCodeInternal;
import com.aliyun.qupai.editor.AliyunIExporter;
import com.aliyun.qupai.editor.OnComposeCallback;
import com.aliyun.svideo.sdk.external.struct.TailWatermark;

import java.util.HashMap;
import java.util.Map;

class AliyunExporter implements AliyunIExporter {
    private PlayerControl mPlayerControl;
    private TailWatermark mTailWatermark;

      /**
       * The context argument is accepted but not kept; only the player reference is stored.
       */
      public AliyunExporter(PlayerControl playerControl,Context context) {
          this.mPlayerControl = playerControl;
    }

    @Override
    public void setTailWatermark(String imagePath, float sizex, float sizey, float x, float y) {
        // The watermark object is created lazily once and then reused, so later calls overwrite
        // its fields in place rather than allocating a new one.
        if (mTailWatermark == null) {
            mTailWatermark = new TailWatermark();
        }
        mTailWatermark.setImgPath(imagePath);
        mTailWatermark.setSizeX(sizex);
        mTailWatermark.setSizeY(sizey);
        mTailWatermark.setPosX(x);
        mTailWatermark.setPosY(y);
        mPlayerControl.setTailWatermark(mTailWatermark);
    }

    @Override
    public void setTailWatermark(TailWatermark tailWatermark) {
        // Replaces the stored object with the caller's instance, so a later call to the
        // five-argument overload mutates this caller-supplied object.
        this.mTailWatermark = tailWatermark;
        mPlayerControl.setTailWatermark(mTailWatermark);
    }

    @Override
    public void clearTailWatermark() {
        // Clears only the player's watermark; mTailWatermark stays set, so the next five-argument
        // call reuses the old object.
        mPlayerControl.setTailWatermark(null);
    }

    @Override
    public int startCompose(final String path, final OnComposeCallback onComposeCallback) {
        captureStartComposeLog(path);
        // The native status from compose is mapped into the SDK's error code space before being
        // returned.
        return AliyunErrorCodeInternal.getErrorByNative(mPlayerControl.compose(path, onComposeCallback));
    }

    private void captureStartComposeLog(final String path) {
        // Looks up the logger registered under AliyunEditor's class name, not this class; if none
        // is registered the event is dropped.
        final AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunEditor.class.getName());
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The output path is reported under the key rp with event code 3011; the
                        // Runnable runs on the log service, which is why path is captured as a
                        // final parameter.
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("rp", path);
                        logger.pushLog(args, "debug", "svideo_standard", "edit", 3011);
                    }
                });
            }
        }
    }

    @Override
    public void cancel() {
        // Cancels the compose first, then records event 3012 with no arguments.
        mPlayerControl.cancelCompose();
        cancelComposeLog();
    }

    private void cancelComposeLog() {
        final AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunEditor.class.getName());
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        logger.pushLog(null, "debug", "svideo_standard", "edit", 3012);
                    }
                });
            }
        }
    }
}

/*
 * Holds one native player handle and forwards each call to the static NativePlayerControl methods
 * along with that handle. init must run first: until then the handle is -1, and every call passes
 * -1 to native code. addSource scales its time arguments by 1000 and picks the image or video
 * entry point by media type.
 */
package com.aliyun.qupai.editor.impl;

import com.aliyun.svideo.sdk.external.struct.MediaType;
import com.duanqu.qupai.player.NativePlayerControl;

class NativeControlWrapper {
    private long mControlId = -1;

    public void init() {
        mControlId = NativePlayerControl.init();
    }

    public void setCallBack(NativePlayerControl.CallBack callBack) {
        NativePlayerControl.setCallBack(mControlId, callBack);
    }


    public void addSource(String path, long start_ts, long end_ts, long fade_duration, int in, int out, int displayMode, MediaType mediaType, long durationMicro) {
        // Media types other than image and video match no case, so nothing is added for them.
        switch (mediaType) {
            case ANY_IMAGE_TYPE:
                // Images use durationMicro as their length and ignore start_ts and end_ts. Videos
                // pass a start and a span instead, e.g. start 2000 and end 5000 become start
                // 2000000 and length 3000000.
                NativePlayerControl.addImageSource(mControlId, path, durationMicro * 1000, fade_duration * 1000, in, out, displayMode);
                break;
            case ANY_VIDEO_TYPE:
                NativePlayerControl.addVideoSource(mControlId, path, start_ts * 1000, (end_ts - start_ts) * 1000, fade_duration * 1000, in, out, displayMode);
                break;
        }
    }

    public void pause(boolean ifback) {
        NativePlayerControl.pause(mControlId, ifback);
    }

    public void resume() {
        NativePlayerControl.resume(mControlId);
    }

    public void startPlaying() {
        // The second argument selects the mode: 0 here for playback, 1 in startRecording.
        NativePlayerControl.start(mControlId, 0);
    }

    public void startRecording() {
        NativePlayerControl.start(mControlId, 1);
    }

    public void cancel(boolean gl_detach) {
        NativePlayerControl.cancel(mControlId, gl_detach);
    }

    public void restart() {
        NativePlayerControl.restart(mControlId);
    }

    public void seek(long ts) {
        NativePlayerControl.seek(mControlId, ts);
    }

    public long getDuration() {
        return NativePlayerControl.getDuration(mControlId);
    }

    public long getPlayTime() {
        return NativePlayerControl.getPlayTime(mControlId);
    }

    public void setAudioTerminal(long target_handle) {
        NativePlayerControl.setAudioTerminal(mControlId, target_handle);
    }

    public void setVideoTerminal(long target_handle) {
        NativePlayerControl.setVideoTerminal(mControlId, target_handle);
    }

    public void release() {
        NativePlayerControl.release(mControlId);
    }

    public void resetPlaySource() {
        NativePlayerControl.resetSource(mControlId);
    }
}

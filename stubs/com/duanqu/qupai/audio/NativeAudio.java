// Stand-in for the Aliyun short-video SDK's native audio mixer (JNI). There is no encoder to feed
// here, so sources and microphone PCM are accepted and dropped.
package com.duanqu.qupai.audio;

public class NativeAudio {

    public interface AudioCallback {
        void onError(int errorCode);

        void onFinish();
    }

    public void setCallback(AudioCallback callback) {
    }

    public long getInputHandler() {
        return 1;
    }

    /** The id of the added source; negative on failure. */
    public int addSource(String path, long seekTime, long startTime, long duration, boolean loop) {
        return 0;
    }

    public void init() {
    }

    public void pause() {
    }

    public void setTempo(int soundId, float tempo) {
    }

    public int getSoundId() {
        return 0;
    }

    public void addSound(int soundId, int length, int samples, byte[] pcm, long timestampUs) {
    }

    public void release() {
    }

    public void Dispose() {
    }
}

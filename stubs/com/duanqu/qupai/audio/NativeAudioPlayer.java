// Stand-in for the Aliyun short-video SDK's native music player (JNI), used while recording to
// music. It plays nothing here.
package com.duanqu.qupai.audio;

public class NativeAudioPlayer {

    public interface AudioCallback {
        void onError(int errorCode);

        void onFinish();
    }

    public int addSource(String path, long seekTime, long startTime, long duration, boolean loop) {
        return 0;
    }

    public void init() {
    }

    public void setTempo(int playId, float tempo) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void release() {
    }

    public void Dispose() {
    }

    public void setCallback(AudioCallback callback) {
    }
}

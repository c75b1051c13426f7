// Stand-in for the Aliyun short-video SDK's AliyunIPlayer: plays the editor's project. Times in µs.
package com.aliyun.qupai.editor;

import com.aliyun.struct.common.VideoDisplayMode;

public interface AliyunIPlayer {
    void setOnPreparedListener(OnPreparedListener listener);

    void setOnPlayCallbackListener(OnPlayCallback listener);

    void start();

    void seek(long position);

    void pause();

    void resume();

    void stop();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    int getRotation();

    boolean isAudioSilence();

    void setAudioSilence(boolean silence);

    void setVolume(int volume);

    void setDisplayMode(VideoDisplayMode mode);

    void setFillBackgroundColor(int color);
}

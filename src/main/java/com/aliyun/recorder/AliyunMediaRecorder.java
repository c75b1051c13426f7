/*
 * Records a preview video stream plus microphone or background-music audio into one temporary MP4
 * per clip through a native recorder handle, keeps each valid clip in a clip manager, and later
 * stitches the clips into the output file, dubbing the music track over the result when music is
 * set. The constructor registers the native callback and calls initNative, so the handle and audio
 * source exist before any setter runs. start waits for the audio recorder's permission answer,
 * then startRecord applies encoder settings and begins the clip. A stop or cancel that arrives
 * during that wait is stored and applied at the end of startRecord. Native progress, error and
 * exit results reach the RecordCallback through a main-thread Handler, while audio-source errors,
 * license errors and stitch results call it directly on the current thread.
 */
package com.aliyun.recorder;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.common.license.LicenseImpl;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.common.utils.MediaUtil;
import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.AliyunLoggerManager;
import com.aliyun.log.core.LogService;
import com.aliyun.log.util.CRC64Util;
import com.aliyun.recorder.audio.AudioPlayer;
import com.aliyun.recorder.record.AudioRecorder;
import com.aliyun.recorder.record.AudioTranscoder;
import com.aliyun.recorder.supply.EncoderInfoCallback;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.EncoderInfo;
import com.aliyun.struct.recorder.MediaInfo;
import com.aliyun.svideo.sdk.internal.common.project.Clip;
import com.duanqu.qupai.audio.NativeAudio;
import com.duanqu.qupai.audio.NativeAudioPlayer;
import com.duanqu.qupai.audio.NativeVideoDub;
import com.duanqu.transcode.NativeParser;
import com.qu.mp4saver.NativeRecorder;
import com.qu.mp4saver.NativeVideoStitch;
import com.qu.preview.NativePreview;
import com.qu.preview.callback.OnAudioCallBack;
import com.struct.NativeStruct;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Holds one native recorder handle at a time and reuses it for every clip; the handle is swapped
 * only when prepareVideo fails or release is called.
 */
class AliyunMediaRecorder {

    private static final String TAG = "AliyunMediaRecorder";
    private static final String TEMP_FILE_SUFFIX = "_temp";
    /**
     * One fixed file on external storage, shared by every stitchVideo call, which writes the
     * trimmed music here and deletes it after dubbing.
     */
    private static final String TEMP_MUSIC_PATH =
            Environment.getExternalStorageDirectory() + File.separator + "music_temp";
    private AudioStartCallback audioStartCallback;

    /**
     * STATE_PENDING is set by start until startRecord runs, STATE_START while a clip is recording,
     * and STATE_STOP once it has been stopped or cancelled.
     */
    private static final int STATE_START = 1001;
    private static final int STATE_STOP = 1002;
    private static final int STATE_PENDING = 1003;
    /**
     * Stored in mCommandStop or mCommandCancel when stop or cancel is called in STATE_PENDING, and
     * cleared once startRecord applies them.
     */
    private static final int COMMAND_STOP = 2001;
    private static final int COMMAND_CANCEL = 2002;

    /**
     * Set by NativeRecorder.init in initNative; every native call in this class passes it, and it
     * is replaced after a failed prepareVideo.
     */
    long recorderHandle = 0;
    /**
     * Volatile so a state written on one thread is seen by the audio recorder callbacks, which may
     * run elsewhere; it starts at 0, which matches none of the state constants.
     */
    private volatile int mPlayState;

    private AudioRecorder audioRecorder = new AudioRecorder();
    private AudioTranscoder audioTranscoder = new AudioTranscoder();
    private NativeRecorder.CallBack callBack;
    private RecordCallback recordCallback;

    private AudioPlayer mAudioPlayer;
    private long mPreviewHandle;

    private AliyunClipManager aliyunClipManager;
    private NativeAudio nativeAudio;


    /**
     * 输出路径
     */
    private String outputPath;
    /**
     * 临时视频文件路径
     */
    private String mTempPath;
    /**
     * 输出视频宽
     */
    private int outputWidth;
    /**
     * 输出视频高
     */
    private int outputHeight;
    /**
     * 设置录制视频质量，默认高清 SSD:超清 HD:高清 SD:标清
     */
    private VideoQuality videoQuality = VideoQuality.HD;
    /**
     * Kept in step with videoQuality by setVideoQuality and sent to the native recorder as
     * VideoQualityKey in startRecord.
     */
    private NativeStruct.QuQualityValue qualityValue = NativeStruct.QuQualityValue.High;
    /**
     * GOP大小, 默认125
     */
    private int mGop = 125;
    /**
     * 设置比特率
     */
    private int mBitrate;
    /**
     * Source of the video codec, CRF and encoder FPS in startRecord; setMediaInfo ignores null, so
     * this is never null.
     */
    private MediaInfo mMediaInfo = new MediaInfo();
    /**
     * Current clip length, the native ts divided by 1000; passed to onProgress and to onComplete.
     */
    private long mCurrentClipDuration;
    /**
     * Music start offset and length from setMusic, used by the audio player at startRecord and by
     * the dubbing step in stitchVideo.
     */
    private long mStartTime;
    private long mDuration;
    /**
     * Posts native callback results to the main thread, because the native recorder calls back on
     * its own thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Integer mCommandStop;
    private Integer mCommandCancel;

    private float mRate = 1.0f;
    private int mRotation = 0;
    /**
     * Null or empty means microphone mode; any other value switches startRecord and stitchVideo to
     * the music path.
     */
    private String mMusicPath;

    /**
     * Makes onMaxDuration and the automatic stop run once per recording; startRecord sets it back
     * to true.
     */
    private boolean isFirstOnMax = true;
    private EncoderInfoCallback encoderInfoCallback;
    private boolean isLoop;

    LicenseImpl license;

    /**
     * Shared by every finish-log task on the log service, and released in release.
     */
    private MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();

    /**
     * The native callback is built before initNative so that setCallBack registers a non-null
     * object; the license check runs last, and start reads its result.
     */
    public AliyunMediaRecorder(Context context, AudioPlayer player) {
        mAudioPlayer = player;

        aliyunClipManager = new AliyunClipManager(context);

        callBack = new NativeRecorder.CallBack() {
            @Override
            public void onDuration(final long ts) {
                Log.e(TAG, "ts..." + ts);
                // For example, ts 2500000 gives 2500; the value is stored before posting so
                // onProgress and onComplete both read it.
                mCurrentClipDuration = ts / 1000;
                // Adds the saved clips' total to the current clip, so the limit applies across all
                // clips, not to one clip.
                final long totalDuration = aliyunClipManager.getDuration() + mCurrentClipDuration;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordCallback != null) {
                            recordCallback.onProgress(mCurrentClipDuration);
                        }
                        // Strictly greater: with a max of 15000, saved 10000 and current 5001, the
                        // total 15001 triggers it, while 15000 does not. The flag is cleared after
                        // stop so later ticks do not stop again.
                        if (totalDuration > aliyunClipManager.getMaxDuration() && isFirstOnMax) {
                            if (recordCallback != null) {
                                recordCallback.onMaxDuration();
                            }
                            stop();
                            isFirstOnMax = false;
                        }
                    }
                });
                Log.v("mDuration", "mDuration" + ts);
            }

            @Override
            public void onEncoderInfoBack(long encoderType, long width, long height, long duration, long fps, long bitrateDiff, long keyframeDelay, long avgUseTime, long maxCacheFrame) {
                // Copies the native statistics into a new EncoderInfo and, when a listener is set,
                // hands it over at once on the native callback thread, not through mainHandler.
                EncoderInfo encoderInfo = new EncoderInfo();
                encoderInfo.encoderType = encoderType;
                encoderInfo.width = width;
                encoderInfo.height = height;
                encoderInfo.duration = duration;
                encoderInfo.fps = fps;
                encoderInfo.bitrateDiff = bitrateDiff;
                encoderInfo.avgUseTime = avgUseTime;
                encoderInfo.maxCacheFrame = maxCacheFrame;

                if (encoderInfoCallback != null) {
                    encoderInfoCallback.onEncoderInfoBack(encoderInfo);
                }
            }

            @Override
            public void onError(final int error) {
                Log.d(TAG, " recorder onError " + error);
                // The error is pushed to the log service before the UI callback is posted, so
                // logging does not wait on the main thread.
                captureRecordErrorLog(error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordCallback != null) {
                            recordCallback.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onExit(int result) {
                // Validates the temporary file of the clip that just ended: an empty file,
                // unparsable metadata or a zero width or height marks it invalid, and only a valid
                // clip is added to the clip manager.
                Log.d(TAG, "recorder onComplete");
                boolean isValid = true;
                Clip clip = new Clip();
                clip.setPath(mTempPath);
                clip.setGop(mGop);
                clip.setBitrate(mBitrate);
                clip.setQuality(videoQuality.ordinal());
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                NativeParser parser = null;
                try {
                    File file = new File(mTempPath);
                    // An empty file is rejected without opening the parser, so no parser is
                    // created to release.
                    if (file.length() == 0L) {
                        isValid = false;
                        Log.d("AliYunLog", "invalid video clip,clip file length is 0, tempFilePath :" + mTempPath);
                    } else {
                        parser = new NativeParser();
                        parser.init(mTempPath);
                        mmr.setDataSource(mTempPath);
                        // The native duration divided by 1000 becomes the clip end time; a
                        // non-numeric value throws and lands in the catch as an invalid clip.
                        clip.setEndTime(Long.parseLong(parser.getValue(NativeParser.VIDEO_DURATION)) / 1000);
                        int rotation;
                        // Below API 17, MediaMetadataRetriever has no rotation key, so the native
                        // parser supplies the rotation there.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            rotation = Integer.parseInt(parser.getValue(NativeParser.VIDEO_ROTATION));
                        } else {
                            rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                        }
                        clip.setRotation(rotation);

                        // extractMetadata can return null, and parseInt then throws
                        // NumberFormatException, which the catch treats as an invalid clip.
                        int width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        if (width > 0 && height > 0) {
                            // Stores displayed dimensions: a 1280x720 stream with rotation 90 is
                            // saved as width 720 and height 1280.
                            if (rotation == 90 || rotation == 270) {
                                clip.setMediaWidth(height);
                                clip.setMediaHeight(width);
                            } else {
                                clip.setMediaWidth(width);
                                clip.setMediaHeight(height);
                            }
                            // The clip is logged and added only after every check has passed, so
                            // the clip manager and its total duration only ever hold valid clips.
                            captureFinishRecordingLog(mTempPath, false);
                            aliyunClipManager.addClip(clip);
                        } else {
                            isValid = false;
                            Log.d("AliYunLog", "invalid video clip, video width or height <= 0,tempFilePath :" + mTempPath);
                        }
                    }
                } catch (Exception e) {
                    isValid = false;
                    Log.d("AliYunLog", "invalid video clip, tempFilePath :" + mTempPath, e);
                } finally {
                    // Runs on every path, including exceptions; release and dispose are called in
                    // that order.
                    if (parser != null) {
                        parser.release();
                        parser.dispose();
                    }
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        // nothing left to free
                    }
                }
                // A rejected temporary file is deleted so it is neither stitched nor left on disk.
                if (!isValid) {
                    FileUtils.deleteFile(mTempPath);
                }
                // Copied into a final local because the posted Runnable can only capture
                // effectively final variables.
                final boolean finalIsValid = isValid;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordCallback != null) {
                            // mCurrentClipDuration is read when the Runnable runs on the main
                            // thread, not when onExit was called.
                            recordCallback.onComplete(finalIsValid, mCurrentClipDuration);
                        }
                    }
                });
            }
        };
        // Creates the native handle and the default microphone audio source that later setters
        // change.
        initNative();

        license = LicenseImpl.getInstance(context.getApplicationContext());
        license.checkLicense(context.getApplicationContext());
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    /**
     * Replaces the audio source. In music mode the audio recorder gets null, so the microphone
     * does not feed the recording, and the music plays through mAudioPlayer during startRecord.
     */
    public void setMusic(String path, long startTime, long duration, boolean isLoop) {
        // The old source is released and disposed before the new one is attached to the recorder.
        if (nativeAudio != null) {
            nativeAudio.release();
            nativeAudio.Dispose();
            nativeAudio = null;
        }
        nativeAudio = new NativeAudio();
        nativeAudio.setCallback(new NativeAudio.AudioCallback() {
            @Override
            public void onError(int errorCode) {
                captureRecordErrorLog(errorCode);
                if (recordCallback != null) {
                    recordCallback.onError(errorCode);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        mMusicPath = path;
        this.mStartTime = startTime;
        this.mDuration = duration;
        this.isLoop = isLoop;
        NativeRecorder.setMaxFrameDiff(recorderHandle, 0);
        // The recorder reads audio from the new source's input handle, so this must follow its
        // creation and come before init.
        NativeRecorder.aSource(recorderHandle, nativeAudio.getInputHandler());
        if (mMusicPath == null || mMusicPath.isEmpty()) {
            audioRecorder.setAudio(nativeAudio);
        } else {
            int ret = nativeAudio.addSource(mMusicPath, 0, startTime, duration, isLoop);
            if (ret < 0) {
                // If the music cannot be added, the call repeats with no path; that call takes the
                // microphone branch and clears the music offset, length and loop flag.
                setMusic(null, 0, 0, false);
                return;
            }
            audioRecorder.setAudio(null);
        }
        // Initialised only after the source and the audio recorder link are set.
        nativeAudio.init();
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    public void setAudioDataCallback(OnAudioCallBack callBack) {
        audioRecorder.setAudioDataCallback(callBack);
    }

    public void setAudioStartCallback(AudioStartCallback callback) {
        audioStartCallback = callback;
    }

    /**
     * 设置录制视频质量，默认高清 SSD:超清 HD:高清 SD:标清
     *
     * @param videoQuality 视频质量 {@link VideoQuality}
     */
    public void setVideoQuality(VideoQuality videoQuality) {
        // A value outside the listed cases changes videoQuality but leaves qualityValue as it was.
        this.videoQuality = videoQuality;
        switch (videoQuality) {
            case SSD:
                qualityValue = NativeStruct.QuQualityValue.Super;
                break;
            case HD:
                qualityValue = NativeStruct.QuQualityValue.High;
                break;
            case SD:
                qualityValue = NativeStruct.QuQualityValue.Meidan;
                break;
            case LD:
                qualityValue = NativeStruct.QuQualityValue.Low;
                break;
            case PD:
                qualityValue = NativeStruct.QuQualityValue.Poor;
                break;
            case EPD:
                qualityValue = NativeStruct.QuQualityValue.ExtraPoor;
                break;
            default:
                break;
        }
    }

    /**
     * 设置GOP大小
     *
     * @param gop GOP大小
     */
    public void setGop(int gop) {
        // Read when the next clip starts and written to that clip in onExit, so a change affects
        // later clips only.
        this.mGop = gop;
    }

    /**
     * 设置视频比特率
     */
    public void setVideoBitrate(int bitrate) {
        // Sent as VideoBpsKey in startRecord and stored on each clip in onExit.
        this.mBitrate = bitrate;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            mMediaInfo = mediaInfo;
        }
    }

    /**
     * Pushes a debug event with code 2006 and the error code on the log service thread; nothing is
     * logged when the logger or its service is absent.
     */
    private void captureRecordErrorLog(final int errorCode) {
        final AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunRecorder.class.getName());
        if (logger != null) {
            final LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> pairs = new HashMap<String, String>();
                        pairs.put("ec", String.valueOf(errorCode));
                        logger.pushLog(pairs, "debug", "svideo_standard", "record", 2006);
                    }
                });
            }
        }
    }

    /**
     * Creates a new native recorder, registers the callback, and attaches a new audio source in
     * microphone mode; it always hands that source to the audio recorder, whatever mMusicPath
     * holds.
     */
    private void initNative() {
        recorderHandle = NativeRecorder.init();
        NativeRecorder.setCallBack(recorderHandle, callBack);
        nativeAudio = new NativeAudio();
        nativeAudio.setCallback(new NativeAudio.AudioCallback() {
            @Override
            public void onError(int errorCode) {
                captureRecordErrorLog(errorCode);
                if (recordCallback != null) {
                    recordCallback.onError(errorCode);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        NativeRecorder.setMaxFrameDiff(recorderHandle, 0);
        NativeRecorder.aSource(recorderHandle, nativeAudio.getInputHandler());
        audioRecorder.setAudio(nativeAudio);
        nativeAudio.init();
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public void setEncoderInfoCallback(EncoderInfoCallback encoderInfoCallback) {
        this.encoderInfoCallback = encoderInfoCallback;
    }

    /**
     * The preview handle is kept so startRecord can set the preview rate and so the video source
     * can be attached again after initNative.
     */
    public void source(final long previewHandle) {
        mPreviewHandle = previewHandle;
        NativeRecorder.vSource(recorderHandle, previewHandle);
    }

    /**
     * Only mutes; passing false makes no native call.
     */
    public void mute(boolean mute) {
        if (mute) {
            NativeRecorder.quietAudioStream(recorderHandle);
        }
    }

    /**
     * Without a completed license, the error is reported synchronously and the state stays
     * unchanged; otherwise recording begins only when the audio recorder reports its permission
     * result.
     */
    public void start() {
        if (!license.isLicenseCompletion()) {
            captureRecordErrorLog(-600002);
            if (recordCallback != null) {
                recordCallback.onError(-600002);
            }
        } else {
            // Set before the asynchronous permission answer so that stop and cancel issued
            // meanwhile are deferred rather than run on a recorder that has not started.
            mPlayState = STATE_PENDING;
            audioRecorder.startRecord(new AudioRecorder.AudioCallback() {
                @Override
                public void onAudioStart(long startTime) {
                    if (audioStartCallback != null) {
                        audioStartCallback.onAudioStart(startTime);
                    }
                }

                @Override
                public void onStop() {
                    // Acts only after startRecord has begun a clip; a stop during STATE_PENDING is
                    // handled by the deferred command instead.
                    if (mPlayState == STATE_START) {
                        nativeAudio.pause();
                        stopPlayer();

                        NativeRecorder.stop(recorderHandle);
                        Log.e(TAG, "NativeRecorder.stop");
                        mPlayState = STATE_STOP;
                    }
                }

                @Override
                public void hasPermission() {
                    startRecord();
                }

                @Override
                public void noPermission() {
                    // Without microphone permission the audio stream is muted and video is still
                    // recorded.
                    NativeRecorder.quietAudioStream(recorderHandle);
                    startRecord();

                }
            });
        }
    }


    /**
     * All encoder parameters are set before prepareVideo, because that call opens the temporary
     * file with them.
     */
    private void startRecord() {
        /*
         * 设置参数
         */
        NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.AudioCodecIdKey.getValue(),
                NativeStruct.QuAudioCodecIdValue.SoftAAC.getValue());
        // Other codec values set no codec parameter, so the recorder keeps whatever codec it
        // already had.
        switch (mMediaInfo.getVideoCodec()) {
            case H264_HARDWARE:
                NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoCodecIdKey.getValue(),
                    NativeStruct.QuVideoCodecIdValue.ALIVC_CODEC_H264_HARDWARE.getValue());
                break;
            case H264_SOFT_OPENH264:
                NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoCodecIdKey.getValue(),
                        NativeStruct.QuVideoCodecIdValue.ALIVC_CODEC_H264_OPENH264.getValue());
                break;
            case H264_SOFT_FFMPEG:
                NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoCodecIdKey.getValue(),
                        NativeStruct.QuVideoCodecIdValue.ALIVC_CODEC_H264_FFMPEG.getValue());
                break;
            default:
                break;
        }

        NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoCrfKey.getValue(), mMediaInfo.getCrf());
        NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoGopSizeKey.getValue(), mGop);
        NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoBpsKey.getValue(), mBitrate);
        NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoQualityKey.getValue(), qualityValue.getValue());
        NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoRotateKey.getValue(), mRotation);
        NativeRecorder.setParam(recorderHandle, NativeStruct.QuRecorderKey.VideoFpsKey.getValue(), mMediaInfo.getEncoderFps());

        //  生成临时视频文件
        mTempPath = outputPath.replace(".mp4", "") + "_" + System.currentTimeMillis() + ".mp4";
        // The result is checked only in the final branch below.
        int ret = NativeRecorder.prepareVideo(recorderHandle, outputWidth, outputHeight, mTempPath);
        NativePreview.setRate(mPreviewHandle, mRate);
        // In music mode, the player restarts at an offset equal to the saved clips' total
        // duration, so the music continues across clips at the current rate.
        if (mMusicPath != null && !mMusicPath.isEmpty()) {
            mAudioPlayer.stop();
            mAudioPlayer.init(mMusicPath, aliyunClipManager.getDuration(), mStartTime, mDuration, mRate, isLoop);
            mAudioPlayer.setAudioCallback(new NativeAudioPlayer.AudioCallback() {
                @Override
                public void onError(int errorCode) {
                    captureRecordErrorLog(errorCode);
                    if (recordCallback != null) {
                        recordCallback.onError(errorCode);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            mAudioPlayer.start();
        } else {
            // In microphone mode, the rate is applied as tempo to the recorded sound instead.
            nativeAudio.setTempo(audioRecorder.getSoundId(), mRate);
        }
        // The audio start time is marked just before the native recorder starts, keeping audio and
        // video aligned.
        audioRecorder.setStartTime();
        NativeRecorder.start(recorderHandle);
        Log.e(TAG, "NativeRecorder.start");
        // A deferred stop still starts the clip and stops it at once, so onExit validates whatever
        // was written.
        if (mCommandStop != null && mCommandStop == COMMAND_STOP) {
            nativeAudio.pause();
            stopPlayer();
            NativeRecorder.stop(recorderHandle);
            Log.e(TAG, "NativeRecorder.stop");
            mCommandStop = null;
            mPlayState = STATE_STOP;
        } else if (mCommandCancel != null && mCommandCancel == COMMAND_CANCEL) {
            stopPlayer();
            NativeRecorder.cancel(recorderHandle);
            audioRecorder.stopRecord(false);
            mCommandCancel = null;
            mPlayState = STATE_STOP;
        } else {
            mPlayState = STATE_START;
            isFirstOnMax = true;
            // The prepareVideo result is checked only when no deferred command ran. On failure the
            // native recorder and audio are rebuilt by initNative, the old ones are released, the
            // preview is attached again, the real code is logged, and the callback gets -1. The
            // state stays at STATE_START.
            if (ret != 0) {
                // Both old values are saved first because initNative overwrites recorderHandle and
                // nativeAudio.
                long oldHandle = recorderHandle;
                NativeAudio oldAudio = nativeAudio;
                initNative();
                NativeRecorder.vSource(recorderHandle, mPreviewHandle);
                NativeRecorder.release(oldHandle);
                oldAudio.release();
                oldAudio.Dispose();
                captureRecordErrorLog(ret);
                if (recordCallback != null) {
                    recordCallback.onError(-1);
                }
            }
        }
    }

    /**
     * Does not call NativeRecorder.stop; that call sits in the onStop callback given to the audio
     * recorder in start and runs only in STATE_START.
     */
    public void stop() {
        if (mPlayState == STATE_PENDING) {
            mCommandStop = COMMAND_STOP;
        } else {
            mCommandStop = null;
        }
        audioRecorder.stopRecord(true);
    }

    /**
     * Paths are stitched in clip-manager order; with no clips, stitchVideo returns its empty-input
     * code without any callback.
     */
    public int finish() {
        String[] input = new String[aliyunClipManager.getClipList().size()];

        for (int i = 0; i < aliyunClipManager.getClipList().size(); i++) {
            input[i] = aliyunClipManager.getClipList().get(i).getPath();
        }

        return stitchVideo(input, outputPath);
    }

    /**
     * During STATE_PENDING the cancel waits for startRecord; otherwise the player, native recorder
     * and audio recorder are stopped at once, with audio not kept.
     */
    public void cancel() {
        if (mPlayState == STATE_PENDING) {
            mCommandCancel = COMMAND_CANCEL;
        } else {
            mCommandCancel = null;
            stopPlayer();
            NativeRecorder.cancel(recorderHandle);
            audioRecorder.stopRecord(false);
        }
    }

    private void stopPlayer() {
        mAudioPlayer.stop();
    }

    /**
     * Returns the native result, where 0 means success. In music mode the clips are first stitched
     * to a temporary file, and the music is then dubbed over it into the output.
     */
    public int stitchVideo(String[] input, String output) {
        int ret;
        if (input == null || input.length == 0) {
            // Empty or null input returns this fixed non-zero code and reports nothing through the
            // callback.
            ret = 1073754177;
        } else {
            if (mMusicPath != null && !mMusicPath.isEmpty()) {
                // For example, output "/sdcard/out.mp4" is stitched first to
                // "/sdcard/out.mp4_temp".
                ret = NativeVideoStitch.stitchVideo(input, output + TEMP_FILE_SUFFIX);
                if (ret != 0) {
                    captureRecordErrorLog(ret);
                    if (recordCallback != null) {
                        recordCallback.onError(ret);
                    }
                    return ret;
                }
                NativeVideoDub nativeVideoDub = new NativeVideoDub();
                nativeVideoDub.setVideoSource(output + TEMP_FILE_SUFFIX);
                // When transcoding succeeds, the file already starts at mStartTime, so the dub
                // starts at 0; otherwise the original music is used with its offset.
                if (audioTranscoder.transcoderMusic(mMusicPath, TEMP_MUSIC_PATH, mStartTime, mDuration)) {
                    nativeVideoDub.setDubSource(TEMP_MUSIC_PATH, 0, mDuration,isLoop);
                } else {
                    nativeVideoDub.setDubSource(mMusicPath, mStartTime, mDuration,isLoop);
                }

                ret = nativeVideoDub.start(output);
                // Disposed right after start returns; its result is already held in ret.
                nativeVideoDub.Dispose();

                // Both temporary files are removed whatever the dub result is.
                File tempVideo = new File(output + TEMP_FILE_SUFFIX);
                if (tempVideo.exists()) {
                    tempVideo.delete();
                }
                File tempMusic = new File(TEMP_MUSIC_PATH);
                if (tempMusic.exists()) {
                    tempMusic.delete();
                }
            } else {
                ret = NativeVideoStitch.stitchVideo(input, output);
            }
            // The finish log is written on success and on failure; onFinish fires only for 0.
            captureFinishRecordingLog(output, true);
            if (ret == 0 && recordCallback != null) {
                recordCallback.onFinish(output);
            }
        }
        return ret;
    }

    /**
     * Builds the finish-recording event on the log service thread, only if the file exists;
     * isUpdateID is true only from stitchVideo, which refreshes the request id after the push.
     */
    private void captureFinishRecordingLog(final String output, final boolean isUpdateID) {
        AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunRecorder.class.getName());
        if (logger != null) {
            final LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> pairs = new HashMap<String, String>();
                        pairs.put("op", output);
                        File file = new File(output);
                        if (file.exists()) {
                            try {
                                pairs.put("sz", String.valueOf(file.length()));
                                pairs.put("cc", "h264");
                                mMetadataRetriever.setDataSource(output);
                                // Appends "000" to the millisecond string, so "12345" becomes
                                // "12345000"; the same duration feeds vdr, adr and dr.
                                pairs.put("vdr", mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                                pairs.put("adr", mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                                pairs.put("wd", mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                pairs.put("ht", mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                pairs.put("dr", mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                                pairs.put("fps", String.valueOf(MediaUtil.getFrameRate(output)));
                                pairs.put("br", mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                                pairs.put("fm", mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
                            } catch (Exception e) {
                                pairs.put("vdr", "0");
                                pairs.put("adr", "0");
                                pairs.put("wd", "0");
                                pairs.put("ht", "0");
                                pairs.put("dr", "0");
                                pairs.put("fps", "0");
                                pairs.put("br", "0");
                                pairs.put("fm", "unknown");
                                Log.e("AliYunLog", "capture finish recording log error", e);
                            } finally {
                                // The CRC64 is added whether or not the metadata could be read.
                                String crc64 = CRC64Util.calculateCrc64(output);
                                pairs.put("crc64", crc64);
                            }

                            // The logger is looked up again inside the task, and the push is
                            // skipped if it is no longer available.
                            AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunRecorder.class.getName());
                            if (logger != null) {
                                logger.pushLog(pairs, "debug", "svideo_standard", "record", 2005);
                                if (isUpdateID) {
                                    logger.updateRequestID();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Read only by startRecord, so it applies from the next clip.
     */
    public void setRotation(final int rotation) {
        this.mRotation = rotation;
    }

    public AliyunClipManager getClipManager() {
        return aliyunClipManager;
    }


    /**
     * SneakyThrows lets the checked exception from MediaMetadataRetriever.release leave this
     * method without being declared.
     */
    @SneakyThrows
    public void release() {
        // The callback reference is dropped before the native recorder is released.
        callBack = null;
        NativeRecorder.release(recorderHandle);
        nativeAudio.release();
        nativeAudio.Dispose();
        mAudioPlayer.stop();
        audioTranscoder.dispose();
        if(mMetadataRetriever != null) {
            mMetadataRetriever.release();
        }
    }

    /**
     * Receives the start time reported by the audio recorder when recording audio begins, on the
     * thread the audio recorder calls from.
     */
    public interface AudioStartCallback {
        void onAudioStart(long startTime);
    }
}

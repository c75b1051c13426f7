/*
 * Collects imported videos and images as an ordered list of templates, each tagged with an id
 * drawn from a reusable index pool. Construction checks the license and creates the project
 * workspace, and throws a RuntimeException if the context or project is missing. Callers add,
 * remove and reorder media, optionally set video parameters, and then call
 * generateProjectConfigure. That call rebuilds the primary track from the current list, copies
 * canvas and encoder settings, writes the project through the JSON support and returns the file's
 * absolute path. Each add and the final generation also queue debug log events on the import
 * logger.
 */
package com.aliyun.qupai.import_core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.common.license.LicenseImpl;
import com.aliyun.common.license.LicenseInterface;
import com.aliyun.common.utils.MediaUtil;
import com.aliyun.jasonparse.JSONSupport;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.log.core.AliyunLogger;
import com.aliyun.log.core.AliyunLoggerManager;
import com.aliyun.log.core.LogService;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.MediaType;
import com.aliyun.svideo.sdk.internal.common.project.Clip;
import com.aliyun.svideo.sdk.internal.common.project.Project;
import com.aliyun.svideo.sdk.internal.common.project.ProjectUtil;
import com.aliyun.svideo.sdk.internal.common.project.Track;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * 导入视频片段实现类
 */
class AliyunImport implements AliyunIImport {

    /**
     * Output settings; while this is null, generation writes no canvas or encoder settings.
     */
    private AliyunVideoParam mVideoParam;

    /**
     * Insertion order here is the clip order in the generated track; swap reorders it and
     * removeMedia deletes by id.
     */
    private ArrayList<VideoTemplate> mMediaPaths = new ArrayList<VideoTemplate>();

    private boolean mIsInitialized = false;

    private Project mProject;

    private JSONSupport mJSONSupport = new JSONSupportImpl();

    private LicenseInterface mLicense;

    /**
     * Supplies the ids returned by addVideo and addImage; ids freed by removeMedia are handed out
     * again.
     */
    private IndexPool mIndexPool = new IndexPool();

    /**
     * Shared retriever read by the asynchronous add-video log task; release frees it and sets it
     * to null.
     */
    private MediaMetadataRetriever mRetriever;

    /**
     * Hands out small integer ids: fresh ones count up from mTop, freed ones are recycled oldest
     * first. Both public methods are synchronized, so the free list and counter change together.
     */
    public static class IndexPool {

        private List<Integer> mFreeIndexes = new ArrayList<Integer>();

        private int mTop;

        public IndexPool() {
            super();
        }

        public synchronized int pullIndex() {
            int ret;
            // With nothing freed, this returns mTop and advances it, e.g. 0, 1, 2; after
            // pushIndex(1) the next pull returns 1 before 3 is issued.
            if (mFreeIndexes.size() == 0) {
                ret = mTop++;
            } else {
                ret = mFreeIndexes.remove(0);
            }
            return ret;
        }

        public synchronized void pushIndex(int id) {
            // Only ids below mTop are accepted; the list is not checked for an existing entry, so
            // an id pushed twice is handed out twice.
            if (isValid(id)) {
                mFreeIndexes.add(id);
            }
        }

        private boolean isValid(int id) {
            return id < mTop;
        }
    }

    /**
     * One imported item: videos use start and end times with mDuration 0, and images use mDuration
     * with start and end 0.
     */
    class VideoTemplate {
        //素材路径
        String mPath;
        //图片持续时间
        long mDuration;
        //素材开始时间
        long mStartTime;
        //素材结束时间
        long mEndTime;
        //视频素材显示模式
        int mDisplayMode;
        //素材类型
        MediaType mType;
        //渐入渐出时间
        long mFadeDuration;
        //素材编号
        int mId;

        /**
         * Argument order differs from the field order: fade duration comes before start and end,
         * and the media duration is second to last.
         */
        public VideoTemplate(String path, long fadeDuration, long startTime, long endTime, int displayMode, MediaType type, long duration, int id) {
            this.mPath = path;
            this.mFadeDuration = fadeDuration;
            this.mStartTime = startTime;
            this.mEndTime = endTime;
            this.mDisplayMode = displayMode;
            this.mType = type;
            this.mDuration = duration;
            this.mId = id;
        }
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public AliyunImport(Context context) {
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    protected void init(Context context) {
        // A null context is rejected before any logger or license work.
        if (context == null) {
            throw new RuntimeException("AliyunIImport init failed,because context is invalid");
        }
        // Registers the logger under this class name; the log helpers below look it up by the same
        // name and skip logging once release has destroyed it.
        AliyunLoggerManager.createLogger(context, AliyunImport.class.getName());
        mLicense = LicenseImpl.getInstance(context.getApplicationContext());
        mLicense.checkLicense(context.getApplicationContext());
        // The project is created only if absent, and the second check covers ProjectUtil returning
        // null.
        if (mProject == null) {
            mProject = ProjectUtil.newProject(ProjectUtil.newWorkspace(context));
        }
        if (mProject == null) {
            throw new RuntimeException("AliyunIImport init failed");
        }
        mIsInitialized = true;

        // Created last, so it exists only after the earlier initialization steps succeeded.
        mRetriever = new MediaMetadataRetriever();
    }

    @Override
    public int addVideo(String videoPath, long startTime, long endTime, long fadeDuration, AliyunDisplayMode displayMode) {
        Log.d("Test", "addVideo:videoPath:" + videoPath + ",startTime:" + startTime + ",endTime:" + endTime + "fadeDuration:" + fadeDuration);
        // Equal start and end are allowed; only a reversed range throws.
        if (endTime < startTime) {
            throw new RuntimeException("video duration invalid");
        }

        final int id = mIndexPool.pullIndex();
        // A null display mode falls back to ordinal 0; the returned id is the caller's handle for
        // removeMedia.
        mMediaPaths.add(new VideoTemplate(videoPath, fadeDuration, startTime, endTime, displayMode == null ? 0 : displayMode.ordinal(), MediaType.ANY_VIDEO_TYPE, 0L, id));
        captureAddVideoLog(videoPath, startTime, endTime, fadeDuration);
        return id;
    }

    private void captureAddVideoLog(final String path, final long startTime, final long endTime, final long fadeDuration) {
        final AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunImport.class.getName());
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                // Metadata reading happens on the log service, so addVideo returns without waiting
                // for file access.
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("path", path);
                        // Times are scaled by 1000 for the log, e.g. start 1500 is reported as
                        // 1500000.
                        args.put("st", String.valueOf(startTime * 1000));
                        args.put("et", String.valueOf(endTime * 1000));
                        args.put("fd", String.valueOf(fadeDuration * 1000));
                        File file = new File(path);
                        if (file.exists()) {
                            try {
                                args.put("sz", String.valueOf(file.length()));
                                mRetriever.setDataSource(file.getPath());
                                // The retriever's duration string gets three zeros appended, which
                                // matches the scaling of st and et, e.g. 4000 becomes 4000000.
                                args.put("dr", mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) + "000");
                                args.put("wd", mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                args.put("ht", mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                args.put("br", String.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
                                args.put("fps", String.valueOf(MediaUtil.getFrameRate(path)));
                            } catch (Exception e) {
                                // On any metadata failure the numeric fields fall back to 0; sz
                                // keeps the size already read, and fps is left out because it is
                                // set last.
                                args.put("dr", "0");
                                args.put("wd", "0");
                                args.put("ht", "0");
                                args.put("br", "0");
                                Log.e("AliYunLog", "import video log error", e);
                            }
                        } else {
                            args.put("sz", "0");
                            args.put("dr", "0");
                            args.put("wd", "0");
                            args.put("ht", "0");
                            args.put("br", "0");
                            Log.e("AliYunLog", "import video log error");
                        }
                        // Re-fetched inside the task and null-checked, so a logger destroyed by
                        // release before the task runs is skipped.
                        AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunImport.class.getName());
                        if (logger != null) {
                            logger.pushLog(args, "debug", "svideo_standard", "import", 9001);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int addImage(String imagePath, long fadeDuration, long duration, AliyunDisplayMode displayMode) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so width, height and MIME type are read without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Images smaller than 2x2, or with no MIME type or a non-image one, are rejected with
        // -100004 and take no id from the pool.
        if (options.outWidth < 2 || options.outHeight < 2 || TextUtils.isEmpty(options.outMimeType) || !options.outMimeType.startsWith("image")) {
            Log.e("AliYunLog", "Not supported image for path '" + imagePath + "'");
            return -100004;
        }
        final int id = mIndexPool.pullIndex();
        // Images get start and end 0; their length comes only from duration.
        mMediaPaths.add(new VideoTemplate(imagePath, fadeDuration, 0, 0, displayMode == null ? 0 : displayMode.ordinal(), MediaType.ANY_IMAGE_TYPE, duration, id));
        captureAddImageLog();
        return id;
    }

    private void captureAddImageLog() {
        final AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunImport.class.getName());
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunImport.class.getName());
                        if (logger != null) {
                            logger.pushLog(null, "debug", "svideo_standard", "import", 9002);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void removeMedia(int id) {
        VideoTemplate template = null;
        // Linear search by id; an unknown id leaves both the list and the pool unchanged.
        for (VideoTemplate t : mMediaPaths) {
            if (t.mId == id) {
                template = t;
                break;
            }
        }

        if (template != null) {
            mMediaPaths.remove(template);
            mIndexPool.pushIndex(id);
        }
    }

    @Override
    public void removeVideo(String videoPath) throws IllegalAccessException {
        throw new IllegalAccessException("This function is deprecated");
    }

    @Override
    public void setVideoParam(AliyunVideoParam videoParam) {
        // Stored before validation and adjusted in place, so the caller's object sees the rounded
        // sizes, and a param that throws below is still kept.
        this.mVideoParam = videoParam;
        int width = videoParam.getOutputWidth();
        int height = videoParam.getOutputHeight();
        // Non-multiples of 16 are rounded down when auto size is on, e.g. 730 becomes 720;
        // otherwise an IllegalArgumentException is thrown.
        if (width % 16 != 0) {
            if (videoParam.isHWAutoSize()) {
                videoParam.setOutputWidth(width - (width % 16));
            } else {
                throw new IllegalArgumentException("The width must be multiple of 16");
            }
        }
        if (height % 16 != 0) {
            if (videoParam.isHWAutoSize()) {
                videoParam.setOutputHeight(height - (height % 16));
            } else {
                throw new IllegalArgumentException("The height must be multiple of 16");
            }
        }

    }

    @Override
    public int addVideo(String videoPath, long fadeDuration, AliyunDisplayMode displayMode) {
        // Imports the whole file: start is 0 and end is read from the container's duration
        // metadata.
        long startTime = 0;
        long endTime;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int ret;
        try {
            retriever.setDataSource(videoPath);
            endTime = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            ret = addVideo(videoPath, startTime, endTime, fadeDuration, displayMode);
        } catch (Exception e) {
            // Any failure, including missing duration metadata that makes parseLong throw, yields
            // -100002 instead of an exception.
            Log.e("AliYunLog", "Imported video file is invalid!");
            ret = -100002;
        } finally {
            try {
                // The retriever is released on every path, whether reading succeeded or not.
                retriever.release();
            } catch (IOException e) {
                // nothing left to free
            }
        }
        return ret;
    }

    @Override
    public void swap(int pos1, int pos2) {
        // Equal positions or out-of-range indexes make swap a no-op rather than throwing.
        if (pos1 != pos2 && pos1 < mMediaPaths.size() && pos2 < mMediaPaths.size()) {
            if (pos1 >= 0 && pos1 < mMediaPaths.size() && pos2 >= 0 && pos2 < mMediaPaths.size()) {
                Collections.swap(mMediaPaths, pos1, pos2);
            }
        }
    }

    @Override
    public String generateProjectConfigure() {
        // 如果没有导入视频或图片
        if (mMediaPaths.size() == 0) {
            // With nothing imported, no project file is written and null is returned.
            return null;
        }

        // 将素材添加到主轨道
        Track primaryTrack = mProject.findOrCreateTrack("primary");
        // The primary track is cleared first so that repeated generation rebuilds it from the
        // current list instead of appending to it.
        primaryTrack.removeAllClip();
        for (VideoTemplate media : mMediaPaths) {
            Clip clip = new Clip();
            clip.setPath(media.mPath);
            clip.setFadeDuration(media.mFadeDuration);
            clip.setDisplayMode(media.mDisplayMode);
            clip.setDuration(media.mDuration);
            clip.setMediaType(media.mType);
            if (media.mType == MediaType.ANY_VIDEO_TYPE) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(media.mPath);
                    // A nonzero end time keeps the trimmed range; an end of 0 leaves start unset
                    // and runs the clip to the file's full duration.
                    if (media.mEndTime != 0) {
                        clip.setStartTime(media.mStartTime);
                        clip.setEndTime(media.mEndTime);
                    } else {
                        long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        clip.setEndTime(duration);
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from setDataSource aborts generation with null,
                    // and nothing is written in that case.
                    Log.e("AliYunLog", "Imported video file is invalid!", e);
                    return null;
                } finally {
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        // nothing left to free
                    }
                }

            } else {
                // Images end at their configured duration.
                clip.setEndTime(media.mDuration);
            }
            primaryTrack.addClip(clip);
            mProject.addTrack(primaryTrack);
        }

        // 设置编辑器画布尺寸和帧率
        if (mVideoParam != null) {
            // Enum settings are stored as ordinals, so the project file depends on each enum's
            // declaration order.
            int width = mVideoParam.getOutputWidth();
            int height = mVideoParam.getOutputHeight();
            mProject.setCanvasSize(width, height);
            mProject.setGop(mVideoParam.getGop());
            mProject.setFps(mVideoParam.getFrameRate());
            mProject.setBps(mVideoParam.getBitrate());
            mProject.setScaleMode(mVideoParam.getScaleMode().ordinal());
            mProject.setVideoQuality(mVideoParam.getVideoQuality().ordinal());
            mProject.setVideoCodec(mVideoParam.getVideoCodec().ordinal());
        }

        captureImportCompleteLog();
        final AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunImport.class.getName());
        if (logger != null) {
            mProject.setRequestID(logger.getRequestID());
        }
        // 生成工程文件
        ProjectUtil.writeProject(mProject, mProject.getProjectFile(), mJSONSupport);
        // The file location comes from the project itself, and the same path is returned to the
        // caller.
        return mProject.getProjectFile().getAbsolutePath();
    }

    private void captureImportCompleteLog() {
        final AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunImport.class.getName());
        if (logger != null) {
            LogService logService = logger.getLogService();
            if (logService != null) {
                logService.execute(new Runnable() {
                    @Override
                    public void run() {
                        AliyunLogger logger = AliyunLoggerManager.getLogger(AliyunImport.class.getName());
                        if (logger != null) {
                            logger.pushLog(null, "debug", "svideo_standard", "import", 9003);
                            // After the completion event the logger's request id is renewed, so
                            // later events carry a new one.
                            logger.updateRequestID();
                        }
                    }
                });
            }
        }
    }

    /**
     * SneakyThrows lets the checked IOException from MediaMetadataRetriever.release escape without
     * a throws clause.
     */
    @SneakyThrows
    protected void release() {
        // Clears state and destroys the logger; queued log tasks that look the logger up
        // afterwards find none and skip.
        mLicense = null;
        mIsInitialized = false;
        mProject = null;
        mMediaPaths.clear();
        AliyunLoggerManager.destroyLogger(AliyunImport.class.getName());
        if (mRetriever != null) {
            mRetriever.release();
            mRetriever = null;
        }
    }

    boolean isInitialized() {
        return mIsInitialized;
    }
}

/*
 * Wraps a native preview handle: calls made before a valid handle exists are recorded in fields
 * and maps, and setHandle replays them when one arrives. The beauty level and switch, the MV
 * callback, pasters keyed by resId and images keyed by imageFlag are replayed this way, while
 * effect and MV switches return -600006 and view setters do nothing without a handle. Most native
 * calls run inside GLCore.sReleaseLocker and check the handle again inside it. setFace,
 * setMvPlayStartedCallback and the MV pause, resume and restart calls do not take that lock.
 */
package com.aliyun.preview;

import android.graphics.Bitmap;
import android.util.Log;

import com.aliyun.common.gl.GLCore;
import com.qu.preview.NativePreview;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class AliyunRender {
    private final static int DEFAULT_BEAUTY_LEVEL = 3;
    private final static int HANDLE_INVALID = -1;
    private Map<Integer, PasterInfo> delayInitResIds = new HashMap<>();//key: resId value: paster info
    /**
     * Deferred images keyed by imageFlag; each value is either a path String or a Bitmap, and
     * setHandle chooses the native call by its runtime type.
     */
    private Map<Integer, Object> delayInitImageIds = new HashMap<>();
    /**
     * -1 means no native handle; passing -1 to setHandle returns to that state and replays
     * nothing.
     */
    private long handle = HANDLE_INVALID;
    /**
     * 0 means no level chosen yet; switching beauty on with level 0 sends DEFAULT_BEAUTY_LEVEL
     * instead.
     */
    private int beautyLevel = 0;
    private boolean isBeautyOn = true;//美颜开关
    /**
     * Stored only while no handle exists, so setHandle can pass it on.
     */
    private NativePreview.OnMvPlayStarted mMvPlayCallback;


    public void setHandle(long handle){
        this.handle = handle;
        if (handle != HANDLE_INVALID) {
            // A level is replayed only if one was set; it reaches native code only when beauty is
            // on.
            if (beautyLevel != 0) {
                setBeautyLevel(beautyLevel);
            }
            if (mMvPlayCallback != null) {
                setMvPlayStartedCallback(mMvPlayCallback);
            }
            // Runs after the level and regardless of earlier calls, so the last toggleBeauty
            // follows the on/off switch: with beauty on and level 5 it sends 5 again, with beauty
            // off it sends 0.
            setBeautyStatus(isBeautyOn);
            // Replayed entries are left in the maps after they are added.
            for(Map.Entry<Integer, PasterInfo> item : delayInitResIds.entrySet()) {
                PasterInfo value = item.getValue();
                synchronized (GLCore.sReleaseLocker) {
                    // Deferred pasters are added with the placement and flip they were given.
                    NativePreview.addGifView(handle, item.getKey(), value.path, value.sx,
                            value.sy, value.sw, value.sh, value.rotation, value.flip, value.duration);
                }
            }
            for(Map.Entry<Integer, Object> item : delayInitImageIds.entrySet()) {
                Object value = item.getValue();
                synchronized (GLCore.sReleaseLocker) {
                    // Deferred images keep only their source and are added with the placement
                    // that addImageView uses. Path and Bitmap entries share one map.
                    if (value instanceof String) {
                        Log.d("AliYunLog", "Native Preview addImgView, handleID = " + handle);
                        NativePreview.addImgView(handle, item.getKey(), (String) value, 0, 0f, 0.5f, 0.5f, 0);
                    } else if (value instanceof Bitmap) {
                        Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
                        NativePreview.addImgViewWithBm(handle, item.getKey(), (Bitmap) value, 0, 0f, 0.5f, 0.5f, 0);
                    }
                }
            }
        }
    }

    public boolean isUnInited() {
        return handle == HANDLE_INVALID;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        // With beauty off, the level is only stored and is sent later by setBeautyStatus(true).
        if (handle != HANDLE_INVALID && isBeautyOn) {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                // The handle is checked again once the lock is held, so a handle reset to -1 while
                // waiting is not passed to native code.
                if (handle != HANDLE_INVALID) {
                    NativePreview.toggleBeauty(handle, beautyLevel);
                }
            }
        }

    }

    public void setBeautyStatus(boolean beautyStatus) {
        this.isBeautyOn = beautyStatus;
        if (handle != HANDLE_INVALID) {
            synchronized (GLCore.sReleaseLocker) {
                if (!beautyStatus) {
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle != HANDLE_INVALID) {
                        NativePreview.toggleBeauty(handle, 0);
                    }
                } else {
                    Log.d("AliYunLog", "Native Preview toggleBeauty, handleID = " + handle);
                    if (handle != HANDLE_INVALID) {
                        // Example: beautyLevel is 0, so turning beauty on sends 3; after
                        // setBeautyLevel(5) while off, turning it on sends 5.
                        NativePreview.toggleBeauty(handle, beautyLevel == 0 ? DEFAULT_BEAUTY_LEVEL : beautyLevel);
                    }
                }
            }
        }
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }


    public int addPaster(int resId, String path, long duration, float sx, float sy, float sw, float sh, float rotation, boolean flip) {
        // Without a handle the paster is queued by resId and 0 is returned. A later call with the
        // same resId replaces it.
        if (handle == HANDLE_INVALID) {
            PasterInfo info = new PasterInfo();
            info.path = path;
            info.duration = duration;
            info.sx = sx;
            info.sy = sy;
            info.sw = sw;
            info.sh = sh;
            info.rotation = rotation;
            info.flip = flip;
            delayInitResIds.put(resId, info);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addGifView, handleID = " + handle);
                // Reached only if the handle became -1 after the first check; -600006 is returned
                // and nothing is queued.
                if (handle == HANDLE_INVALID) {
                    return -600006;
                }
                return NativePreview.addGifView(handle, resId, path, sx,
                        sy, sw, sh, rotation, flip, duration);
            }
        }

    }

    public void deletePaster(int resId) {
        // Removing from the deferred map first keeps a queued paster from being replayed by a
        // later setHandle; the native delete runs only with a handle.
        delayInitResIds.remove(resId);
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteView, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                NativePreview.deleteView(handle, resId);
            }
        }
    }

    public void setFace(float[] face, int resId) {
        if (handle != HANDLE_INVALID) {
            // Runs without GLCore.sReleaseLocker, unlike the view calls; with no handle the face
            // data is dropped, not queued.
            NativePreview.setFace(handle, resId, face);
        }
    }


    /**
     * 给非gif叠加图片
     *
     * @param path 要加的水印图片的完整路径
     * @return 句柄未设置时延迟添加并返回0, 句柄无效返回-600006, 否则返回native结果
     */
    public int addImageView(String path, int imageFlag) {
        if (handle == HANDLE_INVALID) {
            // Queued under imageFlag, replacing any path or Bitmap already queued with that flag;
            // 0 here signals deferral, not a native result.
            delayInitImageIds.put(imageFlag, path);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addImageView, handleID = " + handle);
                if (handle == HANDLE_INVALID) {
                    return -600006;
                }
                return NativePreview.addImgView(handle, imageFlag, path, 0, 0f, 0.5f, 0.5f, 0);
            }
        }

    }

    /**
     * 给非gif叠加图片
     *
     * @param bm A Bitmap object
     * @return 句柄未设置时延迟添加并返回0, 句柄无效返回-600006, 否则返回native结果
     */
    public int addImageView(Bitmap bm, int imageFlag) {
        if (handle == HANDLE_INVALID) {
            // Shares the map with path images, so a Bitmap replaces a queued path with the same
            // imageFlag and the reverse.
            delayInitImageIds.put(imageFlag, bm);
            return 0;
        } else {
            synchronized (GLCore.sReleaseLocker) {
                Log.d("AliYunLog", "Native Preview addImgViewWithBmp, handleID = " + handle);
                if (handle == HANDLE_INVALID) {
                    return -600006;
                }
                return NativePreview.addImgViewWithBm(handle, imageFlag, bm, 0, 0f, 0.5f, 0.5f, 0);
            }
        }

    }

    /***
     * 删除叠加的水印
     * @param imageFlag 叠加时使用的ID
     */
    public void deleteImage(int imageFlag) {
        // Clearing the queued entry first keeps setHandle from adding an image that was already
        // deleted.
        delayInitImageIds.remove(imageFlag);
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview deleteImage, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                NativePreview.deleteView(handle, imageFlag);
            }
        }
    }

    /**
     * 切换特效。
     *
     * @param effectPath 包含effect配置的文件的完整路径
     * @return 句柄无效返回-600006, 否则返回native结果
     */
    public int switchEff(String effectPath) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
            // Effects are not queued: without a handle this returns -600006 and the path is not
            // kept.
            return (handle == HANDLE_INVALID) ? -600006 : NativePreview.switchEff(handle, effectPath);
        }
    }


    public void setMvPlayStartedCallback(NativePreview.OnMvPlayStarted callback) {
        // Before a handle exists the callback is only stored; with a handle it goes straight to
        // native code and the field is left unchanged.
        if(handle == HANDLE_INVALID) {
            mMvPlayCallback = callback;
        } else {
            NativePreview.setMVCallback(handle, callback);
        }
    }

    /**
     * 切换(叠加)mv动效。
     *
     * @param mvPath mv资源文件绝对路径
     * @return 句柄无效返回-600006, 否则返回native结果
     */
    public int switchMv(String mvPath, boolean useLastPos) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview switchEff, handleID = " + handle);
            // Like switchEff, the MV path is not kept when there is no handle, and useLastPos is
            // passed through unchanged.
            return (handle == HANDLE_INVALID) ? -600006 : NativePreview.switchMV(handle, mvPath, useLastPos);
        }
    }

    /**
     * 暂停mv动画的播放
     * @return 设置成功返回0
     *     句柄无效返回-600006
     */
    public int pauseMv() {
        // Does not take GLCore.sReleaseLocker; 0 is returned whenever a handle exists, since
        // pauseMV gives back no result.
        if (handle == HANDLE_INVALID) {
            return -600006;
        }
        NativePreview.pauseMV(handle);
        return 0;
    }


    /**
     * 恢复mv动画的播放
     * @return 设置成功返回0
     *     句柄无效返回-600006
     */
    public int resumeMv() {
        // Same pattern as pauseMv: no lock, and 0 means only that a handle was present.
        if (handle == HANDLE_INVALID) {
            return -600006;
        }
        NativePreview.resumeMV(handle);
        return 0;
    }


    /**
     * 重新开始mv动画的播放
     * @return 设置成功返回0
     *     句柄无效返回-600006
     */
    public int restartMv() {
        // Same pattern as pauseMv and resumeMv: no lock and no native result.
        if (handle == HANDLE_INVALID) {
            return -600006;
        }
        NativePreview.restartMV(handle);
        return 0;
    }

    /***
     * 翻转视图
     * @param resId 视图ID
     */
    public void setViewFlip(int resId) {
        synchronized (GLCore.sReleaseLocker) {
            // View setters neither queue nor report anything without a handle, so flip, position,
            // rotation and size must be set after setHandle.
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewFlip(handle, resId);
            }
        }
    }

    /***
     *设置视图在屏幕中的位置
     *  input:x 视图在屏幕中的横坐标
     *  input:y 视图在屏幕中的纵坐标
     */
    public void setViewPosition(float x, float y, int imageFlag) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewPosition, handleID = " + handle);
            // imageFlag is passed as the view ID, so it must be the flag or resId used when the
            // view was added.
            if (handle != HANDLE_INVALID) {
                NativePreview.setViewPosition(handle, imageFlag, x, y);
            }
        }
    }

    /*****
     * @brief 设置图片旋转的角度
     * @param angle 旋转角度
     */
    public void setViewRotation(float angle, int imageFlag) {
        synchronized (GLCore.sReleaseLocker) {
            if (handle != HANDLE_INVALID) {
                // The angle is passed to native code unchanged; no range is checked here.
                NativePreview.setViewRotation(handle, imageFlag, angle);
            }
        }
    }

    /*****
     * @brief 设置view的尺寸
     * @param x view的宽
     * @param y view的高
     */
    public void setViewSize(float x, float y, int imageFlag) {
        synchronized (GLCore.sReleaseLocker) {
            Log.d("AliYunLog", "Native Preview setViewSize, handleID = " + handle);
            if (handle != HANDLE_INVALID) {
                // Width and height go to native code unchanged, with no check for zero or negative
                // values.
                NativePreview.setViewSize(handle, imageFlag, x, y);
            }
        }
    }

    /**
     * Deferred paster data, kept until setHandle.
     */
    class PasterInfo {
        String path;
        long duration;
        /**
         * Passed to addGifView in this order, after the path and before flip and duration.
         */
        float sx, sy, sw, sh, rotation;
        boolean flip;
    }
}

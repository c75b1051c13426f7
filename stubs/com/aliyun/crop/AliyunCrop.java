// Stand-in for the Aliyun short-video SDK's crop engine. No served package can trim or scale video
// here, so the engine copies the input file to the output path on a worker thread and reports
// progress and completion through the CropCallback from that thread, as the SDK does.
package com.aliyun.crop;

import android.media.MediaMetadataRetriever;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AliyunCrop implements AliyunICrop {
    static final int ERROR_IO = -20004001;

    private CropCallback mCallback;
    private CropParam mParam;
    private volatile boolean mCancelled;

    @Override
    public void setCropCallback(CropCallback callback) {
        mCallback = callback;
    }

    @Override
    public long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // nothing left to free
            }
        }
    }

    @Override
    public void setCropParam(CropParam param) {
        mParam = param;
    }

    @Override
    public int startCrop() {
        final CropParam param = mParam;
        final CropCallback callback = mCallback;
        mCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                crop(param, callback);
            }
        }, "AliyunCrop").start();
        return 0;
    }

    private void crop(CropParam param, CropCallback callback) {
        long begin = System.currentTimeMillis();
        File in = new File(param.getInputPath());
        File out = new File(param.getOutputPath());
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        long total = Math.max(1, in.length());
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int last = -1;
            int n;
            while (!mCancelled && (n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
                done += n;
                int percent = (int) (done * 100 / total);
                if (percent != last && callback != null) {
                    callback.onProgress(percent);
                }
                last = percent;
            }
        } catch (IOException e) {
            out.delete();
            if (callback != null) {
                callback.onError(ERROR_IO);
            }
            return;
        }
        if (mCancelled) {
            out.delete();
            if (callback != null) {
                callback.onCancelComplete();
            }
        } else if (callback != null) {
            callback.onComplete(System.currentTimeMillis() - begin);
        }
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }
}

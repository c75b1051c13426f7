// Stand-in for the Aliyun VOD upload SDK's VODSVideoUploadClientImpl: uploads the video and its
// cover with the STS credentials, over HTTP (multipart) to the backend replacement's video store at
// System.getProperty("footish.api") + "VodUpload" instead of Aliyun's. Callbacks come on a
// background thread. An expired credential (the expiry time has passed, or the store answers
// E_TOKEN_EXPIRED) calls onSTSTokenExpried and waits for refreshSTSToken, then goes on once with
// the refreshed credentials.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class VODSVideoUploadClientImpl {
    private static final long REFRESH_WAIT_MS = 60000;
    private final Object lock = new Object();
    private String[] refreshed;

    public VODSVideoUploadClientImpl(Context context) {
    }

    public void init() {
    }

    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                upload(info, callback);
            }
        }, "vod-upload");
        thread.setDaemon(true);
        thread.start();
    }

    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
        synchronized (lock) {
            refreshed = new String[]{accessKeyId, accessKeySecret, securityToken, expriedTime};
            lock.notifyAll();
        }
    }

    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        String base = System.getProperty("footish.api");
        File video = new File(String.valueOf(info.getVideoPath()));
        File image = new File(String.valueOf(info.getImagePath()));
        if (base == null) {
            callback.onUploadFailed("NoEndpoint", "footish.api is not set");
            return;
        }
        if (!video.isFile() || !image.isFile()) {
            callback.onUploadFailed("FileNotExist", (video.isFile() ? image : video).getPath());
            return;
        }
        String[] credentials = {info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken(), info.getExpriedTime()};
        boolean refreshedOnce = false;
        if (expired(info.getExpriedTime())) {
            credentials = awaitRefresh(callback);
            refreshedOnce = true;
        }
        while (credentials != null) {
            JsonObject answer;
            try {
                String title = info.getSvideoInfo() == null ? null : info.getSvideoInfo().getTitle();
                answer = post(new URL(base + "VodUpload"), credentials, title, video, image, callback);
            } catch (IOException | RuntimeException e) {
                callback.onUploadFailed("UploadFailed", String.valueOf(e.getMessage()));
                return;
            }
            String code = answer.has("retval") ? answer.get("retval").getAsString() : "UploadFailed";
            if ("ok".equalsIgnoreCase(code)) {
                JsonObject result = answer.getAsJsonObject("retinfo");
                callback.onUploadSucceed(result.get("video_id").getAsString(), result.get("image_url").getAsString());
                return;
            }
            if (!"E_TOKEN_EXPIRED".equals(code) || refreshedOnce) {
                callback.onUploadFailed(code, answer.has("reterr") ? answer.get("reterr").getAsString() : code);
                return;
            }
            credentials = awaitRefresh(callback);
            refreshedOnce = true;
        }
        callback.onUploadFailed("SecurityTokenExpired", "No refreshed STS token");
    }

    private String[] awaitRefresh(VODSVideoUploadCallback callback) {
        synchronized (lock) {
            refreshed = null;
        }
        callback.onSTSTokenExpried();
        long end = System.currentTimeMillis() + REFRESH_WAIT_MS;
        synchronized (lock) {
            while (refreshed == null && System.currentTimeMillis() < end) {
                try {
                    lock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return refreshed;
        }
    }

    /** STS expiry times look like 2024-01-01T00:00:00Z; an unreadable one is left to the store to judge. */
    private static boolean expired(String time) {
        if (time == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    private static JsonObject post(URL url, String[] credentials, String title, File video, File image,
                                   VODSVideoUploadCallback callback) throws IOException {
        String boundary = "vod" + System.nanoTime();
        String[] names = {"accessKeyId", "accessKeySecret", "securityToken", "title"};
        String[] values = {credentials[0], credentials[1], credentials[2], title};
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names[i]
                        + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + values[i] + "\r\n").getBytes("UTF-8"));
            }
        }
        byte[] videoHead = fileHead(boundary, "video", video, "video/mp4");
        byte[] imageHead = fileHead(boundary, "image", image, "image/jpeg");
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        long total = video.length() + image.length();
        long length = head.size() + videoHead.length + video.length() + 2 + imageHead.length + image.length() + 2 + tail.length;

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(length);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(head.toByteArray());
            long[] uploaded = {0};
            out.write(videoHead);
            copy(video, out, uploaded, total, callback);
            out.write("\r\n".getBytes("UTF-8"));
            out.write(imageHead);
            copy(image, out, uploaded, total, callback);
            out.write("\r\n".getBytes("UTF-8"));
            out.write(tail);
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                answer.write(buffer, 0, n);
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return new JsonParser().parse(answer.toString("UTF-8")).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] fileHead(String boundary, String name, File file, String type) throws IOException {
        return ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8");
    }

    private static void copy(File file, OutputStream out, long[] uploaded, long total, VODSVideoUploadCallback callback)
            throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                uploaded[0] += n;
                callback.onUploadProgress(uploaded[0], total);
            }
        } finally {
            in.close();
        }
    }
}

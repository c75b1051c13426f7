package com.quatara.footish;

import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.magic.commonlib.utils.SPUtil;
import com.quatara.footish.application.App;
import com.quatara.footish.entity.eventbus.EventMessage;
import com.quatara.footish.entity.login.LoginEntitiy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import server.FootishServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test access to the backend replacement: the one server of this JVM, other users acting on it, and
 * waiting for the app's answers on the main looper.
 */
public final class Backend {

    public static final FootishServer SERVER;

    static {
        try {
            SERVER = FootishServer.shared();
            // Each Robolectric sandbox (e.g. native graphics mode) loads its own server: point this
            // sandbox's app at it before its ApiParams freezes the URL.
            System.setProperty("footish.api", SERVER.baseUrl());
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Backend() {
    }

    /** Calls an endpoint in-process as whoever the params say and returns its retinfo. */
    public static JsonObject call(String endpoint, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        JsonObject answer = JsonParser.parseString(SERVER.handle(endpoint, params)).getAsJsonObject();
        if (!"ok".equals(answer.get("retval").getAsString())) {
            throw new AssertionError(endpoint + ": " + answer);
        }
        return answer.get("retinfo").isJsonObject() ? answer.getAsJsonObject("retinfo") : new JsonObject();
    }

    /** Logs a user in on the server by phone (digits) and returns the profile with its sessionid. */
    public static JsonObject login(String phone) {
        String smsId = call("SMSSend", "type", "2", "phone", "86_" + phone).get("sms_id").getAsString();
        return call("UserLogin", "authtype", "0", "token", "86_" + phone, "sms_id", smsId,
                "code", SERVER.lastSmsCode(phone), "gps_latitude", "0", "gps_longitude", "0");
    }

    /** Logs a user in and stores the login in the app, as LoginActivity does. */
    public static LoginEntitiy loginApp(String phone) {
        LoginEntitiy entity = new com.google.gson.Gson().fromJson(login(phone), LoginEntitiy.class);
        SPUtil.getInstance(App.mAppContext).putString("sessionid", entity.getSessionid());
        SPUtil.getInstance(App.mAppContext).saveObject("login_entity", entity);
        return entity;
    }

    /** Uploads a tiny video and cover through the VOD stand-in and publishes them as a public work of
     *  the session's user; returns the work_id. */
    public static String publishWork(String session, String title) {
        return publishWork(session, title, "0", "0");
    }

    /** The same, published from the given GPS position (as the recorder sends it). */
    public static String publishWork(String session, String title, String latitude, String longitude) {
        JsonObject token = call("WorkUploadToken", "sessionid", session);
        final CompletableFuture<String> videoId = new CompletableFuture<>();
        try {
            File video = File.createTempFile("work", ".mp4");
            File image = File.createTempFile("work", ".jpg");
            Files.write(video.toPath(), new byte[]{1});
            Files.write(image.toPath(), new byte[]{2});
            video.deleteOnExit();
            image.deleteOnExit();
            new VODSVideoUploadClientImpl(null).uploadWithVideoAndImg(new VodSessionCreateInfo.Builder()
                    .setVideoPath(video.getPath()).setImagePath(image.getPath())
                    .setAccessKeyId(token.get("accessKeyId").getAsString())
                    .setAccessKeySecret(token.get("accessKeySecret").getAsString())
                    .setSecurityToken(token.get("securityToken").getAsString())
                    .setExpriedTime(token.get("expiration").getAsString()).build(), new VODSVideoUploadCallback() {
                @Override
                public void onUploadSucceed(String id, String imageUrl) {
                    videoId.complete(id);
                }

                @Override
                public void onUploadFailed(String code, String message) {
                    videoId.completeExceptionally(new AssertionError(code + ": " + message));
                }

                @Override
                public void onUploadProgress(long uploadedSize, long totalSize) {
                }

                @Override
                public void onSTSTokenExpried() {
                }

                @Override
                public void onUploadRetry(String code, String message) {
                }

                @Override
                public void onUploadRetryResume() {
                }
            });
            return call("WorkPublish", "sessionid", session, "video_id", videoId.get(30, TimeUnit.SECONDS), "title", title,
                    "permission", "0", "gps_latitude", latitude, "gps_longitude", longitude).get("work_id").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A test's @Rule that records the what of each EventMessage posted while the test runs. */
    public static final class Events extends ExternalResource {
        public final List<Integer> seen = new ArrayList<>();

        @Override
        protected void before() {
            EventBus.getDefault().register(this);
        }

        @Override
        protected void after() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe
        public void onEvent(EventMessage message) {
            seen.add(message.getWhat());
        }
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting; latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Single entry point for API calls. Each get or post overload builds one parameter map, adds the
 * session id when asked and logged in, signs the map with HASH_KEY, converts it to JSON and
 * encrypts it with the AES key and IV from ApiParams. The resulting string goes to the
 * IRequestHelper, which sends it in the Req header. Overloads without checkSession default to
 * true. File uploads and the plain get(url, clazz, callback) skip this step and go straight to the
 * helper.
 */
package com.quatara.footish.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.magic.commonlib.utils.AESUtil;
import com.magic.commonlib.utils.SPUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求统一入口
 */

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static HttpUtil mInstance;
    private Context mAppContext;
    private IRequestHelper mRequestHelper;
    private SPUtil mSpUtil;

    /**
     * 单例
     *
     * @param context
     */
    private HttpUtil(Context context) {
        // Keeps only the application context, so the context passed in is not held by the
        // singleton. The first caller fixes the helper and SPUtil for the whole process.
        this.mAppContext = context.getApplicationContext();
        this.mRequestHelper = new RequestHelper(mAppContext);
        mSpUtil = SPUtil.getInstance(mAppContext);
    }

    /**
     * Double-checked creation: the unlocked check avoids synchronising after the first call, and
     * the locked check stops two threads from both constructing. Context arguments on later calls
     * are ignored.
     */
    public static HttpUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取网络请求接口
     *
     * @return
     */
    public IRequestHelper getRequestHelper() {
        // Gives direct access to the helper. Calls made through it send whatever string they are
        // given; no session id, signature or encryption is added here.
        return mRequestHelper;
    }

    /**
     * 直接请求网络
     *
     * @param url
     * @param clazz
     * @param requestCallback
     */
    public void get(String url, Class<?> clazz, RequestCallback<?> requestCallback) {
        // Sends no Req header at all, so the request carries neither session nor signature.
        mRequestHelper.get(url, clazz, requestCallback);
    }

    /**
     * 可选择是否带session请求
     *
     * @param url
     * @param params
     * @param clazz
     * @param requestCallback
     */
    public void get(String url, boolean checkSession, Class<?> clazz, RequestCallback<?> requestCallback, String... params) {
        // params alternate key and value, e.g. ("uid", "7", "count", "20"). An odd count throws
        // IllegalArgumentException before any request is made.
        mRequestHelper.get(url, dealParams(checkSession, params), clazz, requestCallback);
    }

    /**
     * 默认需要session
     *
     * @param url
     * @param params
     * @param clazz
     * @param requestCallback
     */
    public void get(String url, Class<?> clazz, RequestCallback<?> requestCallback, String... params) {
        get(url, true, clazz, requestCallback, params);
    }

    /**
     * post方式请求网络
     *
     * @param url
     * @param params
     * @param clazz
     * @param requestCallback
     */
    public void post(String url, boolean checkSession, Class<?> clazz, RequestCallback<?> requestCallback, String... params) {
        mRequestHelper.post(url, dealParams(checkSession, params), clazz, requestCallback);
    }

    /**
     * get方式子处理后请求网络
     *
     * @param url
     * @param params
     * @param clazz
     * @param requestCallback
     */
    public void get(String url, boolean checkSession, Map<String, String> params, Class<?> clazz, RequestCallback<?> requestCallback) {
        mRequestHelper.get(url, dealParams(checkSession, params), clazz, requestCallback);
    }

    /**
     * get方式子处理后请求网络
     *
     * @param url
     * @param params
     * @param clazz
     * @param requestCallback
     */
    public void get(String url, Map<String, String> params, Class<?> clazz, RequestCallback<?> requestCallback) {
        get(url, true, params, clazz, requestCallback);
    }

    /**
     * post方式处理参数后请求网络
     *
     * @param url
     * @param params
     * @param clazz
     * @param requestCallback
     */
    public void post(String url, boolean checkSession, Map<String, String> params, Class<?> clazz, RequestCallback<?> requestCallback) {
        mRequestHelper.post(url, dealParams(checkSession, params), clazz, requestCallback);
    }

    /**
     * post方式处理参数后请求网络
     *
     * @param url
     * @param params
     * @param clazz
     * @param requestCallback
     */
    public void post(String url, Map<String, String> params, Class<?> clazz, RequestCallback<?> requestCallback) {
        post(url, true, params, clazz, requestCallback);
    }

    /**
     * 上传文件
     *
     * @param url
     * @param fileHelper
     * @param clazz
     * @param requestCallback
     */
    public void postFile(String url, MultiPartHelper fileHelper, Class<?> clazz, RequestCallback<?> requestCallback) {
        mRequestHelper.uploadFile(url, fileHelper, clazz, requestCallback);
    }

    /**
     * 处理参数
     *
     * @param params
     * @return
     */
    private String dealParams(boolean checkSession, String... params) {
        // The TreeMap keeps keys sorted, so the same parameters give the same JSON order and
        // signing input whatever order the caller passed them in.
        Map<String, String> reqParams = new TreeMap<>();
        if (checkSession && mSpUtil.isLoginState()) {
            reqParams.put(ApiParams.KEY_SESSION_ID, mSpUtil.getSessionId());
        }

        String reqValue = "";
        // Pairs are read as params[i] and params[i + 1]; an odd length would leave a key without a
        // value, so it is rejected up front.
        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("HttpUtil" + "data error");
        }
        // With no pairs and no session (checkSession false or not logged in), nothing is signed or
        // encrypted and the helper receives the empty string.
        if (params.length > 0 || !reqParams.isEmpty()) {
            for (int i = 0; i < params.length; i += 2) {
                reqParams.put(params[i], params[i + 1]);
            }
            // The signature is computed before app_signature is inserted, so it covers only the
            // session id and the caller's pairs. A repeated key overwrites the earlier one before
            // signing, e.g. ("a","1","a","2") signs a=2.
            String signature = RequestUtil.getSignature(RequestUtil.getParams(reqParams, false), ApiParams.HASH_KEY);
            reqParams.put(ApiParams.APP_SIGN, signature);
            // The map becomes JSON via Gson and is encrypted with the AES key and IV that
            // ApiParams holds at call time.
            reqValue = AESUtil.encryptAES(ApiParams.AES_KEY, ApiParams.AES_IV,new Gson().toJson(reqParams));
        }

        // Trimming and removing newlines make the ciphertext a single-line header value; OkHttp
        // rejects header values that contain line breaks.
        return !TextUtils.isEmpty(reqValue) ? reqValue.trim().replace("\n", "") : "";
    }


    /**
     * 处理参数
     *
     * @param params
     * @return
     */
    private String dealParams(boolean checkSession, Map<String, String> params) {
        // A null map is replaced by an empty one. Unlike the varargs form, this form always signs
        // and encrypts, even with no parameters.
        if (params == null) {
            params = new TreeMap<>();
        }

        //sessionid
        if (checkSession && mSpUtil.isLoginState()) {
            // The caller's own map receives sessionid here and app_signature just below.
            params.put( ApiParams.KEY_SESSION_ID, mSpUtil.getSessionId());
        }
        String signature = RequestUtil.getSignature(RequestUtil.getParams(params, false), ApiParams.HASH_KEY);
        params.put(ApiParams.APP_SIGN, signature);
        String reqValue = AESUtil.encryptAES(ApiParams.AES_KEY, ApiParams.AES_IV, new Gson().toJson(params));

        return !TextUtils.isEmpty(reqValue) ? reqValue.trim().replace("\n", "") : "";
    }
}

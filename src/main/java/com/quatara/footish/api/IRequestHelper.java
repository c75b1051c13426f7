/*
 * Transport contract used by HttpUtil: params is the already-encrypted Req string, clazz is the
 * type RequestCallback maps the payload to, and uploads take their parts from a MultiPartHelper.
 */
package com.quatara.footish.api;

import android.support.annotation.NonNull;

/**
 * 请求接口
 */
public interface IRequestHelper {
    void get(String url, Class clazz, RequestCallback<?> requestCallback);

    void get(String url, String params, Class clazz, RequestCallback<?> requestCallback);

    void post(String url, String params, Class clazz, RequestCallback<?> requestCallback);

    void uploadFile(String url, @NonNull MultiPartHelper fileHelper, Class clazz, RequestCallback<?> requestCallback);
}

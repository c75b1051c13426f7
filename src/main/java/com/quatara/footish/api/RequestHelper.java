/*
 * Implements IRequestHelper with one Retrofit ApiService, built at construction from
 * ApiParams.BASE_URL and an OkHttp client with 7-second connect, write and read timeouts. Each
 * call runs on the io scheduler, delivers its result on the Android main thread, and subscribes a
 * new HttpObserver that passes the response to the caller's RequestCallback. The methods differ
 * only in the ApiService call they make: plain get, get or post with the encrypted Req string, or
 * multipart upload.
 */
package com.quatara.footish.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.magic.commonlib.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求辅助类
 */

public class RequestHelper implements IRequestHelper {
    /**
     * In milliseconds, applied separately to connect, write and read.
     */
    private static final int TIME_OUT = 7000;
    private Context mContext;

    private ApiService mApiService;

    public RequestHelper(Context context) {
        this.mContext = context;

        init();
    }

    /**
     * 配置Retrofit
     */
    private void init() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .build();

        // BASE_URL is read once here, so a later setDefaultUrl does not redirect this instance.
        // The scalars converter lets ApiService return the raw body as String, and the RxJava2
        // adapter turns each call into an Observable that starts the request when subscribed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiParams.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mApiService = retrofit.create(ApiService.class);

    }

    /**
     * get请求处理
     *
     * @param url
     */
    @Override
    public void get(String url, Class clazz, RequestCallback<?> requestCallback) {
        LogUtil.i("url : " + ApiParams.BASE_URL + url);
        LogUtil.i("************************* ");
        // The request runs on io threads and switches to the main thread before HttpObserver, so
        // RequestCallback methods and their toasts and dialogs run on the UI thread.
        mApiService.get(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver(mContext, clazz, requestCallback));
    }

    /**
     * get请求处理
     *
     * @param url
     * @param params
     */
    @Override
    public void get(String url, String params, Class clazz, RequestCallback<?> requestCallback) {
        LogUtil.i("url : " + ApiParams.BASE_URL + url);
        LogUtil.i("req : " + params);
        LogUtil.i("************************* ");
        mApiService.get(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver(mContext, clazz, requestCallback));
    }


    /**
     * string格式请求
     *
     * @param url
     * @param params
     */
    @Override
    public void post(String url, String params, Class clazz, RequestCallback<?> requestCallback) {
        LogUtil.i("url : " + ApiParams.BASE_URL + url);
        LogUtil.i("req : " + params);
        LogUtil.i("************************* ");
        mApiService.postString(url, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver(mContext, clazz, requestCallback));
    }

    /**
     * 上传文件
     *
     * @param method
     * @param fileHelper
     * @param requestCallback
     */
    @Override
    public void uploadFile(String method, @NonNull MultiPartHelper fileHelper, Class clazz, RequestCallback<?> requestCallback) {
        // RequestUtil builds the text parts from the helper's sorted fields; the file part is
        // added to the same map afterwards.
        Map<String, RequestBody> params = RequestUtil.createParams(fileHelper.getParams());
        // Retrofit's @PartMap writes each key into Content-Disposition as name="key". Appending
        // the closing quote and a filename attribute therefore turns key avatar with filename
        // a.jpg into name="avatar"; filename="a.jpg", marking the part as a file.
        String key = fileHelper.getKey() + "\"; filename=\"" + fileHelper.getFilename() + "\"";
        RequestBody requestBody = RequestUtil.createImageBody(fileHelper.getFile());
        params.put(key, requestBody);
        // Unlike the other methods, this one logs nothing and sends no Req header; the fields
        // travel only as multipart parts.
        mApiService.postFile(method, params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver(mContext, clazz, requestCallback));
    }
}

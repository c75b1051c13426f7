/*
 * Bridges one Retrofit call to a RequestCallback: the response text goes to parseJson together
 * with the target class. The callback's onFinish runs when the call ends, whether through
 * onComplete or onError. The Disposable stored in onSubscribe is disposed in onComplete.
 */
package com.quatara.footish.api;

import android.content.Context;

import com.magic.commonlib.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketException;

/**
 * 网络请求事件处理
 */

public class HttpObserver<T> implements Observer<T> {
    private RequestCallback<?> mRequestCallback;
    private Context context;
    private Disposable mDisposable;
    /**
     * Raw target class passed through to parseJson; String.class there means the payload is
     * delivered without JSON mapping.
     */
    private Class tClazz;

    public HttpObserver(Context context, Class tClazz, RequestCallback<?> requestCallback) {
        this.context = context;
        this.mRequestCallback = requestCallback;
        this.tClazz = tClazz;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {

        LogUtil.i(t.toString());
        mRequestCallback.parseJson(context, t.toString(), tClazz);
    }

    @Override
    public void onError(Throwable e) {
        // The rethrown IOExceptions are caught right here and only printed. For every exception
        // type, the finally block gives the callback the original throwable's message and then
        // calls onFinish, so a progress dialog opened by the callback also closes on failure.
        try {
            if (e instanceof SocketException) {
                throw new IOException("SocketException" + e.getMessage());
            } else if (e instanceof IOException) {
                throw new IOException("IOException" + e.getMessage());
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (mRequestCallback != null) {
                mRequestCallback.onError(e.getMessage());
            }
            if (mRequestCallback != null) {
                mRequestCallback.onFinish();
            }
        }
    }

    @Override
    public void onComplete() {
        if (mRequestCallback != null) {
            mRequestCallback.onFinish();
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

}

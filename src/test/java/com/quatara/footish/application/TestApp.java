package com.quatara.footish.application;

import com.quatara.footish.Backend;
import com.quatara.footish.api.HttpUtil;
import com.quatara.footish.widget.player.NiceVideoPlayerManager;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Robolectric takes this in place of App in every test: the backend replacement runs and the app
 * is pointed at it before any screen starts.
 */
public class TestApp extends App {
    private static volatile TestApp current;

    @Override
    public void onCreate() {
        Backend.SERVER.baseUrl();
        super.onCreate();
        // Statics outlive a test's application in Robolectric: the HTTP singleton would keep the
        // first test's preferences, and ButterKnife re-enables clicks through a main-looper post
        // that a test ending right after a click never runs.
        setStatic(HttpUtil.class, "mInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(NiceVideoPlayerManager.class, "sInstance", null); // else the last test's player is "current"
        setStatic(EventBus.class, "defaultInstance", null); // else the last test's screens still listen
        // An answer to a request of the last test's screens would reach this test's main looper and
        // act on this test's state (the HTTP singleton, the login): it is dropped there.
        current = this;
        RxAndroidPlugins.setMainThreadSchedulerHandler(main -> {
            TestApp owner = current;
            return Schedulers.from(task -> main.scheduleDirect(() -> {
                if (owner == current) {
                    task.run();
                }
            }));
        });
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

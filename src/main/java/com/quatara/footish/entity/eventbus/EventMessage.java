/*
 * Event object for bus-style dispatch. An int code from the MSG_ constants says what happened, obj
 * carries an optional payload, and callback an optional Runnable. The shorter constructors chain
 * to the three-argument one and fill the missing parts with null, so receivers must null-check obj
 * and callback.
 */
package com.quatara.footish.entity.eventbus;

import java.io.Serializable;

/**
 * EventBus 分发事件
 */

/**
 * Simple message
 */
public class EventMessage implements Serializable {
    /**
     * The codes run from 1 to 6; receivers tell events apart only by getWhat, so any new code
     * needs a distinct value.
     */
    public static final int MSG_LOGIN_SUCCESS = 1;
    public static final int MSG_LOGOUT = 2;//退出登录
    public static final int MSG_MODIFY_SUCCESS = 3;//修改成功
    public static final int MSG_REBIND_PHONE_SUCCESS = 4;//换绑手机号成功
    public static final int MSG_UNREAD = 5;//未读消息
    public static final int MSG_FOLLOW_SUCCESS = 6;//关注，取消关注

    private int what;
    private Object obj;
    private Runnable callback;


    public EventMessage(int what) {
        this(what, null);
    }

    public EventMessage(int what, Object obj) {
        this(what, obj, null);
    }

    public EventMessage(int what, Object obj, Runnable callback) {
        this.what = what;
        this.obj = obj;
        this.callback = callback;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Runnable getCallback() {
        return callback;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }
}

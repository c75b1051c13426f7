/*
 * Result of verifying an SMS code: whether the number is registered, and whether it conflicts with
 * another account, each held as a 1/0 int.
 */
package com.quatara.footish.entity.login;

import java.io.Serializable;

/**
 * 验证短信验证码
 */
public class SMSVerifyEntity implements Serializable {
    private int registered;//1 已经注册，0 没有注册
    private int conflicted; //1 手机号已经被他人注册
                            //0 手机号未绑定或者已绑定当前用户

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }

    public int getConflicted() {
        return conflicted;
    }

    public void setConflicted(int conflicted) {
        this.conflicted = conflicted;
    }
}

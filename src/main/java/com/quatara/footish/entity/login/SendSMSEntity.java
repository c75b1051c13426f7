/*
 * Result of sending an SMS code: the sms id and a 1/0 registered flag, made Serializable rather
 * than Parcelable.
 */
package com.quatara.footish.entity.login;

import java.io.Serializable;

/**
 * 发送短信验证码
 */
public class SendSMSEntity implements Serializable {
    private int sms_id;
    private int registered;//1 已经注册，0 没有注册

    public int getSms_id() {
        return sms_id;
    }

    public void setSms_id(int sms_id) {
        this.sms_id = sms_id;
    }

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }
}

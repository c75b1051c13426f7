/*
 * Parcelable pair of an SMS id and a registered flag, so it can travel in Intents and Bundles.
 */
package com.quatara.footish.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器短信验证码
 */

public class AccountSmsEntity implements Parcelable {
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, sms_id then registered, must match the read order in the Parcel
        // constructor, or the two values swap.
        dest.writeInt(this.sms_id);
        dest.writeInt(this.registered);
    }

    public AccountSmsEntity() {
    }

    /**
     * Rebuilds the object by reading the two ints in the same order that writeToParcel wrote them.
     */
    protected AccountSmsEntity(Parcel in) {
        this.sms_id = in.readInt();
        this.registered = in.readInt();
    }

    /**
     * Static factory that Parcelable requires to recreate single instances and arrays.
     */
    public static final Parcelable.Creator<AccountSmsEntity> CREATOR = new Parcelable.Creator<AccountSmsEntity>() {
        @Override
        public AccountSmsEntity createFromParcel(Parcel source) {
            return new AccountSmsEntity(source);
        }

        @Override
        public AccountSmsEntity[] newArray(int size) {
            return new AccountSmsEntity[size];
        }
    };
}

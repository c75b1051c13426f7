package com.quatara.footish.entity.login;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user's profile. The login answer also carries the session id. The own profile is kept as
 * "login_entity" and refreshed from later profile answers.
 */
public class LoginEntitiy implements Serializable {

    private String sessionid;
    private String foot_love_id;
    private String nickname;
    private String avatar;
    private String signature;
    /**
     * 0 unknown, 1 male, 2 female.
     */
    private int gender;
    private int age;
    private String birthday;
    private String location;
    private String constalletion;
    private String phone;
    private int like_count;
    private int follow_count;
    private int fans_count;
    /**
     * 1 when I follow this user.
     */
    private int followed;
    /**
     * 1 when this user is blocked.
     */
    private int blocked;

    /**
     * Takes every profile field from fresh. The session id and phone are kept unless fresh
     * carries them, since profile answers may leave them out.
     */
    public void refresh(LoginEntitiy fresh) {
        if (!TextUtils.isEmpty(fresh.sessionid)) {
            sessionid = fresh.sessionid;
        }
        foot_love_id = fresh.foot_love_id;
        nickname = fresh.nickname;
        avatar = fresh.avatar;
        signature = fresh.signature;
        gender = fresh.gender;
        age = fresh.age;
        birthday = fresh.birthday;
        location = fresh.location;
        constalletion = fresh.constalletion;
        if (!TextUtils.isEmpty(fresh.phone)) {
            phone = fresh.phone;
        }
        like_count = fresh.like_count;
        follow_count = fresh.follow_count;
        fans_count = fresh.fans_count;
        followed = fresh.followed;
        blocked = fresh.blocked;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFoot_love_id() {
        return foot_love_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getConstalletion() {
        return constalletion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollowed() {
        return followed;
    }

    public int getBlocked() {
        return blocked;
    }
}

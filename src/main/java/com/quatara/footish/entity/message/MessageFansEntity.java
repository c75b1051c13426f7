/*
 * One new-follower message: the follower's nickname, avatar and foot_love_id, an int message time,
 * and two int follow flags.
 */
package com.quatara.footish.entity.message;

import java.io.Serializable;

public class MessageFansEntity implements Serializable {
    private String nickname;
    private String avatar;
    private String foot_love_id;
    private int msg_time;
    /**
     * These are separate int flags, both 0 until set. This class gives them no fixed values, so
     * any 1/0 meaning must be agreed with the data source.
     */
    private int followed;
    private int faned;

    public String getFoot_love_id() {
        return foot_love_id;
    }

    public void setFoot_love_id(String foot_love_id) {
        this.foot_love_id = foot_love_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(int msg_time) {
        this.msg_time = msg_time;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getFaned() {
        return faned;
    }

    public void setFaned(int faned) {
        this.faned = faned;
    }
}

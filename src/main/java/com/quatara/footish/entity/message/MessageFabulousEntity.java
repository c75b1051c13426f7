/*
 * One like message: the liker's nickname, avatar and foot_love_id, the liked work's id and
 * thumbnail, an int message time and an int like_type.
 */
package com.quatara.footish.entity.message;

import java.io.Serializable;

public class MessageFabulousEntity implements Serializable {
    private String nickname;
    private String avatar;
    private String foot_love_id;
    private String work_thumb;
    private int msg_time;
    /**
     * A bare int; this class defines no values for it.
     */
    private int like_type;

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

    /**
     * Declared among the methods, but it is an ordinary field like the others and stays 0 until
     * set.
     */
    private int work_id;

    public int getWork_id() {
        return work_id;
    }

    public void setWork_id(int work_id) {
        this.work_id = work_id;
    }

    public String getWork_thumb() {
        return work_thumb;
    }

    public void setWork_thumb(String work_thumb) {
        this.work_thumb = work_thumb;
    }

    public int getLike_type() {
        return like_type;
    }

    public void setLike_type(int like_type) {
        this.like_type = like_type;
    }
}

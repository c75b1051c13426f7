/*
 * One comment message: the commenter's nickname, avatar and foot_love_id, the comment text, an int
 * message time, the ids of the comment and of the work, and the work's thumbnail.
 */
package com.quatara.footish.entity.message;

import java.io.Serializable;

public class MessageCommentEntity implements Serializable {
    private String nickname;
    private String avatar;
    private String foot_love_id;
    private String comment;
    private String work_thumb;
    /**
     * Stored as an int, so the time value must fit in 32 bits.
     */
    private int msg_time;
    /**
     * comment_id picks out the comment itself, while work_id picks out the work it was posted on;
     * both stay 0 until set.
     */
    private int comment_id;
    private int work_id;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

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

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }
}

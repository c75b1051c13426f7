/*
 * Holds one comment as the server sends it, with getters for every field. Only like_count and
 * isliked have setters, so a row can show a like change in place without reloading.
 */
package com.quatara.footish.entity.video;

import java.io.Serializable;

/**
 * One comment on a work. Times are epoch seconds. A non-empty reply_foot_love_id marks a reply,
 * and the reply_* fields then describe the comment it answers.
 */
public class WorkCommentEntity implements Serializable {

    /**
     * An int on the server side; the comment sheet turns it into a string to send as
     * reply_comment_id.
     */
    private int comment_id;
    private String comment_foot_love_id;
    private String comment_nickname;
    private String comment_avatar;
    private String comment_content;
    private int comment_time;
    private int like_count;
    /**
     * Read as a flag that a non-zero value means the comment is liked. It is updated together with
     * like_count after a like or unlike.
     */
    private int isliked;
    private int is_author;
    /**
     * Null or empty for a plain comment. When it is set, the reply_* fields below describe the
     * comment being answered.
     */
    private String reply_foot_love_id;
    private String reply_nickname;
    private String reply_content;
    private int reply_time;

    public int getComment_id() {
        return comment_id;
    }

    public String getComment_foot_love_id() {
        return comment_foot_love_id;
    }

    public String getComment_nickname() {
        return comment_nickname;
    }

    public String getComment_avatar() {
        return comment_avatar;
    }

    public String getComment_content() {
        return comment_content;
    }

    public int getComment_time() {
        return comment_time;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getIsliked() {
        return isliked;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setIsliked(int isliked) {
        this.isliked = isliked;
    }

    public int getIs_author() {
        return is_author;
    }

    public String getReply_foot_love_id() {
        return reply_foot_love_id;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public String getReply_content() {
        return reply_content;
    }

    public int getReply_time() {
        return reply_time;
    }
}

/*
 * Unread-message counts for the main message screen, with one int per category plus a total. It
 * also holds the title and time of the latest helper message as strings.
 */
package com.quatara.footish.entity.message;

import java.io.Serializable;

/**
 * 首页Message 信息
 */

public class MainMessageEntity implements Serializable {
    /**
     * The total is its own field; nothing here sums the category counts, so its value is whatever
     * was set, even if it differs from their sum.
     */
    private int all_msg_num;
    private int fans_msg_num;
    private int like_msg_num;
    private int at_msg_num;
    private int comment_msg_num;
    private int helper_msg_num;
    /**
     * Title and time of the newest helper message, kept as strings with no parsing here, unlike
     * the int msg_time of the other message entities.
     */
    private String helper_latest_title;
    private String helper_latest_time;

    public int getAll_msg_num() {
        return all_msg_num;
    }

    public void setAll_msg_num(int all_msg_num) {
        this.all_msg_num = all_msg_num;
    }

    public int getFans_msg_num() {
        return fans_msg_num;
    }

    public void setFans_msg_num(int fans_msg_num) {
        this.fans_msg_num = fans_msg_num;
    }

    public int getLike_msg_num() {
        return like_msg_num;
    }

    public void setLike_msg_num(int like_msg_num) {
        this.like_msg_num = like_msg_num;
    }

    public int getAt_msg_num() {
        return at_msg_num;
    }

    public void setAt_msg_num(int at_msg_num) {
        this.at_msg_num = at_msg_num;
    }

    public int getComment_msg_num() {
        return comment_msg_num;
    }

    public void setComment_msg_num(int comment_msg_num) {
        this.comment_msg_num = comment_msg_num;
    }

    public int getHelper_msg_num() {
        return helper_msg_num;
    }

    public void setHelper_msg_num(int helper_msg_num) {
        this.helper_msg_num = helper_msg_num;
    }

    public String getHelper_latest_title() {
        return helper_latest_title;
    }

    public void setHelper_latest_title(String helper_latest_title) {
        this.helper_latest_title = helper_latest_title;
    }

    public String getHelper_latest_time() {
        return helper_latest_time;
    }

    public void setHelper_latest_time(String helper_latest_time) {
        this.helper_latest_time = helper_latest_time;
    }
}

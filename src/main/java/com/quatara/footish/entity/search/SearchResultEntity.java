/*
 * Holds one search response: a list of matched users and a list of matched videos, each with its
 * own count, start and next integers. It has no logic. Every field is stored and returned exactly
 * as set, so the lists stay null and the integers stay zero until a setter or a deserializer fills
 * them.
 */
package com.quatara.footish.entity.search;

import com.quatara.footish.entity.video.VideoDetailEntity;

import java.util.List;

public class SearchResultEntity {

    /**
     * Null until set; callers iterating it should check first.
     */
    private List<SearchUserEntity> users;
    private List<VideoDetailEntity> works;
    /**
     * The snake_case names are used in the field names and in the accessor names, for example
     * getVideo_count.
     */
    private int video_count;
    private int video_start;
    private int video_next;
    /**
     * The user_* integers follow the same pattern as the video_* ones but are kept separately, so
     * the two lists can be at different positions.
     */
    private int user_count;
    private int user_start;
    private int user_next;

    public List<SearchUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<SearchUserEntity> users) {
        this.users = users;
    }

    public List<VideoDetailEntity> getWorks() {
        return works;
    }

    public void setWorks(List<VideoDetailEntity> works) {
        this.works = works;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getVideo_start() {
        return video_start;
    }

    public void setVideo_start(int video_start) {
        this.video_start = video_start;
    }

    public int getVideo_next() {
        return video_next;
    }

    public void setVideo_next(int video_next) {
        this.video_next = video_next;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public int getUser_start() {
        return user_start;
    }

    public void setUser_start(int user_start) {
        this.user_start = user_start;
    }

    public int getUser_next() {
        return user_next;
    }

    public void setUser_next(int user_next) {
        this.user_next = user_next;
    }
}

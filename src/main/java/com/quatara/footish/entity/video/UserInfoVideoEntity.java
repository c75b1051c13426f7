package com.quatara.footish.entity.video;

/**
 * One of a user's works: a video with its watch count, permission (1 private, 2 friends, else
 * public) and status (1 published, else draft).
 */
public class UserInfoVideoEntity extends VideoDetailEntity {

    private int watch_count;
    private int permission;
    private int status;

    public int getWatch_count() {
        return watch_count;
    }

    public int getPermission() {
        return permission;
    }

    public int getStatus() {
        return status;
    }
}

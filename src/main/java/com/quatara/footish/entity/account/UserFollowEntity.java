package com.quatara.footish.entity.account;

import java.io.Serializable;

/**
 * One user row in a fans or follows list. followed is 1 when I follow this user, faned is 1 when
 * this user follows me.
 */
public class UserFollowEntity implements Serializable {

    private String foot_love_id;
    private String nickname;
    private String avatar;
    private String signature;
    private int followed;
    private int faned;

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

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getFaned() {
        return faned;
    }
}

package com.quatara.footish.entity.message;

import java.io.Serializable;

/**
 * Result of a follow or unfollow: followed is 1 when I now follow the user, faned is 1 when the
 * user follows me.
 */
public class FollowActionEntity implements Serializable {

    private int followed;
    private int faned;

    public int getFollowed() {
        return followed;
    }

    public int getFaned() {
        return faned;
    }
}

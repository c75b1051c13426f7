package com.quatara.footish.entity;

import java.io.Serializable;

/**
 * Result of liking or unliking a comment: the comment's like count and whether it is now liked
 * (1).
 */
public class FabulousActionEntity implements Serializable {

    private int like_count;
    private int liked;

    public int getLike_count() {
        return like_count;
    }

    public int getLiked() {
        return liked;
    }
}

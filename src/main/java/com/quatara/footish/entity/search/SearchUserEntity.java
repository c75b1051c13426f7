/*
 * Holds a found user's id, nickname, avatar and signature. No constructor or setter fills them, so
 * they come from parsing the answer.
 */
package com.quatara.footish.entity.search;

import java.io.Serializable;

/**
 * One user found by a keyword search.
 */
public class SearchUserEntity implements Serializable {

    private String foot_love_id;
    private String nickname;
    private String avatar;
    private String signature;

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
}

/*
 * Holds a single title string, set only through the constructor and with no setter.
 */
package com.quatara.footish.entity.message;

import java.io.Serializable;

public class MessageFriendEntity implements Serializable {
    private String title;

    public MessageFriendEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Immutable title holder with a nested ChildEntity of the same shape; each is set only through its
 * constructor.
 */
package com.quatara.footish.entity.message;

import java.io.Serializable;

public class MessageCommentDetailEntity implements Serializable {
    private String title;

    public MessageCommentDetailEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Static, so it can be created without an outer instance.
     */
    public static class ChildEntity{
        private String title;

        public ChildEntity(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}

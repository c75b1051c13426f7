package com.quatara.footish.entity.message;

import java.io.Serializable;

/**
 * One assistant message. create_time is shown as the server sends it.
 */
public class MessageHelperEntity implements Serializable {

    private String content;
    private String create_time;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}

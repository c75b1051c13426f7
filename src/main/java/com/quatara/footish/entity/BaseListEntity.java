package com.quatara.footish.entity;

import java.io.Serializable;

/**
 * Base of the paged lists. next is the server's offset for the following page request.
 */
public class BaseListEntity implements Serializable {

    private int next;

    public int getNext() {
        return next;
    }
}

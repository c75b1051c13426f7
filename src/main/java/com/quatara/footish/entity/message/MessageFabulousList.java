/*
 * Page of like messages: the messages list plus the fields inherited from BaseListEntity.
 */
package com.quatara.footish.entity.message;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

public class MessageFabulousList extends BaseListEntity {

    private List<MessageFabulousEntity> messages;

    public List<MessageFabulousEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageFabulousEntity> messages) {
        this.messages = messages;
    }
}

/*
 * Page of follower messages: the messages list plus the fields inherited from BaseListEntity.
 */
package com.quatara.footish.entity.message;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

public class MessageFansList extends BaseListEntity {

    private List<MessageFansEntity> messages;

    public List<MessageFansEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageFansEntity> messages) {
        this.messages = messages;
    }

}

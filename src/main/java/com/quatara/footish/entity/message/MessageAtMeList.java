/*
 * Page of mention messages: the messages list plus the fields inherited from BaseListEntity.
 */
package com.quatara.footish.entity.message;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

public class MessageAtMeList extends BaseListEntity {

    private List<MessageAtMeEntity> messages;

    public List<MessageAtMeEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageAtMeEntity> messages) {
        this.messages = messages;
    }
}

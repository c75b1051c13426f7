/*
 * Page of helper messages: the messages list plus the fields inherited from BaseListEntity.
 */
package com.quatara.footish.entity.message;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

public class MessageHelperList extends BaseListEntity {

    private List<MessageHelperEntity> messages;

    public List<MessageHelperEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageHelperEntity> messages) {
        this.messages = messages;
    }

}

/*
 * Page of comment messages: the messages list plus the fields inherited from BaseListEntity.
 */
package com.quatara.footish.entity.message;

import com.quatara.footish.entity.BaseListEntity;

import java.util.List;

public class MessageCommentList extends BaseListEntity{

    private List<MessageCommentEntity> messages;

    public List<MessageCommentEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageCommentEntity> messages) {
        this.messages = messages;
    }

}

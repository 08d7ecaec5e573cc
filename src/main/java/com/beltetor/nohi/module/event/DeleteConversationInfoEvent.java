/*
 * Carries the id of a conversation to delete, set once in the constructor.
 */
package com.beltetor.nohi.module.event;

/**
 * 删除聊天
 */

public class DeleteConversationInfoEvent {
    private String id;

    public DeleteConversationInfoEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

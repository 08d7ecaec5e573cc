package com.beltetor.nohi.module.event;

/**
 * 删除聊天
 */

public class DeleteConversationInfoEvent {
}

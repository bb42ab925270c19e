// Stand-in for the EaseMob chat SDK (no registry serves it): a conversation; no message arrives, so
// none is ever unread.
package com.easemob.chat;

public class EMConversation {
    private final String username;

    EMConversation(String username) {
        this.username = username;
    }

    public void markAllMessagesAsRead() {
    }
}

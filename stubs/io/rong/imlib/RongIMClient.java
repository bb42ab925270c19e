// Stand-in for RongCloud IM's client (no registry serves the SDK): no IM server is reached. It holds
// the conversations of this device; a message that arrives (receive, what the IM connection does
// with an incoming message) joins its conversation, newest conversation first, unread.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private final List<Conversation> conversations = new ArrayList<Conversation>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The conversations held, the latest message's first. */
    public List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations);
    }

    /** A message from targetId (shown as title) arrives in the conversation of that type and party. */
    public Conversation receive(Conversation.ConversationType type, String targetId, String title, String text) {
        Conversation conversation = null;
        for (Conversation each : conversations) {
            if (each.getConversationType() == type && each.getTargetId().equals(targetId)) {
                conversation = each;
            }
        }
        if (conversation == null) {
            conversation = new Conversation(type, targetId, title);
        }
        conversations.remove(conversation);
        conversations.add(0, conversation);
        conversation.setConversationTitle(title);
        conversation.getMessages().add(text);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        return conversation;
    }

}

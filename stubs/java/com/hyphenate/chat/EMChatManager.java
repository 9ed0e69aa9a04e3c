// Stand-in for the Hyphenate IM SDK: conversations are kept in memory by EMClient.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    /**
     * Does nothing here, unlike the real SDK, which loads conversations from its local database;
     * in this stub they live only in the map above.
     */
    public void loadAllConversations() {
    }

    /**
     * Nothing is sent over a network: the message is stored at once in the sender's conversation
     * with the recipient and, unless sent to oneself, in the recipient's conversation with the
     * sender.
     */
    public synchronized void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).addMessage(message);
        if (!message.getTo().equals(message.getFrom())) {
            conversation(message.getTo(), message.getFrom()).addMessage(message);
        }
    }

    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> own = conversations.get(EMClient.getInstance().getCurrentUser());
        return own == null ? null : own.get(username);
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            own.put(peer, conversation);
        }
        return conversation;
    }
}

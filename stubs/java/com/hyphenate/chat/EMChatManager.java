// Stand-in for the Hyphenate IM SDK: conversations are kept in memory by EMClient.
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }
}

// Stand-in for the Hyphenate IM SDK: groups are not used by the app, so there are none to load.
package com.hyphenate.chat;

public class EMGroupManager {
    /**
     * Empty in this stub; the Hyphenate SDK's loadAllGroups loads the account's groups from its
     * local database into memory.
     */
    public void loadAllGroups() {
    }
}

// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroupManager. Groups live only as
// group conversations in EMChatManager, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    private boolean loaded;

    public void loadAllGroups() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}

// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMConversation. Every message of the
// conversation is kept in memory in time order (what the SDK keeps in its database); getAllMessages() is the
// window of them that has been loaded, which loadMoreMsgFromDB widens towards older ones.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> stored = new ArrayList<>();
    private final List<EMMessage> loaded = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type == null ? EMConversationType.Chat : type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /** The loaded messages, oldest first. Callers may add older ones at the front. */
    public synchronized List<EMMessage> getAllMessages() {
        return loaded;
    }

    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) if (message.isUnread()) count++;
        return count;
    }

    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId) {
        int i = indexOf(stored, msgId);
        return i < 0 ? null : stored.get(i);
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : stored) message.setUnread(false);
        for (EMMessage message : loaded) message.setUnread(false);
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) message.setUnread(false);
        int i = indexOf(loaded, msgId);
        if (i >= 0) loaded.get(i).setUnread(false);
    }

    /**
     * Loads up to pageSize messages older than the message startMsgId (the newest ones when startMsgId is
     * null) into the loaded window and returns them, oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null ? stored.size() : indexOf(stored, startMsgId);
        if (end < 0) end = stored.size();
        int start = Math.max(0, end - pageSize);
        List<EMMessage> page = new ArrayList<>();
        for (EMMessage message : stored.subList(start, end)) {
            if (indexOf(loaded, message.getMsgId()) < 0) page.add(message);
        }
        loaded.addAll(0, page);
        return page;
    }

    /** Inserts a message at its place in time; false when a message with the same id is already there. */
    public synchronized boolean insertMessage(EMMessage message) {
        if (indexOf(stored, message.getMsgId()) >= 0) return false;
        insertByTime(stored, message);
        insertByTime(loaded, message);
        return true;
    }

    public synchronized void removeMessage(String msgId) {
        int i = indexOf(stored, msgId);
        if (i >= 0) stored.remove(i);
        i = indexOf(loaded, msgId);
        if (i >= 0) loaded.remove(i);
    }

    /** A new message (sent or received) goes at the end of both lists. */
    synchronized void appendMessage(EMMessage message) {
        if (indexOf(stored, message.getMsgId()) < 0) stored.add(message);
        if (indexOf(loaded, message.getMsgId()) < 0) loaded.add(message);
    }

    /** An imported message is stored at its place in time but not added to the loaded window. */
    synchronized void importMessage(EMMessage message) {
        if (indexOf(stored, message.getMsgId()) < 0) insertByTime(stored, message);
    }

    private static void insertByTime(List<EMMessage> list, EMMessage message) {
        int i = list.size();
        while (i > 0 && list.get(i - 1).getMsgTime() > message.getMsgTime()) i--;
        list.add(i, message);
    }

    private static int indexOf(List<EMMessage> list, String msgId) {
        if (msgId == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (msgId.equals(list.get(i).getMsgId())) return i;
        }
        return -1;
    }
}

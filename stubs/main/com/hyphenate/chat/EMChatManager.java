// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager. Conversations and their
// messages are kept in memory. deliverMessages(...) hands incoming messages to the client the way the chat
// server would: they are stored in their conversation and passed to every message listener.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    /** Conversations already live in memory; nothing to load. */
    public void loadAllConversations() {
    }

    /** Sends a read receipt for a received message: marks it acked and read in its conversation. */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        if (client.getCurrentUser() == null) throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        EMMessage message = findMessage(msgId);
        if (message != null) {
            message.setAcked(true);
            message.setUnread(false);
        }
    }

    /** "Sends" a message: it is stored in the conversation with its recipient and marked delivered. */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) message.setFrom(client.getCurrentUser());
        message.setStatus(EMMessage.Status.INPROGRESS);
        conversationFor(message).appendMessage(message);
        EMCallBack callback = message.getMessageStatusCallback();
        if (client.getCurrentUser() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        message.setProgress(100);
        if (callback != null) callback.onProgress(100, null);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) callback.onSuccess();
    }

    /** Attachments already sit where their body points; a missing local file leaves the message failed. */
    public void downloadAttachment(EMMessage message) {
        EMMessageBody body = message.getBody();
        EMCallBack callback = message.getMessageStatusCallback();
        boolean present = !(body instanceof EMFileMessageBody) || ((EMFileMessageBody) body).hasLocalFile();
        message.setStatus(present ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        if (callback != null) {
            if (present) callback.onSuccess();
            else callback.onError(EMError.GENERAL_ERROR, "attachment not available");
        }
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Stores messages (for example fetched history) in their conversations without notifying anyone. */
    public synchronized void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) conversationFor(message).importMessage(message);
    }

    /** Entry point for incoming messages: stores each in its conversation and tells the listeners. */
    public void deliverMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            message.setDirection(EMMessage.Direct.RECEIVE);
            message.setUnread(true);
            if (message.status() == EMMessage.Status.CREATE) message.setStatus(EMMessage.Status.SUCCESS);
            synchronized (this) {
                conversationFor(message).appendMessage(message);
            }
        }
        List<EMMessage> copy = Collections.unmodifiableList(new ArrayList<>(messages));
        for (EMMessageListener listener : listeners) listener.onMessageReceived(copy);
    }

    public void deliverMessage(EMMessage message) {
        List<EMMessage> list = new ArrayList<>();
        list.add(message);
        deliverMessages(list);
    }

    private synchronized EMConversation conversationFor(EMMessage message) {
        String id;
        if (message.getChatType() != EMMessage.ChatType.Chat || message.direct() == EMMessage.Direct.SEND)
            id = message.getTo();
        else
            id = message.getFrom();
        EMConversation.EMConversationType type;
        switch (message.getChatType()) {
            case GroupChat: type = EMConversation.EMConversationType.GroupChat; break;
            case ChatRoom: type = EMConversation.EMConversationType.ChatRoom; break;
            default: type = EMConversation.EMConversationType.Chat;
        }
        return getConversation(id, type, true);
    }

    private synchronized EMMessage findMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) return message;
        }
        return null;
    }
}

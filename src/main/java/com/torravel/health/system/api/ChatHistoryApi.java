/*
 * Loads older chat history for one conversation from the server and turns it into Hyphenate
 * EMMessage objects. loadMessages takes the oldest message already held in the EMConversation as a
 * time cursor. A deferred HTTP GET sends that cursor with the current user and chat id. The map
 * step then builds text and image messages from the message_detail array. The built batch is put
 * in front of the conversation's message list and is also emitted to the subscriber.
 */
package com.torravel.health.system.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.other.date.DateUtils;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ChatHistoryApi extends ScheduledPresenter {

    static final String MESSAGE_LIST_URL = ApiConfig.BASE_URL + "healths/message_list_detail.json";
    HttpClientManager apiClient = HttpClientManager.getInstance();

    public Observable<List<EMMessage>> loadMessages(final String chatId) {
        // The conversation and cursor are read when loadMessages is called, not on subscription,
        // so a late subscriber still uses the cursor from call time.
        final EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);
        // The message at index 0 gives the cursor, formatted with the same pattern later used to
        // parse msg_date. An empty list or a null first entry leaves the cursor null.
        final String beforeMsgTime = conversation.getAllMessages().isEmpty() ? null : conversation.getAllMessages().get(0) == null ? null :
                DateUtils.format(new Date(conversation.getAllMessages().get(0).getMsgTime()), "yyyy-MM-dd HH:mm:ss");
        // Observable.create defers the request: the GET runs only on subscription, once for each
        // subscriber, and emits one JsonObject before it completes.
        return applySchedulers(Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("message_from", EMClient.getInstance().getCurrentUser());
                params.put("message_to", chatId);
                // Without a cursor, the before_msg_time parameter is left out entirely rather than
                // sent empty.
                if (beforeMsgTime != null) {
                    params.put("before_msg_time", beforeMsgTime);
                }
                JsonObject result = apiClient.get(MESSAGE_LIST_URL, params);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).map(new Func1<JsonObject, List<EMMessage>>() {
            @Override public List<EMMessage> call(JsonObject response) {
                JsonArray array = response.getAsJsonArray("message_detail");
                List<EMMessage> messages = new LinkedList<>();
                for (int i = 0; i < array.size(); i++) {
                    JsonObject item = array.get(i).getAsJsonObject();
                    String type = item.get("msg_type").getAsString();
                    String messageFrom = item.get("message_from").getAsString();
                    String messageTo = item.get("message_to").getAsString();
                    // The sender is compared with the logged-in user: a match builds a send
                    // message, and anything else builds a receive message.
                    boolean isSendFromMe = messageFrom.equals(EMClient.getInstance().getCurrentUser());
                    EMMessage message = null;
                    // Only txt and img are handled; any other msg_type leaves message null, and
                    // the item is dropped at the null check below.
                    switch (type) {
                        case "txt":
                            if (isSendFromMe) {
                                message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            } else {
                                message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                            }
                            EMMessageBody bodyTxt = new EMTextMessageBody(item.get("msg_content").getAsString());
                            message.addBody(bodyTxt);
                            break;

                        case "img":
                            if (isSendFromMe) {
                                message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                            } else {
                                message = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                            }
                            // The image body is created here for the new message. Its remote URL
                            // is reused as the thumbnail URL.
                            EMImageMessageBody imageBody = new EMImageMessageBody(new File(""));
                            imageBody.setRemoteUrl(item.get("url").getAsString());
                            imageBody.setThumbnailUrl(imageBody.getRemoteUrl());
                            message.addBody(imageBody);
                            break;
                    }
                    if (message != null) {
                        message.setFrom(messageFrom);
                        message.setTo(messageTo);
                        message.setMsgTime(DateUtils.parse(item.get("msg_date").getAsString(), "yyyy-MM-dd HH:mm:ss").getTime());
                        message.setMsgId(item.get("msg_id").getAsString());
                        message.setStatus(EMMessage.Status.SUCCESS);
                        // Inserting at index 0 reverses the order: server items a, b, c end up as
                        // c, b, a in the list.
                        messages.add(0, message);
                    }
                }
                // The batch is inserted ahead of the entries in the list getAllMessages returns,
                // in the same order as the emitted list.
                conversation.getAllMessages().addAll(0, messages);
                return messages;
            }
        }));
    }
}

/*
 * Fetches older chat history for one conversation from the app's own server and turns it into
 * Hyphenate EMMessage objects. loadMoreMessage takes the time of the first locally held message
 * and sends it as the before_msg_time cutoff. It then maps the JSON reply into text and image
 * messages, puts them at the front of the conversation's message list and emits them. The request
 * is built inside an Observable wrapped by prepareThread from BizCase, so nothing is sent until
 * something subscribes.
 */
package com.torravel.health.system.bizcase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.date.DateUtils;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ChatCase extends BizCase {
    ApiConnection apiConnection = ApiConnection.getInstance();
    /**
     * History endpoint, appended to Api.baseUrl.
     */
    final static String URL_GET_CHAT_MESSAGE_HISTORY=Api.baseUrl+"healths/message_list_detail.json";

    public Observable<List<EMMessage>> loadMoreMessage(final String chatId) {
        //获取会话对象
        final EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatId);

        //获取时间
        final String timeString;
        // With no local messages the cutoff stays null and before_msg_time is left out of the
        // request.
        if (conversation.getAllMessages().isEmpty() || conversation.getAllMessages().get(0) == null) {
            timeString = null;
        } else {
            // Index 0 of the local list supplies the cutoff, formatted to the second; the same
            // pattern is used later to parse each reply's msg_date.
            timeString = DateUtils.dateToString(new Date(conversation.getAllMessages().get(0).getMsgTime()), "yyyy-MM-dd HH:mm:ss");
        }


        return prepareThread(Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("message_from", EMClient.getInstance().getCurrentUser());
                params.put("message_to", chatId);
                if (timeString != null) {
                    params.put("before_msg_time", timeString);
                }
                // Blocking GET inside the subscriber; the single reply is emitted and the stream
                // completes.
                JsonObject jsonObject = apiConnection.get(URL_GET_CHAT_MESSAGE_HISTORY, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        }).map(new Func1<JsonObject, List<EMMessage>>() {
            @Override
            public List<EMMessage> call(JsonObject jsonObject) {
                //获取json数据
                JsonArray array = jsonObject.getAsJsonArray("message_detail");
                List<EMMessage> messages = new LinkedList<>();

                for (int i = 0; i < array.size(); i++) {
                    //单个消息内容
                    JsonObject message = array.get(i).getAsJsonObject();
                    String type = message.get("msg_type").getAsString();
                    String msgFrom = message.get("message_from").getAsString();
                    String msgTo = message.get("message_to").getAsString();
                    EMMessage eMMessage;
                    //根据json创建EMMessage

                    final boolean isSend = msgFrom.equals(EMClient.getInstance().getCurrentUser());


                    switch (type) {
                        case "txt": {//文字消息
                            if (isSend) {
                                eMMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                            } else {
                                eMMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                            }
                            EMTextMessageBody txtBody = new EMTextMessageBody(message.get("msg_content").getAsString());
                            eMMessage.addBody(txtBody);
                            break;
                        }
                        case "img": {//图片消息
                            if (isSend) {
                                eMMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                            } else {
                                eMMessage = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
                            }
                            EMImageMessageBody imgBody = new EMImageMessageBody(new File(""));
                            // The reply gives one url, which serves as both the remote image
                            // address and the thumbnail address.
                            imgBody.setRemoteUrl(message.get("url").getAsString());
                            imgBody.setThumbnailUrl(imgBody.getRemoteUrl());
                            eMMessage.addBody(imgBody);
                            break;
                        }
                        default:{
                            // Any msg_type other than txt or img is skipped, so it never reaches
                            // the returned list or the conversation.
                            continue;
                        }
                    }

                    // From is taken from message_from.
                    eMMessage.setFrom(msgFrom);
                    eMMessage.setTo(msgTo);
                    // msg_date is parsed with yyyy-MM-dd HH:mm:ss and stored as epoch
                    // milliseconds.
                    eMMessage.setMsgTime(DateUtils.stringToDate(message.get("msg_date").getAsString(),"yyyy-MM-dd HH:mm:ss").getTime());
                    eMMessage.setMsgId(message.get("msg_id").getAsString());
                    // Marked SUCCESS because these messages come from the server's history and
                    // have no pending send.
                    eMMessage.setStatus(EMMessage.Status.SUCCESS);

                    //插入消息缓存
                    messages.add(0, eMMessage);
                }
                //插入本地消息列表
                conversation.getAllMessages().addAll(0, messages);
                // Each parsed message was inserted at index 0, which reverses the reply order: a
                // reply of A, B, C gives the list C, B, A. That list was also put at the front of
                // getAllMessages() before it is returned.
                return messages;
            }
        }));


    }


}

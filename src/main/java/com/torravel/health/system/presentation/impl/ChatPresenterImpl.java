/*
 * Loads older chat messages on pull-to-refresh, first from the local database and then from the
 * server once local history runs out. initData must supply the conversation before the first
 * refresh. localFinish remembers that local history is used up, so every later refresh skips
 * straight to the remote fetch. Remote messages are imported into the chat manager and the view is
 * told to show more.
 */
package com.torravel.health.system.presentation.impl;

import android.support.v4.widget.SwipeRefreshLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.bizcase.ChatCase;
import com.torravel.health.system.presentation.ChatPresenter;
import com.torravel.health.system.view.behavior.IChatView;

import java.util.List;

public class ChatPresenterImpl implements ChatPresenter {
    IChatView chatView;
    EMConversation conversation;
    ChatCase chatCase = new ChatCase();
    boolean hasFinish;

    @Override
    public void initData(EMConversation conversation) {
        this.conversation = conversation;
    }

    boolean localFinish;

    @Override
    public void onRefreshBegin(final SwipeRefreshLayout swipeRefreshLayout) {
        if (!localFinish) {//先看看本地有没有，本地没有再去远程拉去
            try {
                // An empty conversation has nothing to page through locally, so it is marked
                // finished and falls through to the remote fetch.
                if (conversation.getAllMsgCount() == 0) {
                    localFinish = true;
                } else {
                    List<EMMessage> emMessageList;
                    // Uses the first in-memory message, the oldest loaded so far, as the anchor
                    // and asks the database for up to 10 older ones.
                    emMessageList = conversation.loadMoreMsgFromDB(conversation.getAllMessages().get(0).getMsgId(), 10);
                    if (emMessageList.size() > 0) {
                        chatView.moreMsg();
                        swipeRefreshLayout.setRefreshing(false);
                        // A short page means the database is exhausted; e.g. 7 results show now,
                        // and the next refresh goes remote.
                        if (emMessageList.size() < 10) {
                            localFinish = true;
                        }
                        // A non-empty local page ends this refresh here, so the server is not
                        // asked while local messages remain.
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on an empty conversation, an empty page or an exception, each of which ends
            // local paging for good.
            localFinish = true;
        }
        chatCase.loadMoreMessage(conversation.conversationId()).subscribe(new DefaultSubscriber<List<EMMessage>>() {
            @Override
            public void onNext(List<EMMessage> list) {
                if (list.size() == 0) {
                    hasFinish = true;
                    ToastMaker.showWithView(chatView, "没有更多的消息了");
                } else {
                    // Imported messages join the conversation, so the view's moreMsg can show
                    // them.
                    EMClient.getInstance().chatManager().importMessages(list);
                    chatView.moreMsg();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The spinner is stopped on both error and completion so it never stays spinning
                // after the request ends.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void setView(IChatView view) {
        this.chatView = view;
    }
}

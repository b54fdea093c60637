/*
 * Pages user search results for a list view: refresh and loadMore each wrap a searchUser
 * subscription in an ObservableRequestHandler. Both paths share the search text in content and the
 * paging cursor in lastTime. Refresh resets the cursor first. Each non-empty page moves the cursor
 * to its last user's createdTime, and an empty page turns hasMore off. Results and errors go back
 * through the given ResponseSender.
 */
package com.torravel.health.user.presentation

import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.torravel.health.user.bizcase.UserInfoCase
import com.torravel.health.user.model.UserModel
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import rx.Subscription

class AddDravaNexFriendPresenter(view: AddDravaNexFriendView) : Presenter<AddDravaNexFriendView>(view), IAsyncDataSource<List<UserModel>> {

    internal var lastTime: String? = null
    internal var content: String = ""
    internal var hasMore = true

    override fun refresh(responseSender: ResponseSender<List<UserModel>>): RequestHandle {
        return ObservableRequestHandler(doRefresh(responseSender))
    }

    override fun loadMore(responseSender: ResponseSender<List<UserModel>>): RequestHandle {
        return ObservableRequestHandler(doLoadMore(responseSender))
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    /**
     * Only stores the new text and clears the cursor; hasMore keeps its value until the next
     * refresh resets it.
     */
    fun setUserList(content: String) {
        this.content = content
        lastTime = null
    }


    private fun doRefresh(responseSender: ResponseSender<List<UserModel>>): Subscription {
        lastTime = null
        hasMore = true
        return UserInfoCase.searchUser(content, lastTime).subscribe(object : DefaultSubscriber<List<UserModel>>() {
            override fun onNext(listModels: List<UserModel>) {
                if (listModels.size == 0) {
                    hasMore = false
                } else {
                    // If a page ends with a user whose createdTime is T, the next loadMore passes
                    // T to searchUser.
                    lastTime = listModels[listModels.size - 1].createdTime
                }
                responseSender.sendData(listModels)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Errors reach the sender wrapped in a RuntimeException.
                responseSender.sendError(RuntimeException(e))
            }
        })
    }

    private fun doLoadMore(responseSender: ResponseSender<List<UserModel>>): Subscription {
        // Does not reset the cursor, so it continues from the last page seen; with lastTime still
        // null it requests the first page again.
        return UserInfoCase.searchUser(content, lastTime).subscribe(object : DefaultSubscriber<List<UserModel>>() {
            override fun onNext(listModels: List<UserModel>) {
                if (listModels.size == 0) {
                    hasMore = false
                } else {
                    lastTime = listModels[listModels.size - 1].createdTime
                }
                responseSender.sendData(listModels)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                responseSender.sendError(RuntimeException(e))
            }
        })
    }
}

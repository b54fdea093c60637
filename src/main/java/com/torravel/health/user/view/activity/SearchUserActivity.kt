/*
 * A user-search screen built with Anko layouts: a title bar, a row holding a SearchView and a
 * cancel text, then a results list and a no-results text that share the remaining height. initView
 * must run before initData, because initData attaches its listener to the lateinit searchView.
 * Each query change clears memberModelList, reloads every user from UserDao and filters them in
 * getData. setupView then shows either the filled adapter or the no-results view.
 */
package com.torravel.health.user.view.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.SearchView

import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.user.model.GroupUserModel
import com.torravel.health.user.store.UserDao
import com.torravel.health.user.view.holder.SearchMemberHc

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

class SearchUserActivity : KotlinActivity(){

    lateinit var searchView: SearchView

    lateinit var recyclerView: RecyclerView

    lateinit var noDataView: View

    /**
     * Holds the matches for the current query only; the query listener clears it before each
     * filtering pass.
     */
    internal var memberModelList: MutableList<GroupUserModel> = mutableListOf()

    /**
     * Starts with no data; setupView fills it through reset whenever a query has at least one
     * match.
     */
    val adapter = AmazingAdapter<GroupUserModel, Any>(null, { SearchMemberHc() })

    override fun initView() {

        verticalLayout {
            titleBar {
                setCaptionText("搜索好友")
            }

            linearLayout {
                backgroundColor = Color.parseColor("#F4F4F4")
                searchView = searchView {
                        queryHint = "搜索好友"
                        setBackgroundResource(R.drawable.scan_bg_white)
                        // The expand is posted so it runs on the UI thread after the view has been
                        // built, which opens the field already expanded.
                        post { setIconified(false) }
                        // Returning true consumes the close event, so closing the search field
                        // leaves the screen.
                        onClose {
                            finish()
                            true
                        }
                }.lparams(0) {
                    marginStart = dip(10)
                    topMargin = dip(10)
                    bottomMargin = dip(10)
                    weight = 1f
                }

                textView {
                    textColor = themeColor
                    text = "取消"
                    onClick {
                        finish()
                    }
                }.lparams(dip(30), dip(30)) {
                    marginStart = dip(10)
                    marginEnd = dip(10)
                    topMargin = dip(10)
                    gravity = Gravity.CENTER_VERTICAL
                }
            }.lparams(matchParent, dip(66))


            //recyclerview
            recyclerView = recyclerView {
                layoutManager = LinearLayoutManager(context)

                adapter = this@SearchUserActivity.adapter

                addItemDecoration(LinearDivider.Builder()
                        .setColor(resources.getColor(R.color.list_divider_color))
                        .setStartPadding(UIUtils.dpToPx(70f)).build())
            }.lparams(matchParent, 0) {
                topMargin = dip(10)
                weight = 1f
            }

            //无搜索结果
            noDataView = textView("无搜索结果") {
                textSize = 25f
                gravity = Gravity.CENTER
            }.lparams(matchParent, 0) {
                weight = 1f
            }

        }
    }

    override fun initData() {

        searchView.onQueryTextListener {
            onQueryTextChange({s: String? ->
                memberModelList.clear()
                var userLists = UserDao.getAllUserModel()
                getData(userLists, s)
                true
            })
        }
    }
    fun getData(userLists: List<GroupUserModel>, data: String?) {
        // A null query returns before setupView, so the visible views stay as they were.
        if (data == null) {
            return
        }

        val length = userLists.size
        (0..length-1).forEach {
            // Only accountName is matched case-insensitively: query "ann" matches "Anna", because
            // "ANNA".indexOf("ANN") is 0. An empty query matches every user.
            if (userLists[it].accountName.toUpperCase().indexOf(data.toUpperCase()) > -1 ||
                    userLists[it].accountName.contains(data) ||
                    userLists[it].userRemark.contains(data) ||
                    userLists[it].userPhone.contains(data)) {
                memberModelList.add(userLists[it])
            }
        }
        setupView()
    }
    fun setupView() {
        // With no matches the adapter is not reset and keeps its old items, hidden behind
        // noDataView.
        if (memberModelList.isEmpty()) {
            recyclerView.visibility = View.GONE
            noDataView.visibility = View.VISIBLE
        } else {
            adapter.reset(memberModelList)
            recyclerView.visibility = View.VISIBLE
            noDataView.visibility = View.GONE
        }
    }
}

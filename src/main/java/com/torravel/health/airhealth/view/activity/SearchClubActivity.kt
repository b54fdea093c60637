/*
 * Builds a club search screen in code: a row with a search box and a cancel label, then a club
 * list and a "no results" text that take turns filling the rest of the screen. Typed text goes
 * into an Rx stream that is debounced by 600 ms and clears the list, and then a store query runs
 * for it. Blank text loads recommended clubs, other text runs a search, and an empty search result
 * falls back to the recommended clubs. initView must build the lateinit views before initData
 * subscribes, because both the stream and setupView touch them.
 */
package com.torravel.health.airhealth.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.KotlinActivity
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ViewCreator
import com.torravel.health.clubcircle.store.ClubCircleStore
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.titlebar.TitleBar

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onClose
import org.jetbrains.anko.onQueryTextListener
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.searchView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class SearchClubActivity : KotlinActivity() {
  lateinit var searchView: SearchView
  lateinit var recyclerView: RecyclerView
  lateinit var nodataView: View

  companion object {
    fun getCallIntent(context: Context): Intent {
      return Intent(context, SearchClubActivity::class.java)
    }
  }

  /**
   * The listener is only attached when initData subscribes, so searchView must already exist by
   * then. Returning true marks each text change as handled, and the isUnsubscribed check stops
   * emitting once the subscriber is gone.
   */
  val searchObservable: Observable<CharSequence> by lazy {
    Observable.create(Observable.OnSubscribe<CharSequence> {
      searchView.onQueryTextListener {
        onQueryTextChange { newText ->
          if (!it.isUnsubscribed) {
            it.onNext(newText)
          }
          true
        }
      }
    })
        .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .doOnNext { adapter.reset(listOf()) }
        .observeOn(AndroidSchedulers.mainThread()) //处理切换线程
  }

  /**
   * Each row gets a fresh ClubHolderConverter from this factory, so no row shares view references
   * with another.
   */
  val adapter = AmazingAdapter<CircleModel, Any>(null, {
    ClubHolderConverter()
  })


  override val titleBar: TitleBar? = null

  override fun initView() {
    verticalLayout {
      linearLayout {
        backgroundColor = Color.parseColor("#F4F4F4")
        searchView = searchView {
          queryHint = "圈子名、牛号"
          setBackgroundResource(R.drawable.scan_bg_white)
          // Posting defers the expand until the view is attached, so the field opens expanded
          // rather than as an icon.
          post {
            isIconified = false
          }
          // Closing the search view leaves the screen, and returning true consumes the close
          // event.
          onClose {
            finish()
            true
          }
        }.lparams(0, wrapContent) {
          topMargin = dip(10)
          bottomMargin = dip(10)
          marginStart = dip(10)
          // Width 0 with weight 1 gives the search box all the width the 30 dp cancel label and
          // its margins leave.
          weight = 1F
        }
        textView {
          setTextColor(themeColor)
          text="取消"
          onClick {
            finish()
          }
        }.lparams(dip(30),dip(30)){
          marginStart=dip(10)
          marginEnd=dip(10)  //dip px 转换
          topMargin=dip(5)
          gravity=Gravity.CENTER_VERTICAL
        }
      }.lparams(matchParent, dip(66))
      recyclerView = recyclerView {
        layoutManager = LinearLayoutManager(context)
        adapter = this@SearchClubActivity.adapter
        // Divider lines start 70 dp in, past each row's 5 dp padding and 50 dp avatar.
        addItemDecoration(LinearDivider.Builder().setColor(resources.getColor(R.color.list_divider_color)).setStartPadding(UIUtils.dpToPx(70F)).build())
      }.lparams(matchParent, 0) {  //0保持view的大尺寸
        topMargin = dip(10)
        weight = 1F
      }

      nodataView = textView {
        textSize = 25F
        gravity = Gravity.CENTER
        text = "无搜索结果"
      }.lparams(matchParent, 0) {
        // The list and this text both use height 0 and weight 1, and setupView shows exactly one,
        // so the visible one fills the space.
        weight = 1F
      }
    }
  }

  override fun initData() {
    // switchMap drops an older query's result once newer text arrives, so a slow reply cannot
    // overwrite a newer list.
    searchObservable.switchMap {
      // Text of only spaces, such as "   ", counts as blank and loads recommendations.
      if (it.isBlank())
        ClubCircleStore.getClubCircleList("recommend")
      else
        ClubCircleStore.getClubCircleList("search", it.toString())
    }.subscribe {
      // A null or empty clubList shows recommendClubAry instead.
      if (it.clubList.isNullOrEmpty()) {
        adapter.reset(it.recommendClubAry)
      } else {
        adapter.reset(it.clubList!!)
      }
      setupView()
    }
    // The stream only emits on text changes, so this first load fills the list before anything is
    // typed.
    ClubCircleStore.getClubCircleList("recommend").subscribe {
      adapter.reset(it.recommendClubAry)
      setupView()
    }
  }

  /**
   * 是否显示无数据
   */
  fun setupView() {
    // An empty adapter hides the list and shows the "no results" text.
    if (adapter.sections.isEmpty()) {
      recyclerView.visibility = View.GONE
      nodataView.visibility = View.VISIBLE
    } else {
      recyclerView.visibility = View.VISIBLE
      nodataView.visibility = View.GONE
    }
  }


  private class SimpleItemView : ViewCreator {
    lateinit var avatarIv: ImageView
    lateinit var nameTv: TextView
    lateinit var statusTv: TextView
    override fun createView(context: Context): View {
      return context.relativeLayout {
        padding = dip(5)
        avatarIv = circleImageView {
          id = viewId()
        }.lparams(dip(50), dip(50)) {
        }
        nameTv = textView {
          id = viewId()
        }.lparams {
          // rightOf refers to the avatar by id, which is why the avatar is given viewId().
          rightOf(avatarIv)
          addRule(RelativeLayout.CENTER_VERTICAL)
          marginStart = dip(20)
        }
        statusTv = textView {
        }.lparams {
          alignParentEnd()
          addRule(RelativeLayout.CENTER_VERTICAL)
          marginEnd = dip(20)
        }
      }
    }
  }

  /**
   * 定义单一的元素数据
   */
  private class ClubHolderConverter(val viewCreator: SimpleItemView = SimpleItemView()) : HolderConverter<CircleModel>(), ViewCreator by viewCreator {
    /**
     * createView is delegated to viewCreator, so the views it stored are the ones filled here.
     */
    override fun initData(data: CircleModel, index: Int) {
      viewCreator.apply {
        ImageUtils.displayImage(data.avatar, avatarIv, R.drawable.avatar_circle)
        nameTv.text = data.name
        statusTv.text = data.getGetCircleStatus()
      }
    }

    /**
     * The tap is handed to the model together with this converter's context.
     */
    override fun onClick(data: CircleModel, index: Int) {
      data.jumpWithClubStatusAndRelation(context)
    }
  }
}

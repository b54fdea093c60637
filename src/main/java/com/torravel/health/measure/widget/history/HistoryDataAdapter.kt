/*
 * Builds and binds one card in a list of past measurements: a header with the measurement time and
 * a selection icon, above a horizontal strip of indicator values. createView must run first,
 * because it assigns the lateinit views and attaches the lazily built inner ListAdapter. initData
 * then stores the record and position, fills the header, and loads product features asynchronously
 * so that MeasureReport can turn the record into the indicator list shown in the strip. A click on
 * the card or on any indicator goes through handleCompare, which either opens the report screen
 * or, in compare mode, checks the record and passes it to onItemClick.
 */
package com.torravel.health.measure.widget.history

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.measure.model.IndicatorResult
import com.torravel.health.measure.model.MeasureReport
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ProductFeatures
import com.torravel.health.measure.service.AppInfoService
import com.torravel.health.measure.view.activity.ReportNewActivity
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.other.util.DensityUtil
import com.torravel.health.other.widget.recyclerview.decoration.DividerItemDecoration
import com.dravanex.health.R

import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.gravity
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * mode is used only to tint the selected icon. compareId of 0 turns off the self-comparison check
 * in handleCompare. compareMode is mutable and is read on every click and in updateChoseImage, so
 * a change takes effect without rebinding.
 */
class HistoryDataAdapter(
        val mode: Int,
        // 是否要显示精确时间
        private val showDate: Boolean = false,
        // 要对比的测量数据主服务器id
        private val compareId: Long,
        // 是否是对比模式
        var compareMode: Boolean) : BaseItemView<MeasuredDataModel>() {

    /**
     * All four are assigned in createView, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dateTv: TextView
    lateinit var choseImage: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var lpm: LinearLayoutManager

    /**
     * Set only by initData, so clicks and updateChoseImage need a prior bind.
     */
    lateinit var data: MeasuredDataModel

    /**
     * The index from the last initData call; it is handed to onItemClick unchanged.
     */
    var position: Int = 0
        private set

    // 点击事件
    var onItemClick: ((MeasuredDataModel, Int) -> Unit)? = null

    // 滚动事件
    var onScrollListener: ((recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit)? = null

    // 已选中的 item
    var selectedItems = ArrayList<MeasuredDataModel>()

    // 选中的图片 bitmap
    val chooseBitmap: Bitmap by lazy {
        // Decoded and tinted once per item view, on first use, and reused for every later bind of
        // this view.
        ImageLoader.tintBitmap(
                BitmapFactory.decodeResource(context.resources, R.drawable.choose_blue_background),
                mode
        )
    }

    // 小红箭头 向上
    val upBitmapDrawable: BitmapDrawable by lazy {
        // Created lazily and shared by all indicator rows of this card, because the inner item
        // views capture this outer instance.
        BitmapDrawable(context.resources,
                ImageLoader.getColoredBitmap(
                        context,
                        R.drawable.measure_data_arrow_up,
                        Color.RED
                )
        )
    }

    // 小红箭头 向下
    val downBitmapDrawable: BitmapDrawable by lazy {
        BitmapDrawable(context.resources
                , ImageLoader.getColoredBitmap(
                context,
                R.drawable.measure_data_arrow_down,
                Color.RED)
        )
    }

    /**
     * One loader per card view; initData uses it both for the request and for the default fallback
     * data.
     */
    val reportLoader = AppInfoService()

    /**
     * Created with an empty list on first access in createView; each bind replaces its contents
     * through reset once the report is built.
     */
    val adapter: ListAdapter<IndicatorResult> by lazy {
        ListAdapter(emptyList(), {
            object : BaseItemView<IndicatorResult>() {
                private lateinit var valueTv: TextView
                private lateinit var nameTv: TextView
                override fun createView(context: Context): View {
                    return context.verticalLayout {
                        layoutParams = ViewGroup.LayoutParams(wrapContent, matchParent)
                        minimumWidth = dip(80)
                        padding = dip(2)
                        gravity = Gravity.CENTER
                        valueTv = textView {
                            textSize = 16f
                            textColor = Color.BLACK
                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        nameTv = textView {
                            StyleHelpers.setSubTextStyle(this)
                            singleLine = true
                            padding = dip(10)
                        }.lparams {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }
                }

                /**
                 * Cases are checked in order: hidden, then type 0 (level label in black), then
                 * numeric. For a numeric value isHigh wins over isLow, so a result flagged both
                 * shows red with the up arrow. Every branch sets or clears the end drawable,
                 * because recycled views would otherwise keep the arrow from an earlier row.
                 */
                override fun initData(data: IndicatorResult, position: Int) {
                    nameTv.text = data.title
                    if (!data.visible) {
                        valueTv.text = "- -"
                        valueTv.textColor = Color.GRAY
                        valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    } else if (data.type == 0) {
                        valueTv.textColor = Color.BLACK
                        valueTv.text = data.levelLabel
                        valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    } else {
                        when {
                            data.isHigh -> {
                                valueTv.textColor = Color.RED
                                valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, upBitmapDrawable, null)
                                valueTv.compoundDrawablePadding = context.dip(2)
                            }
                            data.isLow -> {
                                valueTv.textColor = Color.RED
                                valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, downBitmapDrawable, null)
                                valueTv.compoundDrawablePadding = context.dip(2)
                            }
                            else -> {
                                valueTv.textColor = Color.BLACK
                                valueTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                            }
                        }
                        valueTv.text = data.displayText
                    }
                }

                /**
                 * The indicator's own data is ignored; the click acts on the outer card's whole
                 * record.
                 */
                override fun onClick(data: IndicatorResult, position: Int) {
                    // 选中具体的某一个指标也就是选中了具体的测量数据
                    handleCompare()
                }
            }
        })
    }

    override fun createView(context: Context): View {
        return context.relativeLayout {
            val ctx = context
            // White card with a 15dp corner radius, inset 5dp on each side inside the outer list.
            background = GradientDrawable().also {
                it.cornerRadius = dip(15).toFloat()
                it.setColor(Color.WHITE)
            }
            layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent).also {
                it.leftMargin = dip(5)
                it.rightMargin = dip(5)
            }
            val headerLayout = frameLayout {
                // The header needs a real id because the strip is placed with below(headerLayout),
                // and a RelativeLayout rule resolves its anchor by id.
                id = CommonUtils.generateViewId()
                // 时间
                dateTv = textView {
                    id = CommonUtils.generateViewId()
                    StyleHelpers.setTextStyle(this, 15f, StyleHelpers.getColorMidAlt(ctx))
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL
                }
                // 操作按钮
                choseImage = imageView {
                    id = CommonUtils.generateViewId()
                    scaleType = ImageView.ScaleType.CENTER
                    onClick {
                        data.selected = !data.selected
                        // The toggle has already run here. If it turned selection on while
                        // selectedItems holds five or more, the toggle is undone, a toast is shown
                        // and neither the image nor onItemClick is updated.
                        if (data.selected && selectedItems.size > 4) {
                            data.selected = false
                            context.toast("您最多只能选择5条测量数据")
                            return@onClick
                        }
                        updateChoseImage()
                        if (compareMode) {
                            data.selected = true
                        }
                        onItemClick?.invoke(data, position)
                    }
                }.lparams {
                    gravity = Gravity.END
                }
            }
            // The header row is fixed at 24dp high, with the date on the start side and the icon
            // at the end.
            headerLayout.lparams(matchParent, dip(24)) {
                topMargin = dip(8)
                horizontalMargin = dip(18)
            }
            // The strip stays GONE until one of the report callbacks in initData resets the
            // adapter, so a card whose request never finishes shows only its header.
            recyclerView = recyclerView {
                setPaddingRelative(dip(5), 0, dip(5), 0)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // RecyclerView also calls onScrolled while idle, for example after a
                        // layout pass, so only scrolls that happen while dragging or settling are
                        // forwarded.
                        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            return
                        }
                        onScrollListener?.invoke(recyclerView, dx, dy)
                    }
                })
                // 一开始 view 是隐藏状态
                visibility = View.GONE
            }.lparams(matchParent, dip(60)) {
                below(headerLayout)
            }
            // Created after the RecyclerView and stored in a field so that other code can reach
            // the strip's horizontal layout manager.
            lpm = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.apply {
                layoutManager = this@HistoryDataAdapter.lpm
                // The divider padding is 15dp converted to pixels on each side.
                addItemDecoration(
                        DividerItemDecoration.Builder()
                                .setColor(this@relativeLayout.resources.getColor(R.color.color_gray_e6e6e6))
                                .setOrientation(DividerItemDecoration.HORIZONTAL)
                                .setLeftPadding(DensityUtil.dp2px(15F))
                                .setRightPadding(DensityUtil.dp2px(15F))
                                .build()
                )
                adapter = this@HistoryDataAdapter.adapter
            }
            // The root view's tag holds the inner strip, so anyone holding only the root view can
            // reach it.
            setTag(recyclerView)
        }
    }

    // 更新右上角图片
    fun updateChoseImage() {
        // Selected shows the tinted bitmap. Unselected in compare mode hides the icon, and only
        // initData (with showDate false) makes it visible again. Otherwise it shows the empty
        // checkbox.
        if (data.selected) {
            choseImage.imageBitmap = chooseBitmap
        } else if (compareMode) {
            choseImage.visibility = View.GONE
        } else {
            choseImage.imageResource = R.drawable.common_icon_checkbox_none
        }
    }


    override fun initData(data: MeasuredDataModel, position: Int) {
        this.data = data
        this.position = position
        // With showDate true the full minute-precision format is used and the icon is hidden; the
        // later updateChoseImage call can change the bitmap but never makes the icon visible.
        if (showDate) {
            dateTv.text = "测量时间 ${DateUtils.formatDate(data.date, "yyyy年MM月dd日 HH:mm")}"
            choseImage.visibility = View.GONE
        } else {
            dateTv.text = "测量时间 ${DateUtils.formatDefaultDate(data.date)}"
            choseImage.visibility = View.VISIBLE
        }
        updateChoseImage()

        // The reply may arrive after this view has been rebound to another record. Each callback
        // compares the captured record with the current data by reference and drops stale results,
        // so it never fills the strip with another card's values.
        reportLoader.getProductFeatures(data.scaleName, data.internalModel, data.scaleType)
                .subscribe(object : SimpleSubscriber<ProductFeatures>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // On failure the report is still built, from the loader's default scale
                        // data, so the strip appears either way.
                        if (this@HistoryDataAdapter.data !== data) return
                        // 根据默认模式解析模型
                        val model = MeasureReport(data, reportLoader.defaultScaleData())
                        // 更新 adapter
                        adapter.reset(model.list)
                        recyclerView.visibility = View.VISIBLE
                    }

                    override fun onNext(t: ProductFeatures?) {
                        if (this@HistoryDataAdapter.data !== data) return
                        // 根据模式解析模型
                        val model = MeasureReport(data, t ?: reportLoader.defaultScaleData())
                        // 更新 adapter
                        adapter.reset(model.list)
                        recyclerView.visibility = View.VISIBLE
                    }
                })
    }

    override fun onClick(data: MeasuredDataModel,
                         position: Int) {
        // 选中具体的某一个指标也就是选中了具体的测量数据
        handleCompare()
    }

    // 处理报告查看和报告对比的情况
    private fun handleCompare() {
        // 不是对比模式
        if (!compareMode) {
            // Outside compare mode every click just opens the report for this record, and nothing
            // is selected or reported to onItemClick.
            context.startActivity(ReportNewActivity.getCallIntentWithMeasuredData(context, data, true))
            return
        }
        // 是对比模式
        if (compareId != 0L) {
            // 当前选择的对比数据的服务器id和要对比的数据的服务器id一致 则提示不能对比自己
            if (data.serverId == compareId) {
                ToastUtil.showToast(context, "您不能选择当前体质评估的数据进行对比")
                return
            }
        }
        // 不是有效数据也不能参与对比
        if (!data.isValid()) {
            ToastUtil.showToast(context, "您不能选择无效数据进行对比")
            return
        }
        // The record is marked selected before onItemClick runs, so the listener sees it as
        // chosen.
        data.selected = true
        val tempId = PrefsManager.getInstance().getPrefLong("key_report_vs_data_serverId${data.userId}", 0L, true)
        if (tempId != 0L) {
            if (data.serverId == tempId) {
                data.selected = true
            }
        }

        onItemClick?.invoke(data, position)
    }
}

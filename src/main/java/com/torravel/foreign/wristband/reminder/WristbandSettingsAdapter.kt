/*
 * Builds the wristband settings list from one adapter that picks a row view by the runtime type of
 * each item. WristSettingModel items map to type 0, WristSettingHead items to type 1, and any
 * other item to type 2, an unbind row. The second lambda given to BaseListAdapter computes that
 * integer, and the first lambda turns it into a fresh BaseItemView: its createView builds the
 * widgets and its bindData fills them. User actions go out through the shared SettingsPresenter as
 * row clicks, switch toggles and a confirmed unbind, and a local broadcast comes back in to set
 * the switch on attached setting rows.
 */
package com.torravel.foreign.wristband.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.LocalBroadcastManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.adapter.BaseListAdapter
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.di.ViewFactories
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.TextDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.model.WristSettingHead
import com.torravel.health.wristband.model.WristSettingModel
import com.torravel.health.wristband.view.settings.SettingsPresenter
import com.dravanex.health.R
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import java.util.Date

/**
 * The adapter starts with an empty list. themeColor is used for the header background, the header
 * image load and the switch, so every row type shares one accent colour.
 */
class WristbandSettingsAdapter(
    private val themeColor: Int,
    private val presenter: SettingsPresenter,
) : BaseListAdapter<Any, Any>(emptyList(), { type ->
    when (type) {
        // Setting row. These lateinit views are assigned only in createView, so bindData must run
        // after createView or it throws UninitializedPropertyAccessException.
        0 -> object : BaseItemView<WristSettingModel>() {
            lateinit var itemLayout: ViewGroup
            lateinit var iconIv: ImageView
            lateinit var nameTv: TextView
            lateinit var rightTv: TextView
            lateinit var arrowIv: ImageView
            lateinit var liftIdentificationBtn: SwitchButton


            // Each setting row view owns its own receiver instance. The boolean extra defaults to
            // false, so a broadcast without "key_send_cmd_status" unchecks the switch.
            private val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val status = intent.getBooleanExtra("key_send_cmd_status", false)
                    liftIdentificationBtn.isChecked = status
                }
            }

            override fun bindData(item: WristSettingModel, position: Int) {

                arrowIv.setImageResource(R.drawable.system_item_arrow)
                // Each branch sets all three of rightTv, arrowIv and the switch, so a row keeps no
                // visibility from earlier data. More and TakePictures show only the arrow,
                // WristIsAlwaysBright shows only the switch, and every other name shows the right
                // text plus the arrow.
                when (item.nameRes) {
                    R.string.wristbandSetMore, R.string.wristbandSetTakePictures -> {
                        rightTv.visibility = View.GONE
                        arrowIv.visibility = View.VISIBLE
                        liftIdentificationBtn.visibility = View.GONE
                    }

                    R.string.wristbandSetWristIsAlwaysBright -> {
                        rightTv.visibility = View.GONE
                        arrowIv.visibility = View.GONE
                        liftIdentificationBtn.visibility = View.VISIBLE

                    }

                    else -> {
                        rightTv.visibility = View.VISIBLE
                        arrowIv.visibility = View.VISIBLE
                        liftIdentificationBtn.visibility = View.GONE
                    }
                }


                iconIv.setImageResource(item.imageRes)
                nameTv.text = context.resources.getString(item.nameRes)
                rightTv.text = item.rightStr
                // The presenter identifies the tapped row by its string resource id, not by its
                // list position.
                itemLayout.setOnClickListener { presenter.onItemClicked(item.nameRes) }

                // The listener is attached on every bind, even for rows where the switch is GONE,
                // and forwards the new checked state to sendSwitchCommand.
                liftIdentificationBtn.setChangeListener {
                    presenter.sendSwitchCommand(it)
                }


            }

            override fun createView(context: Context): View {
                // The receiver is registered while the row view is attached to the window, not in
                // bindData, so it is registered once per attach rather than once per bind. A failed
                // send reported on "action_send_cmd_fail" resets this row's switch.
                itemLayout = context.frameLayout {
                    // Rows are 50dp tall. The icon sits 15dp from the start and the name 50dp from
                    // the start so the text clears the icon. The right text ends 40dp from the end
                    // so it stays left of the arrow, which ends 15dp from the end.
                    layoutParams = ViewGroup.LayoutParams(matchParent, dip(50))
                    backgroundColor = Color.WHITE
                    iconIv = imageView {
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = dip(15)
                    }
                    nameTv = textView {
                        StyleHelpers.setTitleTextStyle(this)
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = dip(50)
                    }

                    rightTv = textView {
                        StyleHelpers.setSubTextStyle(this)
                    }.lparams {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginEnd = dip(40)
                    }

                    arrowIv = imageView {
                        imageResource = R.drawable.system_item_arrow
                    }.lparams {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginEnd = dip(15)
                    }

                    // The initial checked state comes from the "key_wrist_recognition" preference,
                    // defaulting to true. bindData never sets isChecked, so afterwards only the
                    // user or the receiver changes it.
                    liftIdentificationBtn =
                        SwitchButton(context).apply {
                            visibility = View.GONE
                            isChecked = PrefsManager.instanceOrNull.getBandBoolean(
                                "key_wrist_recognition", true
                            )
                            setThemeColor(themeColor)
                        }.lparams {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            marginEnd = dip(15)
                        }
                    // The SwitchButton is built with its constructor rather than an Anko builder,
                    // so lparams only sets its layout params and this explicit addView is what
                    // puts it in the frame.
                    addView(liftIdentificationBtn)

                }
                itemLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        LocalBroadcastManager.getInstance(v.context)
                            .registerReceiver(receiver, IntentFilter("action_send_cmd_fail"))
                    }

                    // Unregistering on detach pairs every registration from
                    // onViewAttachedToWindow, so a row that leaves the window stops reacting to
                    // failures.
                    override fun onViewDetachedFromWindow(v: View) {
                        LocalBroadcastManager.getInstance(v.context).unregisterReceiver(receiver)
                    }
                })
                return itemLayout
            }
        }

        // Header row showing device name, last sync time, firmware version and battery level.
        1 -> object : BaseItemView<WristSettingHead>() {
            lateinit var wristNameTv: TextView
            lateinit var synTimeTv: TextView
            lateinit var versionTv: TextView
            lateinit var batteryTv: TextView

            override fun createView(context: Context): View = createLayout(context)

            override fun bindData(item: WristSettingHead, position: Int) {
                // The template is split on "xx": the part before becomes the prefix and the part
                // after becomes the suffix around the date. For "A xx B" the text becomes "A " +
                // date + " B". Without "xx" there is one part, so the whole string is the prefix
                // and the suffix stays empty. With two or more "xx" the size check fails and any
                // suffix is dropped.
                val synStr =
                    context.resources.getText(R.string.synchronizedData).split("xx")
                var bracketStr = ""
                if (synStr.size == 2 && StringUtils.isNotBlank(synStr[1])) {
                    bracketStr = synStr[1]
                }

                wristNameTv.text = item.wristName
                // A synTimeStamp of 0 leaves the date out, so only the prefix and suffix show.
                synTimeTv.text = "${synStr[0]}" +
                        (if (item.synTimeStamp != 0L) DateUtils.formatDate(
                            Date(item.synTimeStamp), context.resources.getString(
                                R.string.date_format_calandar_full
                            )
                        ) else "") + bracketStr
                versionTv.text = "${context.resources.getText(R.string.firmwareVersion)}: ${item.version}"
                // For a batteryMargin of 80 this shows the label followed by ": 80%".
                batteryTv.text = "${context.resources.getText(R.string.batteryRemaining)}: ${item.batteryMargin}%"

            }

            // Builds a 120dp banner in themeColor. An 80dp frame at the start stacks a white
            // circular image with a 10dp stroke under the centred wrist picture. Every view gets a
            // generated id because the RelativeLayout rules below refer to views by id.
            fun createLayout(context: Context) = with(context) {
                relativeLayout {
                    layoutParams = ViewGroup.LayoutParams(matchParent, dip(120))
                    backgroundColor = themeColor

                    val headImg = frameLayout {
                        id = CommonUtils.generateViewId()
                        ankoView(ViewFactories.circleImageFactory) {
                            id = CommonUtils.generateViewId()
                            background = GradientDrawable().apply {
                                setShape(GradientDrawable.OVAL)
                                setColor(Color.WHITE)
                                setStroke(dip(10), 0x7CFFFFFF)
                            }
                        }.lparams(matchParent, matchParent) {
                            gravity = Gravity.CENTER
                        }
                        imageView {
                            id = CommonUtils.generateViewId()
                            imageResource =
                                ImageLoader.loadResource(
                                    context,
                                    R.drawable.wrist_setting_image,
                                    themeColor,
                                )
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(dip(80), dip(80)) {
                        topMargin = dip(5)
                        marginStart = dip(35)
                    }

                    wristNameTv = textView {
                        id = CommonUtils.generateViewId()
                        StyleHelpers.setTextStyle(this, 15f, Color.WHITE)
                    }.lparams {
                        // The text views form a chain: the name sits right of the picture, and
                        // each later line sits below the one before and is left-aligned with it.
                        addRule(RelativeLayout.RIGHT_OF, headImg.id)
                        marginStart = dip(25)
                        topMargin = dip(6)
                    }

                    synTimeTv = textView {
                        id = CommonUtils.generateViewId()
                        StyleHelpers.setTextStyle(
                            this, 13f, Color.WHITE
                        )
                    }.lparams {
                        addRule(RelativeLayout.BELOW, wristNameTv.id)
                        addRule(RelativeLayout.ALIGN_LEFT, wristNameTv.id)
                        topMargin = dip(5)
                    }

                    versionTv = textView {
                        id = CommonUtils.generateViewId()
                        StyleHelpers.setTextStyle(this, 13f, Color.WHITE)
                    }.lparams {
                        addRule(RelativeLayout.BELOW, synTimeTv.id)
                        addRule(RelativeLayout.ALIGN_LEFT, synTimeTv.id)
                        topMargin = dip(5)
                    }

                    batteryTv = textView {
                        id = CommonUtils.generateViewId()
                        StyleHelpers.setTextStyle(this, 13f, Color.WHITE)
                    }.lparams {
                        addRule(RelativeLayout.BELOW, versionTv.id)
                        addRule(RelativeLayout.ALIGN_LEFT, versionTv.id)
                        topMargin = dip(5)
                    }

                }
            }
        }

        else -> object : BaseItemView<String>() {

            override fun createView(context: Context): View = createLayout(context)

            // The unbind row has fixed content, so the bound string is ignored.
            override fun bindData(item: String, position: Int) {

            }

            // Tapping opens a confirmation dialog. Only onConfirm is overridden, so
            // presenter.onDeviceClick runs only after the user confirms.
            override fun onClick(item: String, position: Int) {

                TextDialog.Builder().setText(context.resources.getString(R.string.android_wrist_unbind))
                    .setListener(object : BaseDialog.ButtonClickAdapter() {
                        override fun onConfirm() {
                            presenter.onDeviceClick()
                        }
                    })
                    .setContext(context)
                    .build()
                    .show()

            }

            fun createLayout(context: Context) = with(context) {
                relativeLayout {
                    // The container is 110dp tall, but its white text band is only 50dp, so the
                    // remaining 60dp below shows the light grey background as a gap under the
                    // button.
                    backgroundColor = 0xFFF4F4F4.toInt()

                    layoutParams = ViewGroup.LayoutParams(matchParent, dip(110))

                    textView {
                        StyleHelpers.setTextStyle(this, 16f, Color.BLACK)
                        text = context.resources.getString(R.string.wristbandCancelBind)
                        backgroundColor = Color.WHITE
                        gravity = Gravity.CENTER

                    }.lparams(matchParent, dip(50))
                }
            }
        }
    }
}, { data, _ ->
    when (data) {
        is WristSettingModel -> 0
        is WristSettingHead -> 1
        else -> 2
    }
})

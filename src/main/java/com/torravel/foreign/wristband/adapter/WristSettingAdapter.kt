/*
 * Builds the Anko views for a wristband settings list and binds items to them, choosing one of
 * three row layouts by each item's class. The layouts are a theme-coloured header card showing
 * device name, last sync time, firmware version and battery; setting rows with an icon, label,
 * right-hand text, arrow and one switch; and a final unbind row. Row clicks, switch toggles and
 * the unbind confirmation all go to the presenter, which also holds the update flag and the two
 * switch states. Setting rows listen on the local broadcast manager for command results and write
 * each result into the presenter and the matching switch.
 */
package com.torravel.foreign.wristband.adapter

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
import com.torravel.health.R
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font
import com.torravel.health.extension.font2
import com.torravel.health.extension.font4
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.model.WristSettingHead
import com.torravel.health.wristband.model.WristSettingModel
import com.torravel.health.wristband.view.presenter.WristSettingPresenter
import java.util.Date
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.textView

/**
 * The first lambda turns a view-type code into a HolderConverter, and the second picks that code
 * from the item: WristSettingModel gives 0, WristSettingHead gives 1, and any other item gives 2,
 * which reaches the else branch and the unbind row. The adapter starts with an empty list.
 */
class WristSettingAdapter(val themeColor:Int,val presenter: WristSettingPresenter):AmazingAdapter<Any, Any >(
        emptyList<Any>(),{
    when (it) {
        // Setting-row holder. The view fields are filled once in createView and reused on every
        // initData. recognitionBtn and syncWXBtn are aliases of liftIdentificationBtn, set
        // according to the row this holder currently shows.
        WristSettingModelType -> object : HolderConverter<WristSettingModel>(){

            lateinit var iconIv:ImageView
            lateinit var nameTv:TextView
            lateinit var rightTv:TextView
            lateinit var arrowIv:ImageView
            lateinit var liftIdentificationBtn:SwitchButton
            // Stays null until this holder binds the always-bright row, and is cleared again when
            // the holder binds the sync row. The receiver's safe calls then skip the switch but
            // still write the presenter.
            var recognitionBtn:SwitchButton?=null
            var syncWXBtn:SwitchButton?=null
            lateinit var itemLayout:ViewGroup
            //发送命令反馈结果
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action
                    //收发指令反馈  开关是否设置成功
                    if (action == "action_send_cmd_fail") {
                        val settingResult = intent.getBooleanExtra("key_send_cmd_status", false)
                        val sendCmdType =intent.getIntExtra("extra_send_status_type",0)
                        // Type 0 is the always-bright or recognition switch and any other value is
                        // the sync-WX switch, matching the 0 and 1 passed to
                        // presenter.switchStatus below. For example, type 1 with status true sets
                        // wristSyncWXStatus to true and checks syncWXBtn, but only in a holder
                        // currently showing the sync row.
                        if (sendCmdType==0){
                            // Every attached setting-row holder receives the same broadcast, so
                            // this presenter field is written once per attached row, each time
                            // with the same value.
                            presenter.wristStatus = settingResult
                            recognitionBtn?.setChecked(settingResult)
                        }else{
                            presenter.wristSyncWXStatus = settingResult
                            syncWXBtn?.setChecked(settingResult)
                        }

                    }

                }
            }
            override fun createView(context: Context): View {
                val intentFilter = IntentFilter("action_send_cmd_fail")
                // Each row view registers its own receiver while it is attached to the window, so
                // every shown holder hears every result broadcast.
                itemLayout =  context.frameLayout {
                    // The row is 50dp high. The label's 50dp start margin leaves room for the icon
                    // placed at 15dp, and the right text sits 40dp from the end so it clears the
                    // arrow at 15dp.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(50))
                    backgroundColor = Color.WHITE
                    iconIv = imageView(){
                    }.lparams(){
                        gravity= Gravity.CENTER_VERTICAL
                        marginStart = dip(15)
                    }
                    nameTv = textView(){
                        font2()
                    }.lparams(){
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = dip(50)
                    }
                    rightTv = textView(){
                        font4()
                    }.lparams(){
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        marginEnd = dip(40)
                    }
                    arrowIv = imageView(){
                        imageResource = R.drawable.system_item_arrow
                    }.lparams(){
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        marginEnd = dip(15)
                    }
                    // One switch serves both toggle rows. It starts hidden and is checked from the
                    // stored recognition preference, and initData shows it and sets its checked
                    // state again for the row it binds.
                    liftIdentificationBtn =  SwitchButton(context).apply {
                        visibility = View.GONE
                        setChecked(SpHelper.getInstance().getWristbandBoolean("key_wrist_recognition", false))
                        setThemeColor(themeColor)
                    }.lparams(){
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        marginEnd = dip(15)
                    }
                    addView(liftIdentificationBtn)
                }
                // Tying registration to window attachment means rows scrolled off screen or
                // removed stop receiving results. Each detach unregisters what the matching attach
                // registered, so receivers do not pile up.
                itemLayout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        LocalBroadcastManager.getInstance(v.context).registerReceiver(receiver, intentFilter)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        LocalBroadcastManager.getInstance(v.context).unregisterReceiver(receiver)
                    }
                })
                return itemLayout
            }

            override fun initData(data: WristSettingModel, position: Int) {
                // Restores the arrow image because a recycled holder may still show the round dot
                // from the upgrade row.
                arrowIv.imageResource = R.drawable.system_item_arrow
                // Four layouts are chosen by label: the two toggle rows show only the switch, the
                // upgrade row shows status text plus a dot, photo and more show only the arrow,
                // and every other row shows text and arrow.
                if(data.nameRes==R.string.wristbandSetWristIsAlwaysBright||data.nameRes==R.string.wristbandSetSyncWX){
                    arrowIv.visibility = View.GONE
                    liftIdentificationBtn.visibility = View.VISIBLE
                    rightTv.visibility = View.GONE
                }else if(data.nameRes ==R.string.wristbandSetEquipmentUpgrade){
                    arrowIv.imageResource = R.drawable.round_dot
                    liftIdentificationBtn.visibility = View.GONE
                    rightTv.visibility = View.VISIBLE
                    // On the upgrade row arrowIv holds the round dot and is visible only when
                    // presenter.hasUpdate is true.
                    arrowIv.visibility = if(presenter.hasUpdate) View.VISIBLE else View.GONE
                }else if(data.nameRes==R.string.wristbandSetTakePictures || data.nameRes==R.string.wristbandSetMore){
                    rightTv.visibility = View.GONE
                    arrowIv.visibility = View.VISIBLE
                    liftIdentificationBtn.visibility = View.GONE
                }else{
                    rightTv.visibility = View.VISIBLE
                    arrowIv.visibility = View.VISIBLE
                    liftIdentificationBtn.visibility = View.GONE
                }
                iconIv.imageResource = data.imageRes
                nameTv.text = context.resources.getString(data.nameRes)
                rightTv.text =data.rightStr
                if(data.nameRes==R.string.wristbandSetEquipmentUpgrade){
                    // For the upgrade row the model's rightStr is replaced by one of two fixed
                    // messages chosen by presenter.hasUpdate.
                    rightTv.text = if(presenter.hasUpdate) "有新的版本" else "已经是最新版本"
                }

                //条目点击
                itemLayout.setOnClickListener { v -> presenter.onClickItem(data.nameRes) }

                // The always-bright row reads its state from the stored preference, while the sync
                // row reads presenter.wristSyncWXStatus. Only one alias is non-null after either
                // branch, so the receiver updates only the switch this row owns.
                if (data.nameRes == R.string.wristbandSetWristIsAlwaysBright) {
                    recognitionBtn = liftIdentificationBtn
                    syncWXBtn = null
                    val aBoolean = SpHelper.getInstance().getWristbandBoolean("key_wrist_recognition", false)
                    recognitionBtn?.setChecked(aBoolean)
                    // The 0 passed here is the same code the receiver reads from
                    // extra_send_status_type.
                    recognitionBtn?.setChangeListener { isOpen -> presenter.switchStatus(isOpen,0) }
                } else if (data.nameRes == R.string.wristbandSetSyncWX) {
                    syncWXBtn = liftIdentificationBtn
                    recognitionBtn = null
                    syncWXBtn?.setChecked(presenter.wristSyncWXStatus)
                    syncWXBtn?.setChangeListener { isOpen -> presenter.switchStatus(isOpen,1) }
                }
            }


        }

        // Header holder. Its four text views are kept as fields so initData can fill them on each
        // bind.
        WristSettingHeadType  -> object : HolderConverter<WristSettingHead>(){
            lateinit var wristNameTv:TextView
            lateinit var synTimeTv:TextView
            lateinit var versionTv:TextView
            lateinit var batteryTv:TextView


            override fun createView(context: Context): RelativeLayout {
                return context.relativeLayout {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(120))
                    backgroundColor = themeColor
                    // Each view gets a viewId() because the RelativeLayout rules below refer to
                    // ids. The name sits right of the 80dp picture, and each following line is
                    // placed below the one above and aligned with its left edge.
                    val pictureFl = frameLayout {
                        id = viewId()
                        //绘制圆
                        circleImageView{
                            id = viewId()
                            val shape = GradientDrawable()
                            shape.shape = GradientDrawable.OVAL
                            shape.setColor(Color.WHITE)
                            // A 10dp partly transparent white ring around a white oval, drawn
                            // behind the device picture.
                            shape.setStroke(dip(10), 0x7cffffff)
                            background = shape
                        }.lparams(matchParent, matchParent){
                            gravity = Gravity.CENTER
                        }
                        imageView {
                            id = viewId()
                            // The device drawable is recoloured to the theme colour, so it stays
                            // visible on the white circle.
                            setImageBitmap(ImageUtils.replaceColorPix(context,R.drawable.wrist_setting_image,themeColor))

                        }.lparams{
                            gravity = Gravity.CENTER
                        }
                    }.lparams(dip(80), dip(80)){
                        topMargin = dip(5)
                        marginStart = dip(35)

                    }
                    wristNameTv = textView{
                        id = viewId()
                        font(15f,Color.WHITE)
                    }.lparams{
                        rightOf(pictureFl.id)
                        marginStart = dip(25)
                        topMargin = dip(6)
                    }

                    synTimeTv = textView{
                        id = viewId()
                        font(13f,Color.WHITE)
                    }.lparams{
                        below(wristNameTv.id)
                        sameLeft(wristNameTv.id)
                        topMargin = dip(5)
                    }


                    versionTv = textView{
                        id = viewId()
                        font(13f,Color.WHITE)
                    }.lparams{
                        below(synTimeTv.id)
                        sameLeft(synTimeTv.id)
                        topMargin = dip(5)
                    }

                    batteryTv = textView{
                        id = viewId()
                        font(13f,Color.WHITE)
                    }.lparams{
                        below(versionTv.id)
                        sameLeft(versionTv.id)
                        topMargin = dip(5)
                    }

                }
            }

            override fun initData(data: WristSettingHead, position: Int) {
                // The template is split on "xx": the first part goes before the date, and the
                // second is appended only when there are exactly two parts and it is non-empty.
                // For example, "A xx B" gives "A " + date + " B", while a template without "xx"
                // gives just the template.
                val synTimeArr = context.resources.getText(R.string.synchronizedData).split("xx")
                var synSuf = ""
                if(synTimeArr.size==2&&StringUtils.isNotEmpty(synTimeArr.get(1))){
                    synSuf = synTimeArr.get(1)
                }


                wristNameTv.text =data.wristName
                // A timestamp of 0 means no sync has been recorded, so only the template text
                // around the date is shown.
                synTimeTv.text = synTimeArr[0] + (if (data.synTimeStamp != 0L) DateUtils.dateToString(Date(data.synTimeStamp),
                        context.resources.getString(R.string.date_format_calandar_full)) else "") +synSuf
                versionTv.text = "${context.resources.getText(R.string.firmwareVersion)}: "+"${data.version}"
                // The battery value is shown as a percentage, so 80 becomes "…: 80%".
                batteryTv.text = "${context.resources.getText(R.string.batteryRemaining)}: "+"${data.batteryMargin}%"

            }

        }
        else -> object : HolderConverter<String>() {
            // Unbind row: a 110dp grey block with a 50dp white, centred label at its top. The
            // label text is fixed, which is why initData has nothing to set.
            override fun createView(context: Context): RelativeLayout {
                return context.relativeLayout {
                    backgroundColor = 0xFFF4F4F4.toInt()
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(110))
                    textView{
                        font(16f,Color.BLACK)
                        text = context.resources.getString(R.string.wristbandCancelBind)
                        setBackgroundColor(Color.WHITE)
                        gravity = Gravity.CENTER
                    }.lparams(matchParent, dip(50))
                }
            }

            override fun initData(data: String, position: Int) {

            }

            // Tapping shows a confirmation dialog, and only its confirm button calls
            // presenter.unBindWristBand.
            override fun onClick(data: String, position: Int) {
                MessageDialog.Builder().setMessage(context.resources.getString(R.string.android_wrist_unbind))
                        .setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                            override fun onConfirmClick() {
                                presenter.unBindWristBand()
                            }
                        })
                        .setContext(context)
                        .build().show()
            }
            }
    }

},{data, _ ->
when(data){
    is WristSettingModel -> WristSettingModelType
    is WristSettingHead -> WristSettingHeadType
    else -> WristDescType
}
}){
    // These codes link the two lambdas. WristDescType is reached only through their else branches.
    companion object {
        private const val WristSettingModelType = 0
        private const val WristSettingHeadType = 1
        private const val WristDescType = 2
    }
}

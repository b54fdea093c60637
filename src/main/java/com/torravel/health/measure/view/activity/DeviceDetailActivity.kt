/*
 * Shows the detail screen for one weighing scale or wristband and lets the user rename, delete,
 * bind or select it. initView fills the shared fields model, time, index and isCodeFlag from one
 * of two sources: a scanned link in the intent data, or extras set by getCallIntent. showView then
 * builds the whole layout with the Anko DSL. On the scanned path, showView runs only after the
 * device-info lookup emits a non-null result. The bottom buttons call the presenter to delete,
 * call bindBleDevice or BindDeviceDao to bind, or store the current device and leave through
 * jumpActivity. The presenter reports back through editNameSus, deleteSuccess and
 * chooseDeviceBack.
 */
package com.torravel.health.measure.view.activity

import com.torravel.health.system.view.activity.AboutActivity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.support.v4.content.LocalBroadcastManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.JsonObject
import com.torravel.health.R
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.ProgressBarSubscriber
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.font
import com.torravel.health.extension.font2
import com.torravel.health.extension.getBackgroudColor
import com.torravel.health.extension.getDividerColor
import com.torravel.health.extension.getTitleColor
import com.torravel.health.extension.itemSpace
import com.torravel.health.extension.style
import com.torravel.health.extension.viewId
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.model.DeviceInfoModel
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.presentation.impl.DeviceDetailPresenter
import com.torravel.health.measure.presentation.impl.DeviceDetailView
import com.torravel.health.measure.store.BindDeviceDao
import com.torravel.health.measure.widget.FlowLayout
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.model.CurUser

import org.jetbrains.anko.*

import rx.Observable
import rx.functions.Func1

/**
 * The activity implements DeviceDetailView itself, so the presenter below is handed this same
 * instance as its view.
 */
class DeviceDetailActivity : KotlinActivityWithPresenter<DeviceDetailPresenter,DeviceDetailView>() , DeviceDetailView {


    /**
     * Extra keys and local-broadcast actions. KEY_CURRENT_DEVICE travels with
     * INTENT_CURRENT_DEVICE_CHANGE, which this screen sends when a device becomes the current one.
     */
    companion object {
        const val KEY_BIND_DEVICE_TIME: String = "key_bind_device_time"
        const val KEY_TORRAVEL_DEVICE_INFO = "key_torravel_device_model"
        const val KEY_CURRENT_DEVICE = "key_current_device"
        const val KEY_CHOOSE_DEVICE_INDEX = "key_choose_device_index"
        const val KEY_ALIAS_CHANGE_DEVICE = "key_alias_change_device"
        const val INTENT_DEVICE_ALIS_CHANGE: String = "intent_device_alis_change"
        const val INTENT_CURRENT_DEVICE_CHANGE = "intent_current_device_change"
        const val INTENT_DELETE_DEVICE = "intent_delete_device"

        /**
         * Builds the in-app entry intent. index is the position the title-bar action uses to build
         * its label, and a negative value makes that action do nothing.
         */
        fun getCallIntent(context: Context, model: TorraVelDeviceModel, time : String, index : Int): Intent = Intent(context, DeviceDetailActivity::class.java)
                .putExtra(KEY_TORRAVEL_DEVICE_INFO, model)
                .putExtra(KEY_BIND_DEVICE_TIME, time)
                .putExtra(KEY_CHOOSE_DEVICE_INDEX, index)
    }

    /**
     * Created while the activity object is being constructed, with this activity as its view.
     */
    override val presenter: DeviceDetailPresenter = DeviceDetailPresenter(this)

    /**
     * Null until initView sets it. showView and the click handlers dereference it with !!, so they
     * must only run after it is filled.
     */
    var model: TorraVelDeviceModel? = null
    /**
     * Bind time text shown in timeTv. On the scanned path it stays empty unless the device is
     * already in BindDeviceDao.
     */
    var time: String = ""

    /**
     * The scanned path never reads the index extra, so it keeps 0 there.
     */
    var index: Int= 0

    lateinit var nameTv: TextView
    lateinit var timeTv: TextView
    lateinit var editIv: ImageView
    lateinit var logoImageView: ImageView
    lateinit var descriptiveTv: TextView
    lateinit var companyNameTv: TextView
    lateinit var indexDesTv: TextView
    lateinit var indexFlowLayout: FlowLayout
    lateinit var wifiIv : ImageView
    /**
     * True only after a scanned path passes validation; showView then leaves out the title bar's
     * right icon.
     */
    var isCodeFlag = false
    override fun initView() {
        var intent = this.getIntent()

        // A data URI means the screen was opened from a scanned code rather than from
        // getCallIntent.
        if (intent != null && intent.getData() != null) {

            // 扫码进入：从二维码路径中解析秤型号、MAC 地址和内部型号
            var uri = intent.getData()

            // getPath can be null, and the split below falls back to an empty string for that
            // case.
            var code = uri.getPath()

            // Drops the first 8 characters of the path, so the scale name must start right after
            // them. records[0] is the scale name and records[1] the packed MAC and type. A path
            // with no second segment, or a segment shorter than 14 characters, is rejected; so is
            // a path of 8 characters or fewer.
            var records = (code ?: "").drop(8).split("/")
            if (records.size < 2 || records[1].length < 14) {
                toast("未识别该二维码,请重试")
                finish()
                return
            }

            // Set only once the path has passed the length checks above.
            isCodeFlag = true

            // The second path segment packs the MAC with its two halves swapped. Characters 6 to 8
            // and everything from 14 on form the type, and the rest is MAC. For "DDEEFF01AABBCC02"
            // the MAC is "AA:BB:CC:DD:EE:FF" and the type below is "0102".
            var mac = StringBuffer()
                    .append(records[1].substring(8, 10)).append(":")
                    .append(records[1].substring(10, 12)).append(":")
                    .append(records[1].substring(12, 14)).append(":")
                    .append(records[1].substring(0, 2)).append(":")
                    .append(records[1].substring(2, 4)).append(":")
                    .append(records[1].substring(4, 6))
                    .toString()

            var modelName = records[0]

            var type = records[1].substring(6, 8) + records[1].substring(14)

            // Starts from an empty model, so alias and bind data are present only if the local
            // lookup below finds the MAC.
            model = TorraVelDeviceModel()

            model?.mac = mac
            model?.scaleName = modelName
            model?.internalModel = type


            // Fetches the device info for the parsed name, type and MAC. The whole screen is built
            // inside onNext, so nothing is laid out until this emits.
            DeviceInfoCase().getDeviceInfoWithScaleName(modelName, type, mac)
                    .subscribe(object : DefaultSubscriber<DeviceInfoModel>() {
                        override fun onNext(t: DeviceInfoModel?) {

                            model?.deviceInfo = t
                            if (t != null) {
                                model?.deviceType = t.deviceType
                            }

                            // A device already bound locally gets its bind time, time text and
                            // alias copied over. With the alias set, showView displays the alias
                            // instead of a generated name, and the bottom bar shows the delete
                            // button.
                            if (BindDeviceDao.getTorraVelDevice(mac) != null) {

                                val torraVelDevice = BindDeviceDao.getTorraVelDevice(mac)

                                model?.bindTime = torraVelDevice!!.bindTime

                                time = torraVelDevice!!.bindTimeStr

                                model?.alias = torraVelDevice!!.alias

                                model?.isBindFlag = true
                            } else {
                                model?.isBindFlag = false
                            }

                            // A null lookup result ends the screen even when the device is bound
                            // locally.
                            if (t != null) {
                                showView()
                            } else {
                                toast("未识别该二维码,请重试")
                                finish()
                            }
                        }

                        // Shows the error message but does not finish the activity.
                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            ToastMaker.show(this@DeviceDetailActivity, e?.message)
                        }
                    })
        }else{
            // In-app entry: model, bind time and chosen index all come from the extras written by
            // getCallIntent.
            model = intent.getParcelableExtra(KEY_TORRAVEL_DEVICE_INFO)
            time = intent.getStringExtra(KEY_BIND_DEVICE_TIME)

            index = intent.getIntExtra(KEY_CHOOSE_DEVICE_INDEX, 0)

            showView()
        }

    }

    /**
     * Builds the full content view from model and time. It requires model to be non-null and must
     * run only once, because each call adds a new layout.
     */
    fun showView() {
        // Null when the model has no device info; the chip list below is then left empty.
        val indexList = model!!.deviceInfo?.countIndex()

        var deviceName: String
        // Name choice: alias "Home" gives "Home". With no alias, a scale whose showName is "S1"
        // gives "智能秤-S1", and a wristband with no info gives "智能手环-Example".
        if (StringUtils.isNotEmpty(model?.alias)) {
            deviceName = model?.alias!!
        } else {

            deviceName = if (model!!.isWristband) {
                "智能手环-"
            } else {
                "智能秤-"
            }

            if (model?.deviceInfo != null && StringUtils.isNotEmpty(model?.deviceInfo?.showName)) {
                deviceName += model?.deviceInfo?.showName!!
            } else {
                deviceName += "Example"
            }
        }


        relativeLayout {
            backgroundColor = Color.WHITE

            val bar = titleBar {
                id = viewId()
                captionText = "设备详情"
                // The right icon appears only on the in-app path and never for a wristband.
                if (!isCodeFlag && !model!!.isWristband){
                    setRightIvResId(R.drawable.circle_detail_card).initThemeColor(themeColor)
                    rightClickAction = {
                        if (index >= 0) {
                            // For index 0 the label is count_story followed by "(1/" then
                            // count_people and ")".
                            val str = getString(R.string.count_story) + "(" + (index + 1) + "/" + getString(R.string.count_people) + ")"
                            startActivity(SlideActivity.getCallIntent(ctx, index, str))
                        }
                    }
                }
            }

            // Header row that places logo, name, edit icon and time left to right, each one
            // rightOf the previous. Every view gets a viewId because rightOf and below anchor on
            // ids.
            val rly = relativeLayout {
                id = viewId()

                logoImageView = imageView {
                    id = viewId()
                    maxHeight = dip(14)
                    maxWidth = dip(72)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }.lparams(width = dip(60), height = dip(60)){
                    centerVertically()
                    leftMargin = dip(10)
                }

                nameTv  = textView {
                    id = viewId()
                    font(18f, Color.BLACK)
                    text = deviceName
                }.lparams{
                    centerVertically()
                    rightOf(logoImageView)
                    leftMargin = dip(10)
                }

                editIv = imageView {
                    id = viewId()
                    imageBitmap = ImageUtils.replaceColorPix(context, R.drawable.device_edit_btn, themeColor)

                    onClick {
                        startActivity(ChangeDeviceNameActivity.getCallIntent(ctx, model!!))
                    }
                }.lparams{
                    centerVertically()
                    rightOf(nameTv)
                    leftMargin = dip(5)
                }

                timeTv = textView {
                    id = viewId()
                    font2()
                    text = time
                }.lparams{
                    centerVertically()
                    rightOf(editIv)
                    leftMargin = dip(10)
                }

            }.lparams(width = matchParent, height = dip(100)) {
                below(bar)
            }

            val divide = imageView {
                id = viewId()
                backgroundColor = getDividerColor(context)
            }.lparams(width = matchParent, height = dip(1)) {
                below(rly)
            }

            descriptiveTv = textView {
                id = viewId()
                font(16f, Color.BLACK)
                // 设置文字行距
                setLineSpacing(0f, 1f)
                text = model!!.deviceInfo?.companyIntroduce
            }.lparams(width = matchParent) {
                below(divide)
            }

            companyNameTv = textView {
                id = viewId()
                font(17f, Color.BLACK)
                // The span starts at index 3, so "来自于" stays in the default color and the space
                // and company name after it take the theme color. For "来自于 ACME" the span covers
                // indices 3 to 8.
                val strConten = "来自于 ${if (model?.deviceInfo?.company != null) model?.deviceInfo?.company else "示例企业"}"
                var builder = SpannableStringBuilder()
                        .append(strConten)
                builder.setSpan(ForegroundColorSpan(themeColor), 3, strConten.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                text = builder
                onClick {
                    startActivity(AboutActivity.getCallIntent(ctx))
                }

            }.lparams{
                below(logoImageView)
            }

            indexDesTv = textView {
                id = viewId()
                font(16f,getTitleColor(context))
                // Created as GONE; the block after the layout sets its final visibility by device
                // kind.
                text = "该智能秤含有${indexList?.size}项指标"
                visibility = View.GONE
            }.lparams{
                below(logoImageView)
            }

            // Built outside the DSL, so it is attached explicitly with addView below. Each index
            // name becomes a grey chip with 15dp rounded corners.
            val flowLayout = FlowLayout(context)
            if (indexList != null) {
                for (s in indexList) {
                    var textView = TextView(flowLayout.context)
                    textView!!.text = s
                    textView!!.setPadding(15,5,15,5)
                    textView!!.gravity = Gravity.CENTER
                    textView!!.textSize = 16f
                    var  drawable = GradientDrawable()
                    drawable.setCornerRadius(dip(15).toFloat())
                    drawable.setColor(0xFFF2F2F2.toInt())
                    textView.background = drawable
                    flowLayout.addView(textView)
                }
            }
            indexFlowLayout = flowLayout.lparams(width = matchParent) {
                below(indexDesTv)
            }
            addView(indexFlowLayout)

            // Bottom bar pinned to the parent's bottom edge. Both buttons have width 0 and weight
            // 1, so they split the row equally.
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                backgroundColor = getBackgroudColor(context)
                horizontalPadding = dip(10)
                itemSpace(dip(10))
                val deleteBtn = button {
                    text = "删除"
                    style(Color.WHITE, themeColor, 16f, 0xFFB3B3B3.toInt(), dip(21f))
                    onClick {
                        alert("确定要删除此设备?") {
                            yesButton { presenter.deleteBindDevice(index, model!!) }//点击确定执行删除请求
                            noButton {}//点击取消不做操作
                            isCancelable = true//允许按返回键取消对话框
                        }.show()
                    }
                }.lparams(width = 0) {
                    weight = 1f
                }
                val saveBtn = button {
                    // Bound labels: a Wi-Fi scale shows "预约测量" and anything else "选择设备". The
                    // unbound check further down may replace this text.
                    if (model!!.isWifiScale) {
                        text = "预约测量"
                    } else {
                        text = "选择设备"
                    }
                    style(themeColor, Color.WHITE, 16f, 0, dip(21f))
                    onClick {
                        // A bound BLE scale is first stored under "current_device" and broadcast
                        // as the current device. Every bound device then leaves through
                        // jumpActivity.
                        if (model!!.isBindFlag) {
                            if (model!!.isBleScale) {
                                val helper = SpHelper.initInstance(ctx)
                                val editor = helper.persistentEditor
                                editor.putString("current_device", model!!.mac)
                                editor.apply()
                                LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent(INTENT_CURRENT_DEVICE_CHANGE).putExtra(KEY_CURRENT_DEVICE, model as Parcelable?))
                            }

                            jumpActivity()
                        } else {
                            // An unbound BLE scale goes through the server bind in bindBleDevice.
                            // Any other unbound device is saved locally and opens
                            // BindDeviceActivity, and this screen closes.
                            if (model!!.isBleScale) {
                                bindBleDevice()
                            } else {
                                BindDeviceDao.bindDevice(model!!)
                                startActivity(BindDeviceActivity.getCallIntent(ctx, true))
                                finish()
                            }

                        }
                    }
                }.lparams(width = 0) {
                    weight = 1f
                }

                // An unbound device cannot be deleted, and an unbound BLE scale's button reads
                // "绑定" no matter what label was chosen above.
                if (!model!!.isBindFlag) {
                    deleteBtn.visibility = View.GONE

                    if (model!!.isBleScale) {
                        saveBtn.text = "绑定"
                    }
                }
            }.lparams(width = matchParent, height = dip(50)) {
                alignParentBottom()
            }
        }

        // Runs after the layout exists, so the lateinit views are set. It toggles the index
        // section and picks the fallback logo for the device kind.
        var logoId: Int

        if (model!!.isWristband) {
            indexDesTv!!.visibility = View.GONE
            indexFlowLayout!!.visibility = View.GONE
            logoId = R.drawable.wrist_band_band
        } else {
            indexDesTv!!.visibility = View.VISIBLE
            indexFlowLayout!!.visibility = View.VISIBLE
            logoId = R.drawable.my_device_logo
        }

        // A remote icon is loaded through ImageUtils with logoId passed along. Without an icon,
        // the local drawable is shown directly.
        if (model != null && model!!.deviceInfo != null && model!!.deviceInfo!!.icon != null) {
            ImageUtils.displayImage(model!!.deviceInfo!!.icon, logoImageView, logoId)
        } else {
            logoImageView!!.setImageResource(logoId)
        }
    }

    /**
     * Saves the device through BleCase, then fetches its info again. The save result is only a
     * trigger for the second request, and its content is not read. ProgressBarSubscriber is given
     * this activity.
     */
    fun bindBleDevice() {

        BleCase().saveDevice(model).flatMap(object : Func1<JsonObject, Observable<DeviceInfoModel>> {
            override fun call(jsonObject: JsonObject): Observable<DeviceInfoModel> {
                val dic = DeviceInfoCase()
                return dic.getDeviceInfoWithScaleName(model!!.scaleName, model!!.internalModel, model?.mac)
            }
        }).subscribe(object : ProgressBarSubscriber<DeviceInfoModel>(this) {
            override fun onNext(t: DeviceInfoModel?) {
                // A null info result leaves the screen open with no change.
                if (t == null) return
                if (StringUtils.isNotEmpty(t!!.logo)) {
                    // Downloads the logo ahead of time when the info provides one.
                    ImageUtils.downloadImage(t!!.logo)
                }

                // Same current-device storage and broadcast as the bound-device click, so both
                // paths leave the same state behind.
                if (model!!.isBleScale) {
                    val helper = SpHelper.initInstance(ctx)
                    val editor = helper.persistentEditor
                    editor.putString("current_device", model!!.mac)
                    editor.apply()
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent(INTENT_CURRENT_DEVICE_CHANGE).putExtra(KEY_CURRENT_DEVICE, model as Parcelable?))
                }

                jumpActivity()
            }
        })
    }

    /**
     * Routes by the current user's role, checked in order: master, then friend, remote family or
     * local family, then baby. Every branch finishes this screen, and any other role just closes
     * it. It throws if there is no current user.
     */
    fun jumpActivity() {
        val user = CurUser.curUser

        if (user!!.isMaster) {
            startActivity(MainActivity.getCallIntent(ctx, 0))
        } else if (user!!.isFriendOrRemoteFamily || user!!.isLocalFamily) {
            startActivity(FamilyMeasureActivity.getCallIntent(ctx))
        } else if (user!!.isBaby) {
            startActivity(BabyMeasureActivity.getCallIntent(ctx))
        } else {
            finish()
            return
        }

        finish()
    }

    /**
     * Updates the visible label and the info's showName. The model's alias is not touched here.
     */
    override fun editNameSus(name: String) {
        nameTv.text = name
        // Skipped if the device has no info.
        model!!.deviceInfo?.showName = name

    }

    /**
     * Closes the screen once the presenter reports the delete succeeded.
     */
    override fun deleteSuccess() {
        finish()
    }

    /**
     * Opens the main screen on its first tab without finishing this one.
     */
    override fun chooseDeviceBack() {
        startActivity(MainActivity.getCallIntent(this, 0))
    }

    /**
     * Intentionally empty; all loading happens in initView.
     */
    override fun initData() {
    }

}

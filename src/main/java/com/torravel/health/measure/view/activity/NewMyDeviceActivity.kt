/*
 * Shows the user's bound devices as a list of cards, filled by NewMyDevicePresenter through the
 * MyDeviceView callbacks rendModels and setCurrentDevice. Tapping a card stores its position in
 * chooseIndex and opens DeviceDetailActivity. Later local broadcasts delete the entry at
 * chooseIndex, replace it, or change the current device. modelList and currentDevice are the
 * shared state that every row binding reads. The receiver is registered in initData and
 * unregistered in onDestroy.
 */
package com.torravel.health.measure.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.font
import com.torravel.health.extension.font5
import com.torravel.health.extension.viewId
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.presentation.impl.MyDeviceView
import com.torravel.health.measure.presentation.impl.NewMyDevicePresenter
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider
import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.horizontalMargin

class NewMyDeviceActivity() : KotlinActivityWithPresenter<NewMyDevicePresenter, MyDeviceView>(), MyDeviceView {

    /**
     * The presenter gets this activity as its view, so its results arrive through rendModels and
     * setCurrentDevice.
     */
    override val presenter = NewMyDevicePresenter(this)
    /**
     * Only rendModels sets this, and the receiver's delete and alias branches read it, so those
     * branches need rendModels to have run first.
     */
    lateinit var modelList: ArrayList<TorraVelDeviceModel>
    /**
     * The device shown with the marker; when it is null, no row outside the wristband and
     * WiFi-scale cases shows the marker.
     */
    private var currentDevice: TorraVelDeviceModel? = null
    /**
     * Adapter position of the last tapped row, set in onClick. For example, tapping the third row
     * sets 2, and a later delete broadcast removes modelList[2].
     */
    var chooseIndex = 0

    companion object {
        /**
         * Builds an explicit intent for this screen with no extras.
         */
        fun getCallIntent(context: Context): Intent {
            return Intent(context, NewMyDeviceActivity::class.java)
        }
    }

    /**
     * Delegates to MyDeviceView's implementation rather than the base activity's.
     */
    override fun navigate(intent: Intent) {
        super<MyDeviceView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<MyDeviceView>.navigateAndFinish(intent)
    }

    /**
     * Matches three action strings, and each branch changes modelList or currentDevice and then
     * refreshes the adapter so the rows bind again.
     */
    val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when {
                intent?.action == "intent_delete_device" -> {
                    modelList.removeAt(chooseIndex)
                    // reset hands the shortened list back to the adapter.
                    recycleViewAdapter.reset(modelList)
                }
                intent?.action == "intent_current_device_change" -> {
                    // If the extra is absent, currentDevice becomes null and the marker hides on
                    // the rows that depend on it.
                    currentDevice = intent?.getParcelableExtra("key_current_device")
                    recycleViewAdapter.notifyDataSetChanged()
                }
                intent?.action == "intent_device_alis_change" -> {
                    val model = intent?.getParcelableExtra<TorraVelDeviceModel>("key_alias_change_device")
                    // A missing extra throws here, before modelList is touched.
                    if (model == null) throw NullPointerException()
                    // Removing and then inserting at the same index replaces the entry in place,
                    // keeping every other row's position.
                    modelList.removeAt(chooseIndex)
                    modelList.add(chooseIndex, model)
                    recycleViewAdapter.reset(modelList)
                }
            }
        }
    }

    /**
     * The title bar's right action opens an add flow, and the device list fills the space below
     * it.
     */
    override fun initView() {
        verticalLayout {

            titleBar {
                setCaptionText("设备管理")
                setRightText("添加")
                setRightClickAction {
                    // Master users go to AddDeviceActivity, and all other users go to
                    // BindDeviceActivity.
                    if (curUser.isMaster()) {
                        startActivity(AddDeviceActivity.getCallIntent(context))
                    } else {
                        startActivity(BindDeviceActivity.getCallIntent(context))
                    }
                }
            }

            recyclerView {
                backgroundColor = 0xfff2f2f2.toInt()
                layoutManager = LinearLayoutManager(context)
                // Puts an 8dp gap between cards.
                addItemDecoration(SpaceDivider(dip(8)))
                adapter = recycleViewAdapter
            }.lparams(matchParent) {
                horizontalMargin = dip(10)
                topMargin = dip(10)
            }
        }
    }

    /**
     * Registers the receiver with the same three actions that onReceive matches, then asks the
     * presenter to load the list.
     */
    override fun initData() {
        var itf = IntentFilter()
        itf.addAction("intent_delete_device")
        itf.addAction("intent_current_device_change")
        itf.addAction("intent_device_alis_change")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadCastReceiver, itf)
        presenter.initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData so the manager no longer calls the receiver
        // after this activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiver)
    }

    /**
     * Built on first access, which is initView's recyclerView block. The converter object keeps
     * its own view fields, filled by createView and read by initData.
     */
    val recycleViewAdapter by lazy {
        ListAdapter<TorraVelDeviceModel>(holderConverterFactory = {
            object : HolderConverter<TorraVelDeviceModel>() {
                /**
                 * Rounded white background used by the cards this converter creates.
                 */
                val gd = GradientDrawable().apply {
                    cornerRadius = dip(5).toFloat()
                    setColor(Color.WHITE)
                }

                /**
                 * Each card is 80dp high, with the logo at the start, the name beside it, the bind
                 * time under the name, and the marker in the bottom-end corner.
                 */
                override fun createView(context: Context): RelativeLayout {
                    return context.relativeLayout {
                        background = gd

                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(80))
                        // A generated id lets nameTv's RIGHT_OF rule point at this view.
                        logoImageView = imageView {
                            id = viewId()
                            imageResource = R.drawable.my_device_logo
                            maxHeight = dip(14)
                            maxWidth = dip(72)
                            scaleType = ImageView.ScaleType.CENTER_INSIDE

                        }.lparams(dip(60), dip(60)) {
                            setMarginStart(dip(15))
                            addRule(RelativeLayout.CENTER_VERTICAL)
                        }

                        // Gets an id so timeTv can align left of it and sit below it.
                        nameTv = textView {
                            id = viewId()
                            font(16f, Color.BLACK)
                        }.lparams {
                            addRule(RelativeLayout.RIGHT_OF, logoImageView.id)
                            topMargin = dip(18)
                            setMarginStart(dip(15))
                        }

                        timeTv = textView {
                            font5()
                        }.lparams {
                            addRule(RelativeLayout.ALIGN_LEFT, nameTv.id)
                            addRule(RelativeLayout.BELOW, nameTv.id)
                            topMargin = dip(5)
                        }

                        chooseImage = imageView {
                            id = viewId()
                            imageResource = R.drawable.choose_device_image
                            setBackgroundColor(themeColor)
                        }.lparams {
                            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                        }

                    }
                }

                /**
                 * Assigned in createView, so initData must only run after createView on this
                 * converter.
                 */
                lateinit var logoImageView: ImageView
                lateinit var nameTv: TextView
                lateinit var timeTv: TextView
                lateinit var chooseImage: ImageView

                override fun initData(data: TorraVelDeviceModel, index: Int) {
                    // Without deviceInfo no image is loaded, and the logo is left as it is. The
                    // fallback drawable depends on the device type.
                    if (data.deviceInfo != null) {
                        if (data.isWristband()) {
                            ImageUtils.displayImage(data.deviceInfo.icon, logoImageView, R.drawable.wrist_band_band)
                        } else {
                            ImageUtils.displayImage(data.deviceInfo.icon, logoImageView, R.drawable.my_device_logo)
                        }
                    }

                    // When the alias is empty, the name is built from a prefix plus shortName or a
                    // default. For example, a wristband with a null shortName shows the prefix
                    // followed by "Band".
                    val nameStr = if (StringUtils.isEmpty(data.alias)) {
                        if (data.isWristband()) {
                            "智能手环-" + (data.shortName ?: "Band")
                        } else {
                            "智能秤-" + (data.shortName ?: "Scale")
                        }
                    } else data.alias
                    nameTv.text = nameStr
                    timeTv.text = data.bindTimeStr


                    // Wristbands always show the marker and WiFi scales never do. Any other device
                    // shows it only when its mac equals currentDevice's mac.
                    if (data.isWristband()) {
                        chooseImage.visibility = View.VISIBLE
                    } else if (data.isWifiScale()) {
                        chooseImage.visibility = View.GONE
                    } else {
                        if (currentDevice == null) chooseImage.visibility = View.GONE
                        else chooseImage.visibility = if (currentDevice?.mac != data.mac) View.GONE else View.VISIBLE
                    }
                }

                override fun onClick(data: TorraVelDeviceModel, index: Int) {
                    if (data.deviceInfo == null) {
                        // deviceInfo is looked up through the presenter on the first tap and
                        // stored back into the model, so later bindings can load its icon.
                        data.deviceInfo = presenter.getDevInfoModel(data.internalModel, data.scaleName)
                    }
                    chooseIndex = index
                    // A null or empty bind time becomes an empty string before it is passed on.
                    if (TextUtils.isEmpty(data.bindTimeStr)) data.bindTimeStr = ""
                    // The tapped index is also sent to the detail screen alongside the model and
                    // its bind time.
                    startActivity(DeviceDetailActivity.getCallIntent(context, data, data.bindTimeStr, index))
                }
            }
        })
    }

    /**
     * Rebinds every row so the marker follows the new device.
     */
    override fun setCurrentDevice(currentDevice: TorraVelDeviceModel?) {
        this.currentDevice = currentDevice
        recycleViewAdapter.notifyDataSetChanged()
    }

    override fun rendModels(list: List<TorraVelDeviceModel>, currentDevice: TorraVelDeviceModel?) {
        // The cast requires the presenter to pass an ArrayList. The receiver later mutates this
        // same list object in place.
        this.modelList = list as ArrayList<TorraVelDeviceModel>
        this.currentDevice = currentDevice
        // Logs the current device's mac, or null when there is none.
        LogUtils.log(javaClass.simpleName, "currentDevice:" + currentDevice?.mac)
        recycleViewAdapter.reset(modelList)
    }
}

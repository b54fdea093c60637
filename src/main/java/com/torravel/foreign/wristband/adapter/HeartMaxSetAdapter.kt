/*
 * Builds a list adapter for a heart-rate interval screen with three row kinds, chosen by the
 * data's type. A header row holds a switch and a maximum-heart-rate picker, description rows show
 * a tinted dot, title, value and text, and a spacer row covers any other data. The header row
 * reads and writes isOpen and defineMax on the shared presenter, and choosing a value also calls
 * presenter.initData(). The second lambda maps HeartHeadModel to 0, HeartDesModel to 1 and
 * anything else to -1, and the first lambda turns those codes into converters.
 */
package com.torravel.foreign.wristband.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.datapicker.BaseDataPickerDialog
import com.torravel.health.other.widget.dialog.IntValuePickerDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.model.HeartDesModel
import com.torravel.health.wristband.model.HeartHeadModel
import com.torravel.health.wristband.view.presenter.HeartRateIntervalPresenter
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout

/**
 * The adapter starts with an empty list; in each converter, createView must run before initData,
 * because initData uses the lateinit views that createView assigns.
 */
class HeartMaxSetAdapter(val ctx: Context, val themeColor: Int, val presenter: HeartRateIntervalPresenter)  : AmazingAdapter<Any, Any>(listOf(),{
    /**
     * Declared inside the factory lambda, so each factory call gets its own lazy delegate; only
     * the header's createView reads it.
     */
    val spHelper by lazy { SpHelper.getInstance() }
    when(it){
        0->object:HolderConverter<HeartHeadModel>(){
                lateinit var chooseDialog: BaseDataPickerDialog
                lateinit var maxHeartRly: RelativeLayout
                lateinit var maxHeartMinTv: TextView
                lateinit var maxHeartDv: View
                lateinit var switchBtn: SwitchButton

                override fun initData(data: HeartHeadModel, index: Int) {
                    switchBtn.setThemeColor(themeColor)
                    switchBtn.setChangeListener(object: SwitchButton.ChangeStateListener {
                        override fun onChangeState(isChecked: Boolean) {
                            // Turning the switch on opens the picker unless it is already showing,
                            // so a maximum can be chosen at once; turning it off only hides the
                            // row and divider.
                            if (isChecked && !chooseDialog.isShowing()) {
                                chooseDialog.show()
                            }
                            maxHeartDv.setVisibility(if ((isChecked)) View.VISIBLE else View.GONE)
                            maxHeartRly.setVisibility(if ((!isChecked)) View.GONE else View.VISIBLE)
                            // Storing the state on the presenter lets a later bind restore the
                            // switch and row visibility through the code below.
                            presenter.isOpen = isChecked
                        }
                    })

                    val open = presenter.isOpen
                    val defineMax = presenter.defineMax

                    switchBtn.setChecked(open)
                    if (open) {
                        maxHeartRly.setVisibility(View.VISIBLE)
                        maxHeartDv.setVisibility(View.VISIBLE)
                        // The label is the per-minute string, a space, then the stored maximum,
                        // for example the label followed by " 150".
                        maxHeartMinTv.setText(ctx.resources.getString(R.string.numberOfHeartbeatsPerMinute) + " " + defineMax.toString()
                        )
                    } else {
                        maxHeartRly.setVisibility(View.GONE)
                        maxHeartDv.setVisibility(View.GONE)
                    }
                }

                override fun createView(context: Context): View {
                    // Falls back to 150 when nothing is stored under this key; the value only
                    // seeds the picker, whose range is 30 to 225.
                    val maxHeartRate = spHelper.getWristbandInt("key_define_heart_rate_interval_value", 150)

                    // The dialog is built before the views are looked up, yet its listener touches
                    // maxHeartMinTv only when a value is chosen, by which time the assignment
                    // below has run.
                    chooseDialog =
                            IntValuePickerDialog.Builder()
                                    .maxValue(225).minValue(30).defaultValue(maxHeartRate)
                                    .chooseListener(object : IntValuePickerDialog.valueChooseListener {
                                        override fun onChoose(num: Int) {
                                            // defineMax is set before initData so the presenter
                                            // works from the new maximum; the label is then
                                            // updated directly instead of waiting for a rebind.
                                            presenter.defineMax = num
                                            presenter.initData()
                                            maxHeartMinTv.setText(context.resources.getString(R.string.numberOfHeartbeatsPerMinute) + " " + num.toString()
                                            )
                                        }
                                    }).themeColor(themeColor).context(context).build()
                    val v = context.layoutInflater.inflate(R.layout.item_heart_max_head, null);
                    switchBtn = v.findViewById(R.id.heartRate_max_switch) as SwitchButton
                    maxHeartDv = v.findViewById(R.id.heartRate_max_setDv)
                    maxHeartRly = v.findViewById(R.id.heartRate_max_setRl) as RelativeLayout
                    maxHeartMinTv = v.findViewById(R.id.heartRate_max_setTv) as TextView
                    // Tapping the visible row reopens the picker to change the maximum again.
                    maxHeartRly.onClick {
                        chooseDialog.show()
                    }
                    return v
                }
        }
        1->object:HolderConverter<HeartDesModel>(){
            lateinit var titleIv: ImageView
            lateinit var titleName: TextView
            lateinit var titleValue: TextView
            lateinit var des: TextView
            override fun initData(data: HeartDesModel, index: Int) {
                titleName.text = data.titleName
                // The dot is the round indicator drawable recoloured with the row's titleDotColor.
                titleIv.setImageBitmap(ImageUtils.replaceColorPix(context, R.drawable.round_dot_indicator, data.titleDotColor))
                titleValue.text = data.titleValue
                des.text = data.des
            }

            override fun createView(context: Context): View {
                val v = context.layoutInflater.inflate(R.layout.item_heart_max_rv, null)
                titleIv = v.findViewById(R.id.titleIv) as ImageView
                titleName = v.findViewById(R.id.titleName) as TextView
                titleValue = v.findViewById(R.id.titleValue) as TextView
                des = v.findViewById(R.id.des) as TextView
                return v
            }
        }
        else->object:HolderConverter<String>(){
            // Spacer rows show no data, so binding does nothing.
            override fun initData(data: String, index: Int) {

            }
            override fun createView(context: Context): View {
                return context.relativeLayout {
                    // An opaque light-gray strip, full width and 20 dp tall, separates the
                    // sections.
                    backgroundColor = 0xfff4f4f4.toInt()
                    layoutParams = ViewGroup.LayoutParams(matchParent, context.dip(20))
                }
            }

            override fun onClick(data: String, index: Int) {
            }
        }
    }
}, { data,position->
    when(data){
        is HeartHeadModel ->{0}
        is HeartDesModel ->{1}
        else->{-1}
    }
}){
}

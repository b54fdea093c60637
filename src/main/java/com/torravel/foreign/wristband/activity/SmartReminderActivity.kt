/*
 * Builds the smart reminder settings screen: a title bar whose right icon saves through the
 * presenter and closes, and a RecyclerView whose first row is a master switch followed by the
 * reminder items. The presenter pushes data in through rendRecyclerView, which stores the items
 * and gives the adapter a mixed list holding a Boolean and then WristItemData entries. resetView
 * rebuilds that list from the stored items for a given switch state. The item decoration reads
 * notificationList to space and draw group dividers, so that list must match the rows shown after
 * position 0. initData loads data, may start two services and asks for notification permission.
 */
package com.torravel.foreign.wristband.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.torravel.foreign.wristband.adapter.SmartReminderAdapter
import com.torravel.health.R
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.measure.model.AndroidPermissionCenter
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.wristband.service.InterceptService
import com.torravel.health.wristband.service.NotificationCollectorMonitorService
import com.torravel.health.wristband.util.BackgroundUtil
import com.torravel.health.wristband.view.presenter.SmartReminderPresenter
import com.torravel.health.wristband.view.presenter.SmartReminderView
import com.torravel.health.wristband.view.widget.WristItemData

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class SmartReminderActivity : KotlinActivityWithPresenter<SmartReminderPresenter, SmartReminderView>(), SmartReminderView {

    lateinit var notificationRecyclerView: RecyclerView
    lateinit var recyclerAdapter: SmartReminderAdapter
    /**
     * Items shown after the master switch row; the decoration indexes it with adapterPosition - 1.
     * rendRecyclerView replaces the reference, and resetView reuses whatever it last stored.
     */
    var notificationList=ArrayList<WristItemData>()

    override val presenter = SmartReminderPresenter(this)

    companion object {
        const val COMMON_ITEM = 1
        const val MASTER_SWITCH_ITEM = 0

        fun getCallIntent(context: Context) = Intent(context, SmartReminderActivity::class.java)
    }

    override fun initView() {

        verticalLayout {
            backgroundColor = 0xfff4f4f4.toInt()

            titleBar {
                captionText = context.resources.getString(R.string.wristbandSetSmartReminders)
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.title_right_choose_image)
                // Recolors the check icon to the theme color before it is shown.
                val newBitmap = ImageUtils.replaceColorPix(themeColor, bitmap)
                rightIv.setImageBitmap(newBitmap)
                // Tapping the right icon persists the current settings through the presenter and
                // then closes the screen.
                rightClickAction = {
                    presenter.saveToSpHelper()
                    finish()
                }
            }

            notificationRecyclerView =
                    recyclerView {
                        layoutManager = LinearLayoutManager(context)
                        overScrollMode = View.OVER_SCROLL_NEVER
                        addItemDecoration(object : RecyclerView.ItemDecoration() {
                            val paint = Paint()
                            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                                val adapterPosition = parent.getChildAdapterPosition(view)
                                // position 0 is the master switch, so items are shifted by one
                                if (adapterPosition<=0||adapterPosition>notificationList.size){
                                    return
                                }
                                // Maps adapter position to list index, e.g. position 3 reads
                                // notificationList[2].
                                val paraInfo = notificationList[adapterPosition - 1]
                                // The first row of a group gets a 21dp gap above it; every other
                                // row gets 1dp, which leaves room for the divider drawn in onDraw.
                                if(paraInfo.isGroupFirst&&adapterPosition==0){
                                    outRect.top = dip(21)
                                }else if(paraInfo.isGroupFirst&&adapterPosition!=0){
                                    outRect.top = dip(21)
                                }else{
                                    outRect.top = dip(1)
                                }
                                // The last row of a group also gets 1dp below it for the closing
                                // divider.
                                if (paraInfo.isGroupEnd){
                                    outRect.bottom= dip(1)
                                }
                            }

                            // Paints into the gaps reserved by getItemOffsets, using the same
                            // position-to-index mapping, so both methods must agree on which rows
                            // are group first or group end.
                            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                                val resourceColor = context.resources.getColor(R.color.list_divider_color)

                                for (i in 0..parent.childCount-1){
                                    val child = parent.getChildAt(i)
                                    val adapterPosition = (child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                                    // Skips the master switch row at position 0. When the switch
                                    // is off, only position 0 is shown, so nothing is drawn even
                                    // though notificationList still holds items.
                                    if (adapterPosition<=0||adapterPosition>notificationList.size){
                                        continue
                                    }

                                    val paraInfo = notificationList[adapterPosition - 1]
                                    if (paraInfo.isGroupFirst){
                                        paint.color = resourceColor
                                        // A 1dp full-width line sits directly above the child, at
                                        // the bottom of its 21dp gap.
                                        c.drawRect(0f,child.top - dip(1).toFloat(),parent.width.toFloat(),child.top.toFloat(),paint)
                                    }else{
                                        // indented divider: colored line after the first 50dp, white before it
                                        val splitWidth = dip(50)

                                        paint.color = resourceColor
                                        c.drawRect(splitWidth.toFloat(),child.top - dip(1).toFloat(),parent.width.toFloat(),child.top.toFloat(),paint)
                                        paint.color = Color.WHITE
                                        c.drawRect(0f,child.top - dip(1).toFloat(),splitWidth.toFloat(),child.top.toFloat(),paint)
                                    }

                                    // Draws into the 1dp bottom offset reserved for the group's
                                    // last row.
                                    if (paraInfo.isGroupEnd){
                                        paint.color = resourceColor
                                        c.drawRect(0f,child.bottom.toFloat(),parent.width.toFloat(),child.bottom.toFloat()+dip(1),paint)
                                    }

                                }
                            }
                        })
                        recyclerAdapter = SmartReminderAdapter(themeColor,presenter)
                        adapter = recyclerAdapter
                    }
        }
    }

    override fun initData() {
        presenter.initData()
        try {
            // Starts the services only when BackgroundUtil reports the app is not in the
            // background. Exceptions are printed and swallowed, so the permission check below
            // still runs.
            if (!BackgroundUtil.isBackground(this@SmartReminderActivity)) {
                val intercept = Intent(this@SmartReminderActivity, InterceptService::class.java)
                startService(intercept)
                val monitor = Intent(this@SmartReminderActivity, NotificationCollectorMonitorService::class.java)
                startService(monitor)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        AndroidPermissionCenter.ensureNotificationPermission(this)
    }

    /**
     * Stores the items for the decoration and resetView, then passes the adapter a Boolean switch
     * state at index 0. The items follow only when the switch is on, e.g. true with 4 items gives
     * 5 entries, and false gives 1.
     */
    override fun rendRecyclerView(notificationList: ArrayList<WristItemData>,masterSwitch:Boolean) {
        this.notificationList=notificationList
        val filterList=ArrayList<Any>()
        if (masterSwitch){
            filterList.add(masterSwitch)
            filterList.addAll(notificationList)
        }else{
            filterList.add(masterSwitch)
        }
        recyclerAdapter.reset(filterList)
    }

    /**
     * Rebuilds the same shape from the stored notificationList without new data from the
     * presenter, so the items reappear when checked becomes true.
     */
    override fun resetView(checked: Boolean) {
        val filterList=ArrayList<Any>()
        if (checked){
            filterList.add(checked)
            filterList.addAll(notificationList)
        }else{
            filterList.add(checked)
        }
        recyclerAdapter.reset(filterList)
    }

}

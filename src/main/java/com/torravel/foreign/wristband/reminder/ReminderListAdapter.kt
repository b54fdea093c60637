/*
 * Builds the rows of a reminder settings list. Items that are WristItemData get row type 1 and
 * every other item gets type 0, and createReminderItem turns that type into a view. Type 0 is a
 * description with a master switch row, and other types are WristItemView rows. Both kinds send
 * switch changes to the shared ReminderPresenter. The adapter's viewType goes into the master
 * switch's themeColor and into the WristItemView constructor.
 */
package com.torravel.foreign.wristband.reminder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.adapter.BaseListAdapter
import com.torravel.health.di.linearLayoutFactory
import com.torravel.health.di.makeDescriptionStyle
import com.torravel.health.di.makeTextTitleStyle
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.wristband.view.settings.ReminderPresenter
import com.torravel.health.wristband.view.widget.WristItemData
import com.torravel.health.wristband.view.widget.WristItemView
import com.dravanex.health.R
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.gravity
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin

// Item view type: 1 for wristband reminder items, 0 for the master switch row
class ReminderListAdapter(private val viewType: Int,
                          private val presenter: ReminderPresenter) : BaseListAdapter<Any, Any>(emptyList(),
        { createReminderItem(it, viewType, presenter) }, { data, index -> if (data is WristItemData) 1 else 0 })


/**
 * Maps the row type chosen by the adapter's selector to a new item view. Type 0 yields the master
 * switch row, and any other value yields a WristItemView.
 */
private fun createReminderItem(type: Int, viewType: Int, presenter: ReminderPresenter): BaseItemView<*> {
    return when (type) {
        0 -> object : BaseItemView<Any>() {
            // This field is assigned in createView, so bind and setSwitchChecked must run only
            // after the view exists, or the lateinit access throws.
            lateinit var switchBtn: SwitchButton
            override fun createView(context: Context): LinearLayout {
                return context.verticalLayout {
                    textView {
                        makeDescriptionStyle()
                        textResource = R.string.smartRemindersDescription
                    }.lparams { verticalMargin = dip(5); marginStart = dip(20) }
                    // A horizontal row with a fixed height of 50dp holds the title, a stretching
                    // gap and the switch.
                    ankoView(linearLayoutFactory) {
                        backgroundColor = Color.WHITE
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            makeTextTitleStyle()
                            textResource = R.string.smartRemindersAllowNotification
                        }.lparams { marginStart = dip(20) }
                        // A zero-width space with weight 1 takes the spare width, which pushes the
                        // switch to the end edge.
                        space { }.lparams(width = 0, height = matchParent) { weight = 1f }
                        switchBtn = SwitchButton(context).apply {
                            themeColor = viewType
                            isChecked = false
                            // When the user toggles the switch, the presenter turns the master
                            // setting on or off.
                            setChangeListener {
                                presenter.setMasterEnabled(it)
                            }
                        }.lparams { gravity = Gravity.END or Gravity.CENTER_VERTICAL; marginEnd = dip(20) }
                        addView(switchBtn)
                    }.lparams(width = matchParent, height = dip(50)) { }
                }
            }

            override fun bind(data: Any, position: Int) {
                // The data for this row must be a Boolean, or the cast throws a
                // ClassCastException.
                setSwitchChecked(data as Boolean, position)
            }

            fun setSwitchChecked(checked: Boolean, position: Int) {
                switchBtn.isChecked = checked
            }
        }
        else -> WristItemView(viewType).apply {
            // The presenter receives the row index and the new state, and the row's own switch is
            // set to match.
            changeCallback = { index, isOpen ->
                presenter.setItemChecked(index, isOpen); switchBtn.isChecked = isOpen
            }
        }
    }
}

/*
 * Shows the saved addresses in one of two modes taken from the launching intent. In manage mode a
 * tapped row opens the address form. In select mode a tapped row is returned to the caller, unless
 * edit is switched on. The presenter delivers lists through render, which resets the adapter. In
 * select mode the title bar's right button toggles edit, and that state is copied into the
 * adapter's sections and into newly rendered models. The bottom button always opens an empty form.
 */
package com.torravel.health.user.presentation.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.widget.LinearLayout

import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.user.model.AddressModel
import com.torravel.health.user.presentation.holder.AddressHolderConverter
import com.torravel.health.user.presentation.presenter.AddressListPresenter
import com.torravel.health.user.presentation.presenter.AddressListView

import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class AddressListActivity: KotlinActivityWithPresenter<AddressListPresenter, AddressListView>(), AddressListView {
    companion object {
        const val KEY_TYPE = "key_type"
        const val KEY_ADDRESS_MODEL = "key_address_model"
        const val TYPE_MANAGE = 0
        const val TYPE_SELECT = 1
    }

    override val presenter = AddressListPresenter(this)

    /**
     * Set from the intent in initView; it decides both the title bar's edit button and what a row
     * tap does.
     */
    var type = TYPE_MANAGE
    var inEdit = false
    val adapter by lazy {
        ListAdapter(emptyList<AddressModel>()) {
            AddressHolderConverter(themeColor).apply {
                // A tap opens the form with the tapped model while managing or editing. Otherwise
                // the model goes back with RESULT_OK and the screen closes, so a selecting caller
                // must have started it for a result.
                onClickListener = { data, i -> if (type == TYPE_MANAGE || inEdit)
                    startActivity<AddressNewActivity>("key_address" to data)
                else {
                    setResult(Activity.RESULT_OK, Intent().putExtra(KEY_ADDRESS_MODEL, data))
                    finish()
                } }
            }
        }
    }
    // Opens the new-address form once when selecting and no address exists yet
    var firstLoadFlag = true

    override fun initData() {
    }

    override fun initView() {
        // The literal equals KEY_TYPE; a missing extra falls back to manage mode.
        type = intent.getIntExtra("key_type", TYPE_MANAGE)
        verticalLayout {
            bottomPadding = dip(10)

            titleBar {
                setCaptionText("地址管理")

                if(type == TYPE_SELECT) {
                    setRightText("编辑")
                    setRightClickAction {
                        if (inEdit) {
                            inEdit = false
                            setRightText("编辑")
                        } else {
                            setRightText("完成")
                            inEdit = true
                        }

                        // The flag is pushed into every section and then notifyDataSetChanged is
                        // called, so rows already on screen redraw in the new state.
                        adapter.sections.forEach{
                            it.inEdit = inEdit
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            recyclerView {
                layoutManager = LinearLayoutManager(context)

                adapter = this@AddressListActivity.adapter

                addItemDecoration(this@AddressListActivity.adapter.LinearDivider { data, i, view, parent ->
                    AmazingAdapter.Divider(dip(1), dip(10), color = Color.LTGRAY)
                })
            }.lparams(matchParent, 0) { topMargin = dip(10); weight = 1f }

            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                horizontalPadding = dip(10)

                button("添加新地址") {
                    themeColorBg()
                    onClick {
                        startActivity<AddressNewActivity>()
                    }
                }.lparams(matchParent)
            }.lparams(matchParent) { gravity = Gravity.BOTTOM }
        }
    }

    override fun render(addresses: List<AddressModel>) {
        // Marks fresh models while editing so a reload keeps rows in the current edit state.
        if (inEdit) {
            addresses.forEach{
                it.inEdit = true
            }
        }
        adapter.reset(addresses)
        // The first empty render in select mode opens the form and clears the flag, so later empty
        // renders stay on the list.
        if(firstLoadFlag && addresses.isEmpty() && type == TYPE_SELECT) {
            firstLoadFlag = false
            startActivity<AddressNewActivity>()
        }
    }
}

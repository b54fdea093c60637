/*
 * Builds a screen for adding a new address or editing one passed in the intent under KEY_ADDRESS,
 * and chooses between the two modes by whether address is null. initView builds the Anko layout
 * and assigns the view fields, so it has to run before initData, which fills those views from
 * address. Province, city and area live in addressEt as one space-separated string. Both initData
 * and the picker callback write that string, and getAddressFromAddressEt splits it back apart.
 * Save and delete go to the presenter, and any BizErrorException is shown as a toast.
 */
package com.torravel.health.user.presentation.activity

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.drawable.SectionBgDrawable
import com.torravel.health.domain.base.exception.BizErrorException
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.sectionBg
import com.torravel.health.extension.strokeBg
import com.torravel.health.extension.itemSpace
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.dialog.AddressPickerDialog
import com.torravel.health.user.model.AddressModel
import com.torravel.health.user.presentation.presenter.AddressNewPresenter
import com.torravel.health.user.presentation.presenter.AddressNewView
import kotlin.text.isBlank
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.style
import org.jetbrains.anko.padding
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.custom.ankoView

class AddressNewActivity:KotlinActivityWithPresenter<AddressNewPresenter,AddressNewView>(),AddressNewView {
    override val presenter: AddressNewPresenter=AddressNewPresenter(this)

    /**
     * These lateinit views are assigned only inside initView, so reading any of them before
     * initView has run throws UninitializedPropertyAccessException.
     */
    lateinit var contactNameEt:EditText
    lateinit var contactPhoneEt:EditText
    lateinit var streetEt:EditText
    /**
     * addressEt is a plain TextView that the user cannot type into; it changes only through
     * initData or the picker, always in the form "province city area".
     */
    lateinit var addressEt:TextView
    lateinit var zipCodeEt:EditText
    lateinit var qqEt:EditText

    /**
     * A null address means a new entry is being created. A non-null address means an edit, and its
     * addressId is copied into the model that buildAddress returns.
     */
    var address:AddressModel?=null
    /**
     * isDefault is set once from the loaded address and then only by the switch; buildAddress
     * reads it when it makes the model.
     */
    var isDefault:Boolean=false

    companion object {
        const val KEY_ADDRESS:String="key_address"
    }
    override fun initView() {
        //可能是更新地址也可能是添加新地址
        address=intent.getParcelableExtra(KEY_ADDRESS)
        // Only a stored value of exactly 1 counts as default, so 0 or 2 gives false, and a missing
        // address also gives false.
        isDefault= address?.let { it.isDefault==1 }?:false

        val leftPaddingValue=dip(10)
        val textViewWidth=dip(80)
        // Labels are 80dp wide, so each input starts at 80 + 15 = 95dp and sits just to the right
        // of its label.
        val editMarginStart=textViewWidth+dip(15)

        verticalLayout {
            bottomPadding = dip(10)
            titleBar {
                // The caption shows which mode the screen is in: creating or editing.
                if (address==null){
                    setCaptionText("新地址")
                }else
                    setCaptionText("地址")
            }.lparams(width = matchParent, height = dip(50))


            verticalLayout {
                sectionBg(leftPaddingValue)

                frameLayout {
                    textView("联系人")
                    contactNameEt = editText {
                        hint = "必填，请输入姓名"
                    }
                }



                frameLayout {
                    textView("手机号码")
                    contactPhoneEt = editText {
                        hint = "必填，请输入手机号码"
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                }



                // The click handler is on the whole row, not just the text, so tapping anywhere on
                // the row opens the region picker.
                frameLayout {
                    //地址选择对话框的弹出
                    onClick {
                        showAddressPick()
                    }
                    textView("省、市、区")
                    addressEt = textView {
                        hint = "必填，请选择省市区"
                    }
                }

                frameLayout {
                    textView("街道地址")
                    streetEt = editText {
                        maxLines=3
                        hint = "必填，请输入详细地址"
                    }
                }



                frameLayout {
                    textView("邮政编码")
                    zipCodeEt = editText {
                        hint = "选填，请输入邮政编码"
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                }

                frameLayout {
                    textView("QQ")
                    qqEt = editText {
                        hint = "选填，请输入QQ号码"
                        inputType = InputType.TYPE_CLASS_NUMBER

                    }
                }
            }.lparams(width = matchParent, height = wrapContent) {
                topMargin = dip(30)
            }.style { view ->
                if (view is TextView) {
                    view.textSize = 14f
                    view.textColor = Color.BLACK
                    view.padding = dip(0)
                }
                // Each row gets a minimum height of 45dp and the shared horizontal padding.
                if (view is FrameLayout) {
                    view.horizontalPadding = leftPaddingValue
                    view.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    view.minimumHeight = dip(45)
                } else if (view is EditText || view == addressEt) {
                    view.background = null
                    view.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                        marginStart = editMarginStart
                        gravity = Gravity.CENTER_VERTICAL
                    }
                } else if (view is TextView) {
                    view.layoutParams = FrameLayout.LayoutParams(textViewWidth, wrapContent).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
            }


            //仅用于更新地址的情况，显示是否设为默认地址的选项
            if (address != null) {
                // The default-address switch row only makes sense for an existing address, so it
                // is built only in edit mode.
                relativeLayout {
                    background = SectionBgDrawable(context)
                    horizontalPadding = leftPaddingValue
                    minimumHeight = dip(44)

                    textView("设为默认地址").lparams {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                    ankoView({ SwitchButton(it) }) {
                        //是否是默认地址的渲染
                        setChecked(isDefault)
                        setThemeColor(this@AddressNewActivity.themeColor)
                        // The switch only updates the field; nothing is stored until Save calls
                        // buildAddress.
                        setChangeListener { isChecked -> isDefault=isChecked }
                    }.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                }.lparams {
                    topMargin = dip(20)
                }


            }

            // This weighted space takes up the leftover height, which pushes the button bar to the
            // bottom of the screen.
            space()
                    .lparams(width = matchParent, height = 0){
                        weight=1f
                    }

            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                horizontalPadding = dip(10)

                itemSpace(dip(10))

                //仅在更新地址时显示删除按钮
                if (address != null) {
                    // When present, the Delete and Save buttons each have weight 1 and split the
                    // width evenly. In create mode Save alone takes the full width.
                    button {
                        text = "删除地址"
                        strokeBg()

                        onClick { deleteAddress() }

                    }.lparams(width = 0) {
                        weight = 1f
                    }
                }

                button {
                    text = "保存"
                    themeColorBg()
                    onClick { saveAddress() }

                }.lparams(width = 0) {
                    weight = 1f
                }

            }.lparams(width = matchParent) {
                gravity = Gravity.BOTTOM
            }


        }




    }

    override fun initData() {
        // Fills the fields only when editing; in create mode the hints stay visible.
        if (address!=null){
            contactNameEt.setText(address?.contactName)
            contactPhoneEt.setText(address?.contactPhone)
            qqEt.setText(address?.qq)
            zipCodeEt.setText(address?.zipCode)
            streetEt.setText(address?.street)
            // Writes the region in the same space-joined format that getAddressFromAddressEt
            // splits apart.
            addressEt.setText("${address?.province} ${address?.city} ${address?.area}")
        }
    }



    /**
     * Checks the fields in this order: contact name, phone, then region and street. The first
     * failure throws BizErrorException, which the caller shows as a toast. Zip code, QQ and area
     * are not checked.
     */
    fun buildAddress():AddressModel{

        if (contactNameEt.text.isBlank()){
            throw BizErrorException("请填写有效的联系人")
        }

        if (contactPhoneEt.text.isBlank()||StringUtils.checkMobilePhoneNumber(contactPhoneEt.text.toString()).not()){
            throw BizErrorException("请填写有效的手机号码")
        }

        // area may be empty here, because an address with only a province and city still passes
        // the check below.
        val (province,city,area)=getAddressFromAddressEt()

        if (province.isBlank()||city.isBlank()||streetEt.text.isBlank()){
            throw  BizErrorException("请填写有效的地址")
        }

        // For a new address, addressId is null.
        return AddressModel(
                addressId = address?.addressId,
                contactName = contactNameEt.text.toString(),
                contactPhone =contactPhoneEt.text.toString(),
                province = province,
                city = city,
                area = area,
                street = streetEt.text.toString(),
                qq = qqEt.text.toString(),
                zipCode = zipCodeEt.text.toString(),
                isDefault = if (isDefault) 1 else 0
        )
    }


    //获得地址编辑组件上的字符串 省、市、区
    fun getAddressFromAddressEt():Triple<String,String,String>{
        // When nothing has been picked yet, all three parts stay as empty strings.
        var province=""
        var city=""
        var area=""
        if (addressEt.text.isBlank().not()){
            // The split is on single spaces. For example, "A B C" gives province A, city B and
            // area C, while "A B" leaves area as "".
            val addressArr=addressEt.text.split(" ")
            province=addressArr[0]
            city=addressArr[1]
            if (addressArr.size>2){
                area=addressArr[2]
            }
        }

        return Triple(province,city,area)
    }

    fun deleteAddress(){
        // This does nothing unless an existing address with a non-null addressId was loaded.
        address?.let {
            it.addressId?.let { addressId ->
                MessageDialog.Builder()
                        .setMessage("您确定要删除这条地址?")
                        .setContext(this@AddressNewActivity)
                        .setDialogButtonClickListener(object :BaseDialog.DefaultDialogButtonClickListener(){
                            // The delete request is sent only after the user confirms the dialog.
                            override fun onConfirmClick() {
                                try {
                                    presenter.deleteAddress(addressId)
                                }catch (err:BizErrorException){
                                    toast(err.message!!)
                                }
                            }
                        })
                        .build().show()
            }
        }
    }


    fun saveAddress(){
        try {
            // buildAddress throws before the presenter call, so the presenter never receives an
            // incomplete address.
            val adr=buildAddress()
            presenter.saveAddress(adr)
        }catch (err:BizErrorException){
            toast(err.message!!)
        }
    }




    //地址选择对话框的显示
    fun showAddressPick(){
        // The current selection is passed to the picker as its starting values; these are empty
        // strings when nothing has been chosen yet.
        val (province,city,area)=getAddressFromAddressEt()
        val picker= AddressPickerDialog(this,province,city,area)
        picker.themeColor=themeColor
        picker.initPk()
        // The confirm callback writes the same space-joined format, so a later save or reopening
        // of the picker parses it the same way.
        picker.onConfirmListener = {p,c,a->
            addressEt.text="$p $c $a"
        }
        picker.show()
    }




}

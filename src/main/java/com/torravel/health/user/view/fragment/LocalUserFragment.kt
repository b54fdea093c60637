/*
 * Lets the user edit one local profile (avatar, name, birthday, height, waist/hip, mode, gender,
 * group and athlete flag) and then save or register it. render stores the model the view is given,
 * and every click handler reads and writes that same model. Picker dialogs write the chosen values
 * into it and show them in the matching text views. The avatar is picked and cropped through
 * NewPhotoHandler, shown at once and uploaded in the background; saving is refused while that
 * upload runs. A local broadcast action finishes the screen; its receiver is registered in
 * initData and unregistered in onDestroy.
 */
package com.torravel.health.user.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.torravel.health.R
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.fragment.BaseFragment
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.drawable.GradientDrawableUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.bindView
import com.torravel.health.other.image.ImagePathListener
import com.torravel.health.other.image.ImageUploader
import com.torravel.health.other.image.NewPhotoHandler
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.datapicker.DatePickerDialog
import com.torravel.health.other.widget.datapicker.HeightPickerDialog
import com.torravel.health.other.widget.datapicker.WhrPickerDialog
import com.torravel.health.other.widget.dialog.TextInputDialog
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.presentation.impl.UserEditorPresenterImpl
import com.torravel.health.user.store.UserDao
import com.torravel.health.user.view.activity.BabyModelIntroduceActivity
import com.torravel.health.user.view.activity.ChoseShapeActivity
import com.torravel.health.user.view.behavior.IUserEditView

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.onClick

class LocalUserFragment : BaseFragment(), IUserEditView {
    override fun getResId(): Int {
        return R.layout.local_user_fragment
    }

    val heightTv: TextView by bindView(R.id.heightTv)
    val avatarIv: ImageView by bindView(R.id.user_head)
    val nameEt: EditText by bindView(R.id.nameEt)
    val ageTv: TextView by bindView(R.id.ageTv)
    val modeTv: TextView by bindView(R.id.modelOneTv)
    val useTypeName: TextView by bindView(R.id.useTypeName)
    val waistHipTv: TextView by bindView(R.id.waistHipTv)
    val groupNameTv: TextView by bindView(R.id.groupNameTv)
    val manInfo: TextView by bindView(R.id.tv_register_man)
    val femaleInfo: TextView by bindView(R.id.tv_register_woman)

    val agely: LinearLayout by bindView(R.id.l_age)
    val heightly: LinearLayout by bindView(R.id.l_height)
    val waistHipBar: LinearLayout by bindView(R.id.l_Waisthip)
    val registerly: LinearLayout by bindView(R.id.l_reg)
    val userMan: LinearLayout by bindView(R.id.l_man)
    val userFemale: LinearLayout by bindView(R.id.l_feman)
    val manageGrouply: LinearLayout by bindView(R.id.manageGroupLy)
    val modelly: LinearLayout by bindView(R.id.l_model)

    val babyIntroduceView: ImageView by bindView(R.id.babyIntroduceView)
    val waistIntroduceView: ImageView by bindView(R.id.waistIntroduceView)
    val ivRegisterMan: ImageView by bindView(R.id.iv_register_man)
    val ivRegisterChoiceMan: ImageView by bindView(R.id.iv_register_choice_man)
    val ivRegisterFeman: ImageView by bindView(R.id.iv_register_feman)
    val ivRegisterChoiceFeman: ImageView by bindView(R.id.iv_register_choice_feman)

    val saveBtn: Button by bindView(R.id.saveBtn)
    val athleteSb: SwitchButton by bindView(R.id.athleteSb)
    /**
     * Set only by the switch listener; it reaches the model as personType only when doEdit runs.
     */
    private var isAthlete: Boolean = false
    private var mPhotoHandler: NewPhotoHandler? = null

    private var originalUser: UserModel? = null
    /**
     * The model being edited, null until render is called; the click handlers dereference it with
     * !!, so they expect render to have run first.
     */
    private var user: UserModel? = null;
    /**
     * Stays 1 here; it is passed to the presenter and gates the birthday-driven mode switch and
     * the birthday reset in the mode picker.
     */
    private var actionType = 1

    internal var spHelper: SpHelper = SpHelper.getInstance();
    /**
     * Shared by the avatar callback, which starts uploads, and doEdit, which asks isUploading
     * before saving.
     */
    internal var imageUploader: ImageUploader = ImageUploader("user-avatar");


    /**
     * The order matters: the presenter gets this view before its initData, so the model can arrive
     * through render, and the click listeners are attached last.
     */
    override fun initData() {
        val mFilter = IntentFilter("broadcast_complete_chose")

        // Paired with the unregister call in onDestroy on the same LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getCtx()).registerReceiver(mCloseReceiver, mFilter)

        mPhotoHandler = NewPhotoHandler(requireActivity())
        mPhotoHandler?.setNeedCrop(true)
        mPhotoHandler?.setPathListener(object : ImagePathListener {
            override fun onNext(path: String) {
                Log.d("LocalUserFragment", "图片路径:  " + path)

                val file = File(path)
                val bitmap: Bitmap? = BitmapFactory.decodeFile(file.absolutePath)

                avatarIv.setImageBitmap(bitmap)
                // The old avatar URL is dropped as soon as a new image is chosen; only the upload
                // subscriber's onNext puts the new server URL back into the model.
                user?.avatar = null
                // 异步上传图片
                imageUploader.uploadImage(file, null, object : DefaultSubscriber<String>() {
                    override fun onNext(singleUrl: String) {
                        user?.avatar = singleUrl
                    }
                })
            }

            override fun onError(msg: String) {

            }
        })

        // The switch starts unchecked because isAthlete starts false; the switch is not set from
        // the model here.
        athleteSb.setChecked(isAthlete)

        userEditorPresenter.setView(this)
        userEditorPresenter.initData(actionType)

        initOnClick()
    }

    /**
     * Finishes the screen only for the broadcast_complete_chose action; any other action, or a
     * null intent, is ignored.
     */
    private val mCloseReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "broadcast_complete_chose" -> finish()
            }
        }
    }

    /**
     * Results are forwarded so the photo handler can react to the picker and crop screens it
     * launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPhotoHandler?.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the birthday picker. For a non-baby user, age 8 shows the user_age_10 toast (the first
     * matching branch), and age 15 shows user_age_18. The toasts are warnings only, and the
     * birthday is still stored.
     */
    fun ageOnClick() {
        val builder1 = DatePickerDialog.Builder()
                .dateChooseListener(object : DatePickerDialog.DateChooseListener {
                    override fun onChoose(birthday: Date) {
                        if (!user!!.isBaby()) {
                            val currAge = DateUtils.getAge(birthday)
                            when {
                                currAge < 10 -> ToastMaker.show(getCtx(), resources.getString(R.string.user_age_10))
                                currAge < 18 -> ToastMaker.show(getCtx(), resources.getString(R.string.user_age_18))
                            }
                            // With actionType 1, a birthday younger than 3 sets userType to 3, the
                            // same value the mode picker gives its second entry, and hides the
                            // waist/hip row.
                            if (actionType == 1 && DateUtils.getAge(birthday) < 3) {
                                user?.userType = 3
                                modeTv.text = "宝宝模式"
                                waistHipBar.visibility = View.GONE
                            }
                        }
                        user?.birthday = birthday
                        ageTv.text = user?.getBirthdayString()

                    }
                });
        if (user!!.isBaby()) {
            // Baby users get a lower date bound built by DateUtils.getDifferYear from the current
            // date and -3.
            builder1.minDate(DateUtils.getDifferYear(Date(), -3))
        }
        if (user?.birthday != null) {
            val dateTime = Calendar.getInstance();
            // Opens the picker on the stored birthday; without one, the dialog keeps its own
            // default date.
            dateTime.time = user!!.birthday;
            builder1.defaultYear(dateTime.get(Calendar.YEAR));
            builder1.defaultMonth(dateTime.get(Calendar.MONTH) + 1);//月是从0开始的
            builder1.defaultDay(dateTime.get(Calendar.DAY_OF_MONTH));
        }

        builder1.context(getCtx()).themeColor(themeColor).build().show();
    }

    /**
     * Index 0 of the option list sets userType 2 and index 1 sets 3. The text comes back from
     * getModeString, not from the picked label.
     */
    fun modelOnClick() {

        val pvOptions = OptionsPickerBuilder(getContext(), object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                user?.userType = if (options1 == 1) 3 else 2
                modeTv.text = user?.getModeString()
                if (user!!.isBaby()) {
                    waistHipBar.visibility = View.GONE
                    // After switching to the baby mode, a stored height such as 95 is over 80, so
                    // it is cleared to 0 and the label is blanked, and the user has to pick it
                    // again.
                    if (user!!.height > 80) {
                        user?.height = 0;
                        heightTv.text = ""
                    }
                    // With actionType 1, a birthday more than 3 years back is also cleared, so the
                    // baby mode never keeps an older birthday.
                    if (user!!.birthday != null && actionType == 1 && DateUtils.getAge(user!!.birthday!!) > 3) {
                        user?.birthday = null;
                        ageTv.text = "";
                    }
                } else {
                    waistHipBar.visibility = View.VISIBLE
                }
            }
        }).setSubmitColor(Color.WHITE) // 确定按钮文字颜色
                .setCancelColor(Color.WHITE)  // 取消按钮文字颜色
                .setTitleBgColor(themeColor)
                .setTextColorOut(themeColor).setTextColorCenter(themeColor)
                .build<String>()

        val optionsDatas = ArrayList<String>()
        optionsDatas.add("普通模式")
        optionsDatas.add("宝宝模式")
        pvOptions.setPicker(optionsDatas)
        pvOptions.show()

    }

    /**
     * Baby users are limited to 30 to 120. A stored height of 0 counts as unset, so no default is
     * passed.
     */
    fun heightOnClick() {
        val builder1 = HeightPickerDialog.Builder()
                .heightChooseListener(object : HeightPickerDialog.HeightChooseListener {
                    override fun onChoose(height: Int) {
                        user!!.height = height
                        heightTv.text = user!!.getHeightString()
                    }

                })
        if (user!!.isBaby()) {
            builder1.maxHeight(120)
            builder1.minHeight(30)
        }

        if (user!!.height != 0) {
            builder1.defaultHeight(user!!.height)
        }

        builder1.themeColor(themeColor).context(getCtx()).build().show();
    }

    fun whrOnClick() {

        val builder1 = WhrPickerDialog.Builder()
                .whrChooseListener(object : WhrPickerDialog.WhrChooseListener {
                    override fun onChoose(waistline: Int, hip: Int) {
                        // The ratio is rounded to two decimals. For example, waist 80 and hip 100
                        // give 0.80, which is accepted; waist 60 and hip 130 give 0.46, which is
                        // rejected, and neither value is stored.
                        val whr = NumberUtils.getPrecision(waistline / hip.toFloat(), 2)
                        if (whr < 0.50 || whr > 1.50) {
                            ToastMaker.show(getCtx(), "您设置的腰臀围超出了范围，请重新设置")
                        } else {
                            user?.waistline = waistline
                            user?.hip = hip
                            waistHipTv.text = user?.getWhrString()
                        }
                    }

                })

        // A waistline of 0 counts as unset, so both defaults are passed only when a waistline
        // exists.
        if (user!!.waistline != 0) {
            builder1.defaultHip(user!!.hip).defaultWaistline(user!!.waistline)
        }

        builder1.themeColor(themeColor).context(getCtx()).build().show();
    }

    /**
     * Lists every stored group by name and appends an add-group entry last. With 3 groups, indices
     * 0 to 2 select a group and index 3 opens the text input.
     */
    fun mangeGroupClick() {
        val allGroupModel = UserDao.getAllGroupModel()

        val optionsDatas = ArrayList<String>()
        for (nextInt in 0..allGroupModel.size - 1) {
            optionsDatas.add(allGroupModel[nextInt].groupName)
        }
        optionsDatas.add("添加分组")
        val pvOptions = OptionsPickerBuilder(getContext(), object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                if (options1 == allGroupModel.size) {
                    TextInputDialog.Builder().setTitle("添加分组").textInputConfirmListener(object : TextInputDialog.TextInputConfirmListener {
                        override fun onConfirm(str: String): Boolean {
                            // The presenter gets the typed name and the current group count. The
                            // open list was built from the earlier snapshot.
                            userEditorPresenter.addGroup(str, allGroupModel.size)
                            return true
                        }
                    }).setContext(getCtx()).build().show()
                } else {
                    groupNameTv.setText(allGroupModel.get(options1).groupName)
                    // The model keeps the group's serverId, while the label shows its name.
                    user?.groupId = allGroupModel.get(options1).serverId
                }
            }
        }).setSubmitColor(Color.WHITE) // 确定按钮文字颜色
                .setCancelColor(Color.WHITE)  // 取消按钮文字颜色
                .setTitleBgColor(themeColor)
                .setTextColorOut(themeColor).setTextColorCenter(themeColor)
                .build<String>()

        pvOptions.setPicker(optionsDatas)
        pvOptions.show()

    }

    /**
     * Each row and its value text open the same handler, so a tap anywhere on the row works.
     */
    fun initOnClick() {
        avatarIv.onClick {
            mPhotoHandler?.beginSelectPhoto()
        }
        agely.onClick { ageOnClick() }
        ageTv.onClick { ageOnClick() }

        heightly.onClick { heightOnClick() }
        heightTv.onClick { heightOnClick() }

        waistHipBar.onClick { whrOnClick() }
        waistHipTv.onClick { whrOnClick() }

        modelly.onClick { modelOnClick() }
        modeTv.onClick { modelOnClick() }
        // Checks name, the baby block, birthday, height and then gender, and the first failure
        // becomes the toast. Only when all pass is the name copied into the model and
        // ChoseShapeActivity started without the third argument that doEdit passes.
        registerly.onClick {
            var tipMessage: String? = null
            if (StringUtils.isEmpty(nameEt.text.toString())) {
                tipMessage = resources.getString(R.string.register_username_null)
            } else if (user!!.isBaby()) {
                tipMessage = "宝宝用户不可注册"
            } else if (user!!.birthday == null) {
                tipMessage = "生日必填"
            } else if (user!!.height == 0) {
                tipMessage = "身高必填"
            } else if (user!!.gender == (-1).toByte()) {
                tipMessage = resources.getString(R.string.register_sex_null)
            }
            if (tipMessage != null) {
                ToastMaker.show(getCtx(), tipMessage)
            } else {
                setUserField()
                val intent = ChoseShapeActivity.getCallIntent(getCtx(), user!!)
                getCtx().startActivity(intent)
            }
        }
        userMan.onClick {
            user?.gender = 1
            // showGender highlights male only for 1; any other value, including an unset -1, gets
            // the female styling.
            showGender(this.user!!.gender.toInt())
        }
        userFemale.onClick {
            user?.gender = 0
            showGender(this.user!!.gender.toInt())
        }
        manageGrouply.onClick { mangeGroupClick() }
        groupNameTv.onClick { mangeGroupClick() }

        // Only the flag is changed here; the model is updated later in doEdit.
        athleteSb.setChangeListener(object : SwitchButton.ChangeStateListener {
            override fun onChangeState(checkState: Boolean) {
                isAthlete = checkState
                LogUtils.log("dev", "isAthlete:" + isAthlete);
            }
        })

        saveBtn.onClick {
            doEdit()
        }
        waistIntroduceView.onClick {
            val intent = BabyModelIntroduceActivity.createIntent(getCtx(), R.layout.user_waisthip_info, "腰臀围");
            startActivity(intent);
        }

        babyIntroduceView.onClick {
            // The baby introduction opens only for baby users or models for which notSave returns
            // true.
            if (user!!.isBaby() || user!!.notSave()) {
                val intent = BabyModelIntroduceActivity.createIntent(getCtx(), R.layout.baby_model_info, "宝宝模式");
                startActivity(intent);
            }
        }
    }

    /**
     * Only stores the model; no view is refreshed here.
     */
    override fun render(userModel: UserModel?) {
        user = userModel;
    }

    /**
     * Created when the fragment is constructed, so it already exists when initData calls setView.
     */
    internal var userEditorPresenter = UserEditorPresenterImpl();

    override fun initThemeColor() {
        babyIntroduceView.setBackgroundColor(themeColor);
        waistIntroduceView.setBackgroundColor(themeColor);

        athleteSb.setThemeColor(themeColor)
        saveBtn.setBackground(GradientDrawableUtils.getDrawable(themeColor))
    }

    fun showGender(gender: Int) {
        if (gender == 1) {
            manInfo.setTextColor(themeColor)
            femaleInfo.setTextColor(resources.getColor(R.color.system_set_black))
            ivRegisterMan.setVisibility(View.GONE)
            ivRegisterChoiceMan.setVisibility(View.VISIBLE)
            ivRegisterFeman.setVisibility(View.VISIBLE)
            ivRegisterChoiceFeman.setVisibility(View.GONE)
        } else {
            femaleInfo.setTextColor(themeColor)
            manInfo.setTextColor(resources.getColor(R.color.system_set_black))
            ivRegisterMan.setVisibility(View.VISIBLE)
            ivRegisterChoiceMan.setVisibility(View.GONE)
            ivRegisterFeman.setVisibility(View.GONE)
            ivRegisterChoiceFeman.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Unlike registration, this copies the name into the model before validating, and the checks
     * use safe calls. A running avatar upload blocks the save so the model is not saved without
     * its new URL. Non-baby users go on to ChoseShapeActivity with true; baby users are saved
     * straight through the presenter.
     */
    internal fun doEdit() {
        setUserField();

        var tipMessage: String? = null;
        if (StringUtils.isEmpty(nameEt.text.toString())) {
            tipMessage = resources.getString(R.string.register_username_null)
        } else if (user?.birthday == null) {
            tipMessage = resources.getString(R.string.register_birthday_null)
        } else if (user?.height == 0) {
            tipMessage = resources.getString(R.string.register_height_null)
        } else if (user?.gender == (-1).toByte()) {
            tipMessage = resources.getString(R.string.register_sex_null);
        }

        if (tipMessage != null) {
            ToastMaker.show(getCtx(), tipMessage);
            return;
        }

        if (imageUploader.isUploading()) {
            ToastMaker.show(getCtx(), "图片还没上传成功，请稍等");
            return;
        }
        if(isAthlete){
            user!!.personType = 1
        }else{
            user!!.personType = 0
        }
        if (!user!!.isBaby()) {
            val intent2 = ChoseShapeActivity.getCallIntent(getCtx(), user!!, true)
            getCtx().startActivity(intent2);
        } else {
            userEditorPresenter.doEdit(user!!)
        }
    }

    /**
     * Both branches set accountName from the name field; non-master users also get the same text
     * as alias.
     */
    internal fun setUserField() {
        if (user!!.isMaster()) {
            user?.accountName = nameEt.text.toString()
        } else {
            user?.accountName = nameEt.text.toString()
            user?.alias = nameEt.text.toString()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so a late broadcast cannot call finish on a
        // destroyed fragment.
        LocalBroadcastManager.getInstance(getCtx()).unregisterReceiver(mCloseReceiver)
        super.onDestroy()
    }
}

/*
 * Lets the user edit a club circle that is passed in as an intent extra, then sends the edited
 * copy to the presenter. initView reads the original CircleModel, makes a working copy in
 * modifiedCircle and builds the whole screen with Anko. initData then wires up the photo-picking
 * adapters and the image grid, so it needs the views that initView assigns. Tapping the background
 * or the avatar starts photo selection, onActivityResult passes the result to PhotoHandler, and
 * each adapter's onFinish starts an upload. saveEditCircle checks the form and the uploads before
 * handing modifiedCircle to the presenter; saveEdit, the view callback, fixes the image URLs,
 * broadcasts the update and closes the screen.
 */
package com.torravel.health.clubcircle.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.drawable.BackgroundDrawable
import com.torravel.health.base.view.adapter.MultiUploadImageAdapter
import com.torravel.health.clubcircle.view.present.EditClubCirclePresenter
import com.torravel.health.clubcircle.view.present.EditClubCircleView
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.circleAvatarUrl
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.itemSpace
import com.torravel.health.extension.roundBg
import com.torravel.health.extension.sectionBg
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUploader
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.image.PhotoHandler
import com.torravel.health.other.image.SelectPhotoTaskAdapter
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.gridview.ExpandGridView
import com.torravel.health.other.widget.imageview.CircleImageView
import com.torravel.health.other.widget.switchbutton.SwitchButton

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

/**
 * Serves as both the screen and the EditClubCircleView that its own presenter receives.
 */
class EditClubCircleActivity : KotlinActivityWithPresenter<EditClubCirclePresenter, EditClubCircleView>(), EditClubCircleView {
    companion object {
        /**
         * Extra key under which getCallIntent stores the circle and initView reads it back, so
         * both sides must use this same key.
         */
        const val KEY_CLASS_MODEL = "key_class_model"

        /**
         * initView unwraps this extra with !!, so starting the screen with any other intent throws
         * as soon as the views are built.
         */
        fun getCallIntent(context: Context, circleModel: CircleModel): Intent {
            return Intent(context, EditClubCircleActivity::class.java).putExtra(KEY_CLASS_MODEL, circleModel)
        }
    }

    /**
     * The original circle as received, never written to, so saveEdit can fall back to its avatar
     * and background URLs.
     */
    lateinit var circle: CircleModel
    /**
     * Working copy that every edit writes into; it is the object sent to the presenter and later
     * broadcast.
     */
    lateinit var modifiedCircle: CircleModel
    lateinit var backgroundIv: ImageView
    lateinit var clubAvatar: CircleImageView
    lateinit var deleteIv: ImageView
    lateinit var circleName: EditText
    lateinit var circleDec: EditText
    lateinit var multiUploadImageAdapter: MultiUploadImageAdapter
    /**
     * circleContact, circleTel, circleAddress, gridView and multiUploadImageAdapter are only
     * assigned for institution circles and only read under the same isInstitution() check. Reading
     * them outside that check throws UninitializedPropertyAccessException.
     */
    lateinit var circleContact: EditText
    lateinit var circleTel: EditText
    lateinit var circleAddress: EditText

    lateinit var permissionLayout: LinearLayout
    lateinit var mySwitchButton: SwitchButton
    lateinit var addFreedomTv: TextView
    lateinit var addRequestTv: TextView
    lateinit var gridView: GridView

    lateinit var linearLayout: LinearLayout

    /**
     * Permission codes stored in circlePermission: 1 and 2 are the two join modes shown in the
     * mode row, and 4 is written whenever the switch is off.
     */
    private val ADD_FREEDOM = 1
    private val ADD_REQUEST = 2
    private val ADD_NONE = 4
    /**
     * Last join mode in use, so switching off and on again restores it rather than resetting it.
     */
    private var permissionBak: Int = 0

    private lateinit var photoHandler: PhotoHandler

    /**
     * Set only by tapping deleteIv. When true, saveEditCircle sends "del" as the background URL
     * instead of the upload result.
     */
    var deleteFlag = false

    override val presenter: EditClubCirclePresenter = EditClubCirclePresenter(this)
    /**
     * Separate uploaders for background and avatar, so each keeps its own upload state and result.
     * saveEditCircle requires both to be idle.
     */
    internal var bgImageUploader: ImageUploader = ImageUploader()
    internal var avatarImageUploader: ImageUploader = ImageUploader("user-avatar")

    /**
     * Created in initData rather than here because they need backgroundIv and clubAvatar from
     * initView.
     */
    private var mAvatarSelectPhotoTaskAdapter: SelectPhotoTaskAdapter? = null
    private var mBgSelectPhotoTaskAdapter: SelectPhotoTaskAdapter? = null

    /**
     * Reached through the EditClubCircleView callback, not from this class. At this point avatar
     * and circleBgUrl hold the values set in saveEditCircle, and a non-empty one is replaced with
     * the matching uploader's full URL.
     */
    override fun saveEdit() {
        toast("修改成功")
        // an empty url means nothing new was uploaded, so the original one is kept
        if (TextUtils.isEmpty(modifiedCircle.avatar)) {
            modifiedCircle.avatar = circle.avatar
        } else {
            modifiedCircle.avatar = avatarImageUploader.getFullUrl()
        }
        if (TextUtils.isEmpty(modifiedCircle.circleBgUrl)) {
            modifiedCircle.circleBgUrl = circle.circleBgUrl
        } else {
            modifiedCircle.circleBgUrl = bgImageUploader.getFullUrl()
        }
        // Receivers of action_circle_update read the edited circle from the key_circle extra.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("action_circle_update").putExtra("key_circle", modifiedCircle))
        finish()
    }

    override fun initView() {

        circle = intent.getParcelableExtra<CircleModel>(KEY_CLASS_MODEL)!!;

        // Avatar and background start blank in the copy; saveEditCircle fills them from the
        // uploaders before anything is sent.
        modifiedCircle = circle.copy(avatar = "", circleBgUrl = "");

        // Seeds the remembered join mode with the circle's current permission.
        permissionBak = circle.circlePermission

        val horizontalMargin = dip(10)
        val textViewWidth = dip(80)
        // Labels are 80dp wide and inputs start 15dp after them, so the EditText left margin is 80
        // + 15 = 95dp.
        val otherViewMargin = textViewWidth + dip(15)

        photoHandler = PhotoHandler(this)

        verticalLayout {
            titleBar { setCaptionText("圈子详情")
            }
            scrollView() {
                verticalLayout {
                    //背景图片
                    relativeLayout {
                        backgroundIv = imageView {
                            id = viewId()
                            scaleType = ImageView.ScaleType.CENTER_CROP

                            id = viewId()
                            ImageUtils.displayImage(circle.circleBgUrl, this, R.drawable.self_circle_default_background)

                            // Starts background selection with mBgSelectPhotoTaskAdapter, which is
                            // only set once initData has run.
                            onClick {
                                photoHandler.beginSelectPhoto(mBgSelectPhotoTaskAdapter)
                            }
                        }.lparams(width = matchParent, height = dip(180))

                        deleteIv = imageView {
                            backgroundResource = R.drawable.bottom_reply_delete_picture
                            visibility = View.GONE
                            // Hides itself and marks the background for deletion. onActivityResult
                            // clears the mark again after any later pick, even a cancelled one.
                            onClick {
                                visibility = View.GONE
                                deleteFlag = true
                            }
                        }.lparams(width = dip(18), height = dip(18)) {
                            rightOf(backgroundIv)
                        }

                        relativeLayout {
                            id = viewId()
                            // Paints a translucent black layer across the whole overlay each time
                            // it draws.
                            background = BackgroundDrawable { paint, canvas, width, height ->
                                paint.color = 0x33000000
                                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
                            }
                            clubAvatar = circleImageView {
                                id = viewId()
                                circleAvatarUrl = circle.avatar
                                onClick {
                                    // Avatar selection goes through its own adapter, so the picked
                                    // file is sent to avatarImageUploader and not the background
                                    // one.
                                    photoHandler.beginSelectPhoto(mAvatarSelectPhotoTaskAdapter)
                                }
                            }.lparams(width = dip(80), height = dip(80)) {
                                centerHorizontally()
                                topMargin = dip(40)
                            }
                            textView("点击更换背景") {
                                font(15f, Color.WHITE)
                            }.lparams(width = wrapContent, height = wrapContent) {
                                centerHorizontally()
                                alignParentBottom()
                                bottomMargin = dip(15)
                            }
                        }.lparams(width = matchParent, height = dip(190))

                    }.lparams(width = matchParent)

                    //几个基本信息编辑框
                    verticalLayout {
                        sectionBg(horizontalMargin)
                        frameLayout {
                            textView("名称")
                            circleName = editText {
                                setText(circle.name)
                            }
                        }
                        // Contact, phone and address rows exist only for institution circles; the
                        // same check guards every later read of these fields.
                        if (circle.isInstitution()) {
                            frameLayout {
                                textView("联系人")
                                circleContact = editText {
                                    setText(circle.contact)
                                }
                            }
                            frameLayout {
                                textView("电话")
                                circleTel = editText {
                                    setText(circle.tel)
                                }
                            }
                            frameLayout {
                                textView("地址")
                                circleAddress = editText {
                                    setText(circle.address)
                                }
                            }
                        }
                        frameLayout {
                            textView("宣言")
                            circleDec = editText {
                                setText(circle.description)
                            }
                        }
                    }.lparams(width = matchParent, height = wrapContent) {
                    }.style { view ->
                        when (view) {
                            is EditText -> {
                                view.background = null
                                (view.layoutParams as FrameLayout.LayoutParams).leftMargin = otherViewMargin
                            }
                            is TextView -> {
                                view.textColor = Color.BLACK
                                view.gravity = Gravity.CENTER_VERTICAL
                                view.layoutParams.width = textViewWidth
                            }
                            is FrameLayout -> view.layoutParams.height = dip(50)
                        }
                    }
                    // Applies to the enclosing verticalLayout, which is the receiver of this
                    // block, not to the info section above.
                    bottomPadding = dip(10)

                    if (circle.isInstitution()) {
                        horizontalLayout {
                            backgroundColor = Color.WHITE
                            textView("圈子图片") {
                                textColor = Color.BLACK
                            }.lparams {
                                leftMargin = dip(10)
                                topMargin = dip(10)
                            }
                            // Grid for institution pictures; initData attaches
                            // multiUploadImageAdapter to it.
                            gridView = ankoView({ ExpandGridView(it) }) {
                                numColumns = 3
                                verticalSpacing = dip(4)
                                horizontalSpacing = dip(10)
                            }.lparams(width = matchParent, height = wrapContent) {
                                leftMargin = dip(10)
                                rightMargin = dip(10)
                                topMargin = dip(10)
                            }
                        }.lparams {
                            topMargin = dip(10)
                        }
                    }

                    permissionLayout = verticalLayout {
                        sectionBg(horizontalMargin)
                        relativeLayout {
                            textView("是否公开您的圈子") {
                                textColor = Color.BLACK
                            }.lparams(width = wrapContent, height = wrapContent) {
                                centerVertically()
                            }
                            mySwitchButton = ankoView({ SwitchButton(it) }) {
                                // The switch starts from getCanJoinOrExit(), while the mode row is
                                // shown or hidden from circlePermission in initSupportTypeShow,
                                // which is a separate value.
                                setChecked(circle.getCanJoinOrExit())
                                setThemeColor(this@EditClubCircleActivity.themeColor)
                                // Turning the switch on restores permissionBak, which defaults to
                                // 1 when it is 4. A circle saved with 4 and switched on becomes 1
                                // and shows the row with the first option highlighted. Switching
                                // off writes 4 and hides the row, while permissionBak keeps 1.
                                setChangeListener { state ->
                                    if (permissionBak == ADD_NONE) {
                                        permissionBak = ADD_FREEDOM
                                    }
                                    modifiedCircle.circlePermission = if (state) permissionBak else ADD_NONE
                                    initSupportTypeShow()
                                }
                            }.lparams(width = wrapContent, height = wrapContent) {
                                centerVertically()
                                alignParentRight()
                            }
                        }.lparams(width = matchParent) {
                            height = dip(50)
                        }

                        linearLayout = horizontalLayout {
                            textView("支持") {
                                textColor = Color.BLACK
                            }.lparams(width = textViewWidth, height = wrapContent) {
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            itemSpace(dip(30))
                            rightPadding = dip(30)
                            addFreedomTv = textView() {
                                gravity = Gravity.CENTER
                                text = "自由加入"
                                onClick {
                                    // Picking a mode also stores it in permissionBak, so a later
                                    // off/on of the switch returns to this mode.
                                    modifiedCircle.circlePermission = ADD_FREEDOM
                                    permissionBak = modifiedCircle.circlePermission
                                    initSupportTypeShow()
                                }
                            }.lparams(width = 0, height = wrapContent) {
                                weight = 1f
                            }
                            addRequestTv = textView() {
                                gravity = Gravity.CENTER
                                text = "申请加入"
                                onClick {
                                    modifiedCircle.circlePermission = ADD_REQUEST
                                    permissionBak = modifiedCircle.circlePermission
                                    initSupportTypeShow()
                                }
                            }.lparams(width = 0, height = wrapContent) {
                                weight = 1f
                            }
                        }.lparams(width = matchParent) {
                            height = dip(50)
                        }
                    }.lparams(width = matchParent) {
                        topMargin = dip(10)
                    }

                    textView("完成") {
                        roundBg(themeColor, height)
                        font(16f, Color.WHITE)
                        gravity = Gravity.CENTER

                        onClick {
                            // All validation and upload checks happen in saveEditCircle; this
                            // button does nothing else.
                            saveEditCircle()
                        }
                    }.lparams(width = matchParent, height = dip(42)) {
                        leftMargin = dip(20)
                        rightMargin = dip(20)
                        topMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = matchParent)
            }
        }

    }

    /**
     * Derives the mode row from modifiedCircle.circlePermission. A value of 1 or 2 shows the row,
     * with the chosen option in themeColor and the other in grey #999999; any other value, such as
     * 4, hides it. For example, 2 colours addRequestTv and greys addFreedomTv.
     */
    fun initSupportTypeShow() {
        val permission = modifiedCircle.circlePermission
        if (permission == ADD_FREEDOM || permission == ADD_REQUEST) {
            linearLayout.visibility = View.VISIBLE
            addFreedomTv.textColor = if (permission == ADD_FREEDOM) themeColor else Color.parseColor("#999999")
            addRequestTv.textColor = if (permission == ADD_FREEDOM) Color.parseColor("#999999") else themeColor
        } else {
            linearLayout.visibility = View.GONE
        }
    }

    /**
     * Uses views assigned in initView. It calls initSupportTypeShow first so the mode row matches
     * the starting permission.
     */
    override fun initData() {
        initSupportTypeShow()

        if (circle.isInstitution()) {
            multiUploadImageAdapter = MultiUploadImageAdapter(this, photoHandler)
            // The grid starts with the enlarge URL of each existing image.
            multiUploadImageAdapter.setImages(circle.imgList.map { it.enlarge }.toMutableList())
            gridView.adapter = multiUploadImageAdapter
        }
        // Once a picked background is ready, its file is uploaded. saveEditCircle later reads
        // uploadResult and will not save while isUploading() is true.
        mBgSelectPhotoTaskAdapter = object : SelectPhotoTaskAdapter.ZoomSelectPhotoTaskAdapter(this, backgroundIv, 1080, 1080, 2, 1) {
            override fun onFinish() {
                super.onFinish()
                bgImageUploader.uploadImage(targetFile);
            }
        }
        mAvatarSelectPhotoTaskAdapter = object : SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, clubAvatar) {
            override fun onFinish() {
                super.onFinish()
                avatarImageUploader.uploadImage(targetFile);
            }
        }
    }

    /**
     * This runs for every request code, so it also runs after avatar selection. Result 0 is
     * Activity.RESULT_CANCELED: it hides the delete icon and clears deleteFlag, so a cancelled
     * pick deletes nothing. Any other result shows the icon and clears the flag too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to PhotoHandler whatever the request code, before the delete icon
        // state is changed.
        photoHandler.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            deleteIv.visibility = View.GONE
            deleteFlag = false
        } else {
            deleteIv.visibility = View.VISIBLE
            deleteFlag = false
        }
    }

    /**
     * Checks run in this order: name, description, idle uploaders, then phone and pictures for
     * institution circles. The first failure shows a toast and returns. Fields written to
     * modifiedCircle before a later check fails stay written, and the next tap writes them again.
     */
    fun saveEditCircle() {
        if (StringUtils.isEmpty(circleName.text.toString())) {
            ToastMaker.show(this, R.string.circle_name_is_null)
            return
        }
        if (StringUtils.isEmpty(circleDec.text.toString())) {
            ToastMaker.show(this, R.string.circle_dec_is_null)
            return
        }

        if (!bgImageUploader.isUploading() && !avatarImageUploader.isUploading()) {
            modifiedCircle.name = circleName.text.toString()
            modifiedCircle.description = circleDec.text.toString()
            // saveEdit treats an empty value here as no new avatar and restores circle.avatar.
            modifiedCircle.avatar = avatarImageUploader.uploadResult


            // A pending delete takes priority over any newly uploaded background.
            if (deleteFlag) {
                modifiedCircle.circleBgUrl = "del"
            } else {
                modifiedCircle.circleBgUrl = bgImageUploader.uploadResult
            }

            // Institution circles add contact, phone, address and picture names; every other
            // circle sends an empty list.
            val imgList = if (circle.isInstitution()) {
                if (StringUtils.isEmpty(circleTel.text.toString())) {
                    ToastMaker.show(this, "电话不能为空")
                    return
                }

                // Every grid image must have finished uploading before the edit is saved.
                if (!multiUploadImageAdapter.isAllOk()) {
                    ToastMaker.show(this, R.string.there_are_some_pictures_are_not_upload_success)
                    return
                }
                // Keeps only the text after the last '/'. For example, a/b/c.jpg gives c.jpg, and
                // a value with no slash is kept whole.
                val imgList = multiUploadImageAdapter.allNewRemote().map { it.split("/").last() }

                modifiedCircle.contact = circleContact.text.toString()
                modifiedCircle.tel = circleTel.text.toString()
                modifiedCircle.address = circleAddress.text.toString()
                imgList
            } else {
                listOf<String>()
            }
            // The presenter gets the working copy and the picture names; saveEdit runs only when
            // it calls back.
            presenter.saveEditCircle(modifiedCircle, imgList)
        } else {
            // If either uploader is still busy, nothing is saved and the user is asked to wait.
            ToastMaker.show(this, "图片还没上传成功，请稍等")
        }
    }
}

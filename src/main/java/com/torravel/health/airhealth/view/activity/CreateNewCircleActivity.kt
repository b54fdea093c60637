/*
 * Builds the screen for creating a circle, laid out in code with Anko, and hands the collected
 * values to CreateNewCirclePresenter. Tapping the background or the avatar image starts a photo
 * selection through PhotoHandler. When that selection adapter finishes, the chosen file goes to
 * its own ImageUploader, and results reach PhotoHandler through onActivityResult. The switch and
 * the two join-mode labels all write the shared supportType field, and setTextViesColor recolors
 * the labels from it. The finish button checks both text fields and both uploads, then builds a
 * CircleModel for presenter.createCircle; the presenter's createSus callback closes the screen.
 */
package com.torravel.health.airhealth.view.activity

import android.content.Intent
import android.graphics.Path
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.presentation.impl.CreateNewCirclePresenter
import com.torravel.health.airhealth.presentation.impl.CreateNewCircleView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.drawable.BackgroundDrawable
import com.torravel.health.base.drawable.RowDividerDrawable
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.divider
import com.torravel.health.extension.font
import com.torravel.health.extension.font2
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.roundBg
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUploader
import com.torravel.health.other.image.PhotoHandler
import com.torravel.health.other.image.SelectPhotoTaskAdapter
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.switchbutton.SwitchButton

import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.support.v4.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CreateNewCircleActivity : KotlinActivityWithPresenter<CreateNewCirclePresenter, CreateNewCircleView>(), CreateNewCircleView {
    /**
     * The presenter gets this activity as its view, which is how createSus and the navigate calls
     * come back here.
     */
    override val presenter: CreateNewCirclePresenter = CreateNewCirclePresenter(this)

    /**
     * Row labels; index i pairs with desStr[i] as the hint and editTexts[i] as the input. The loop
     * in initView runs over str.size, so these three arrays must keep the same length of two.
     */
    val str = arrayOf("名称", "简介")
    val desStr = arrayOf("请输入", "填写宣言口号(140字以内)")

    lateinit var bgIv: ImageView
    lateinit var avatarIv: ImageView
    /**
     * Filled while initView builds the rows: index 0 holds the name and index 1 the description.
     * The finish button reads both by index, so the order must match str.
     */
    var editTexts = arrayOfNulls<EditText?>(2)
    /**
     * Nullable because it is assigned only after the switch and its listener are built, and the
     * listener reaches it through a safe call.
     */
    var supportLy: LinearLayout? = null
    /**
     * Index 0 is the free-join label and index 1 is the request-join label, the order
     * setTextViesColor relies on.
     */
    var textViews = arrayOfNulls<TextView?>(2)

    //方式 自由加入
    private val ADD_FREEDOM = 1
    //方式 申请加入
    private val ADD_REQUEST = 2
    //不予 加入
    private val NOT_OPEN = 4

    /**
     * Sent as circlePermission and always one of the three constants above. It starts at
     * ADD_FREEDOM to match the switch, which begins checked.
     */
    private var supportType = ADD_FREEDOM

    /**
     * The background uploader is built with no argument, while the avatar uploader below passes
     * "user-avatar".
     */
    internal var bgImageUploader = ImageUploader()
    //触发用户上传头像
    internal var headImageUploader: ImageUploader = ImageUploader("user-avatar")
    var photoHandler = PhotoHandler(this)

    /**
     * Called by the presenter after a circle has been created; it only closes this screen.
     */
    override fun createSus() {
        finish()
    }

    /**
     * Calls the default implementation from CreateNewCircleView rather than the one from the
     * activity base class.
     */
    override fun navigate(intent: Intent) {
        super<CreateNewCircleView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<CreateNewCircleView>.navigateAndFinish(intent)
    }

    override fun initView() {
        relativeLayout {
            backgroundColor = 0xFFF2F2F2.toInt()
            // The title's id is used later by below(title.id), so the scroll view starts under the
            // title bar.
            val title = titleBar {
                id = viewId()

                setCaptionText("新建圈子")
            }

            scrollView {
                isVerticalScrollBarEnabled = false
                relativeLayout {
                    bgIv = imageView {
                        id = viewId()
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        imageResource = R.drawable.self_circle_default_background

                        // Built once per image view and reused on every tap. onFinish first runs
                        // the base behaviour, then uploads targetFile. The numeric arguments are
                        // passed through as given.
                        val bgSelectPhotoTaskAdapter = object : SelectPhotoTaskAdapter.ZoomSelectPhotoTaskAdapter(this@CreateNewCircleActivity, this, 1080, 1080, 2, 1) {
                            override fun onFinish() {
                                super.onFinish()
                                bgImageUploader.uploadImage(targetFile)
                            }

                        }

                        setOnClickListener {
                            photoHandler.beginSelectPhoto(bgSelectPhotoTaskAdapter)
                        }

                    }.lparams(width = matchParent,
                            height = dip(180))

                    // contentLy has no below rule, so it sits at the top of the same
                    // RelativeLayout as bgIv and draws over the 180dp background image. Its id
                    // anchors the settings block placed below it.
                    val contentLy = relativeLayout {

                        id = viewId()

                        // Paints a translucent black layer over the whole area, then fills a white
                        // polygon whose top edge runs from 120dp on the left to 180dp on the
                        // right. For example, at density 3 the edge falls from y=360px to y=540px.
                        // Filling the path closes it back to the starting point.
                        background = BackgroundDrawable { paint, canvas, w, h ->
                            //第一个矩形
                            paint.color = 0x4D000000

                            canvas.drawRect(0F, 0F, w.toFloat(), h.toFloat(), paint)

                            paint.color = 0xffffffff.toInt()
                            val path = Path()

                            path.moveTo(0F, dip(120).toFloat())

                            path.lineTo(0F, h.toFloat())

                            path.lineTo(w.toFloat(), h.toFloat())

                            path.lineTo(w.toFloat(), dip(180).toFloat())
                            canvas.drawPath(path, paint)
                        }

                        // At 80dp tall with a 90dp top margin, the avatar spans 90 to 170dp. It
                        // therefore straddles the point where the white slant meets the left edge
                        // at 120dp.
                        avatarIv = imageView {
                            id = viewId()
                            imageResource = R.drawable.gray_camera_image

                            val avatarSelectPhotoTaskAdapter = object : SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(context, this) {
                                override fun onFinish() {
                                    super.onFinish()
                                    headImageUploader.uploadImage(targetFile)
                                }
                            }

                            onClick { photoHandler.beginSelectPhoto(avatarSelectPhotoTaskAdapter) }

                        }.lparams(width = dip(80),
                                height = dip(80)) {
                            marginStart = dip(35)
                            topMargin = dip(90)

                        }

                        // Aligned to the end at 130dp, so the white caption sits on the darker
                        // part of the header.
                        textView {
                            text = "点击更换背景"
                            font(textColor = 0xffffffff.toInt(), textSize = 15F)
                        }.lparams {
                            alignParentEnd()
                            marginEnd = dip(20)
                            topMargin = dip(130)

                        }

                        verticalLayout {
                            id = viewId()

                            // Runs for i = 0 and 1, building one label-and-input row for each
                            // entry in str.
                            for (i in 0..str.size - 1) {

                                horizontalLayout {
                                    id = viewId()

                                    textView {
                                        font2()
                                        text = str[i]
                                        gravity = Gravity.CENTER_VERTICAL
                                    }.lparams(width = wrapContent,
                                            height = dip(50)) {
                                        marginStart = dip(25)
                                    }

                                    editTexts[i] = editText {
                                        id = viewId()
                                        font2()

                                        hint = desStr[i]
                                        setHintTextColor(0xff999999.toInt())

                                        // The name field (i = 0) is capped at 20 characters and
                                        // the description (i = 1) at 140, matching its hint.
                                        filters = arrayOf(
                                                if (i == 1) {
                                                    InputFilter.LengthFilter(140)
                                                } else {
                                                    InputFilter.LengthFilter(20)
                                                }
                                        )
                                        setLineSpacing(0F, 1F)
                                        gravity = Gravity.CENTER_VERTICAL
                                        // Clearing the background removes the default underline,
                                        // so each input reads as plain text beside its label.
                                        background = null

                                    }.lparams {
                                        marginStart = dip(25)
                                    }

                                }.lparams(matchParent, wrapContent)
                            }

                            divider(dip(1), dip(25))


                        }.lparams(matchParent, wrapContent) {
                            // below needs avatarIv to have its id already, which it gets when it
                            // is created above.
                            below(avatarIv.id)

                        }

                    }.lparams(matchParent)


                    // Fixed at 220dp tall; the weighted space at the end takes whatever height the
                    // rows leave unused.
                    verticalLayout {
                        id = viewId()
                        backgroundColor = 0xffffffff.toInt()

                        divider(dip(1), dip(25))

                        // created but never attached to any view
                        RowDividerDrawable(matchParent, dip(1), 0xffff0000.toInt(), dip(25))

                        horizontalLayout {
                            divider(dip(1), dip(25))

                            textView {
                                text = "是否公开你的圈子"
                                font2()
                            }.lparams {
                                gravity = Gravity.CENTER_VERTICAL
                                marginStart = dip(25)
                            }

                            space {

                            }.lparams(width = 0,
                                    height = matchParent) {
                                weight = 1F
                            }

                            // Starts checked, which matches supportType starting at ADD_FREEDOM.
                            addView(SwitchButton(context).apply {

                                setChecked(true)
                                setThemeColor(this@CreateNewCircleActivity.themeColor)
                                supportType = ADD_FREEDOM
                                setTextViesColor()


                                setChangeListener(object : SwitchButton.ChangeStateListener {
                                    override fun onChangeState(isChecked: Boolean) {
                                        // Turning the switch on always resets the choice to free
                                        // join, whatever was picked before. Turning it off stores
                                        // NOT_OPEN and hides the join-mode row.
                                        if (isChecked) {
                                            supportLy?.visibility = View.VISIBLE
                                            supportType = ADD_FREEDOM
                                            setTextViesColor();
                                        } else {
                                            supportType = NOT_OPEN
                                            supportLy?.visibility = View.GONE

                                        }
                                    }

                                })


                            }.lparams {
                                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                                marginEnd = dip(25)
                            })

                        }.lparams(matchParent, dip(50))


                        supportLy = horizontalLayout {

                            textView {
                                text = "支持"
                                font2()
                            }.lparams {
                                gravity = Gravity.CENTER_VERTICAL
                                marginStart = dip(25)
                            }

                            // Initial colors match the starting supportType: free join gets
                            // themeColor here, while request join keeps font2's styling.
                            textViews[0] = textView {
                                text = "自由加入"
                                font(textColor = themeColor, textSize = 16F)

                                onClick {
                                    supportType = ADD_FREEDOM
                                    setTextViesColor()
                                }

                            }.lparams {
                                gravity = Gravity.CENTER_VERTICAL
                                marginStart = dip(70)
                            }

                            space {

                            }.lparams(width = 0,
                                    height = matchParent) {
                                weight = 1F
                            }

                            textViews[1] = textView {
                                text = "申请加入"
                                font2()

                                onClick {
                                    supportType = ADD_REQUEST
                                    setTextViesColor()

                                }

                            }.lparams {
                                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                                marginEnd = dip(45)
                            }

                        }.lparams(width = matchParent,
                                height = dip(50))

                        space {

                        }.lparams(matchParent, 0) {
                            weight = 1F
                        }


                    }.lparams(matchParent, dip(220)) {
                        below(contentLy.id)
                        topMargin = dip(15)
                        bottomMargin = dip(60)
                    }


                    textView {
                        text = "完成"
                        font(textSize = 16F, textColor = 0xffffffff.toInt())
                        gravity = Gravity.CENTER

                        roundBg(color = themeColor, height = height)

                        onClick {
                            // Both values are read at tap time, so they reflect whatever the user
                            // has typed by then.
                            val circleName = editTexts[0]?.text.toString()
                            val text = editTexts[1]?.text.toString()

                            // The checks run in this order: name, description, then uploads. The
                            // first failure shows a toast and returns before any model is built or
                            // the presenter is called.
                            if (StringUtils.isEmpty(circleName)) {
                                ToastMaker.show(this@CreateNewCircleActivity, "圈子名称不能为空")
                                return@onClick
                            }

                            if (StringUtils.isEmpty(text)) {
                                ToastMaker.show(this@CreateNewCircleActivity, "圈子宣言不能为空")
                                return@onClick
                            }

                            // Only uploads still in progress block submission. If no photo was
                            // chosen, the model receives whatever uploadResult holds on that
                            // uploader.
                            if (bgImageUploader.isUploading() || headImageUploader.isUploading()) {
                                ToastMaker.show(this@CreateNewCircleActivity,
                                        "图片还没上传成功，请稍等")
                                return@onClick
                            }

                            var circleModel = CircleModel()
                            circleModel.avatar = headImageUploader.uploadResult
                            circleModel.name = circleName
                            circleModel.description = text
                            // Carries 1, 2 or 4 straight from supportType; 4 is stored when the
                            // switch is off.
                            circleModel.circlePermission = supportType
                            circleModel.circleBgUrl = bgImageUploader.uploadResult

                            // The presenter performs the creation, and on success it calls
                            // createSus, which finishes this activity.
                            presenter.createCircle(circleModel)

                        }

                    }.lparams(matchParent,
                            dip(50)) {
                        // Pinned to the bottom of the inner RelativeLayout. The settings block's
                        // 60dp bottom margin leaves room for this 50dp button and its 5dp margin.
                        alignParentBottom()
                        bottomMargin = dip(5)
                        horizontalMargin = dip(20)

                    }
                }.lparams(matchParent, matchParent)
            }.lparams(
                    matchParent,
                    matchParent) {
                below(title.id)


            }


        }

    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * The selected mode's label gets themeColor and the other turns gray. NOT_OPEN matches neither
     * branch, so the colors stay as they were while the row is hidden.
     */
    private fun setTextViesColor() {
        if (supportType == ADD_FREEDOM) {
            textViews[0]?.setTextColor(themeColor)
            textViews[1]?.setTextColor(0xff999999.toInt())
        } else if (supportType == ADD_REQUEST) {
            textViews[1]?.setTextColor(themeColor)
            textViews[0]?.setTextColor(0xff999999.toInt())
        }

    }

    /**
     * Every result is handed to photoHandler, which is the path by which a picked photo gets back
     * to the selection adapters and, through their onFinish, to the uploaders.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoHandler.onActivityResult(requestCode, resultCode, data)
    }


}

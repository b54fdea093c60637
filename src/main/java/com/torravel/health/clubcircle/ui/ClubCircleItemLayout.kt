/*
 * Builds, in code with the Anko view DSL, the view for one club circle list entry, and lets
 * callers rebuild its row of action buttons later. createView assembles a white RelativeLayout
 * with three parts: a 60dp round avatar with an optional badge, a column to its right holding the
 * three-label row and the button bar, and a stack of text rows below. Each text row is positioned
 * against the row above it through generated view ids. Every view field is lateinit and is only
 * assigned inside createView, so reading a field or calling updateButtons before createView
 * throws. A button tap is passed out as that button's text through buttonClickListener.
 */
package com.torravel.health.clubcircle.ui

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.ItemBinder
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.bottomDividerSize
import com.torravel.health.extension.circleImageView
import com.torravel.health.di.clubCircle
import com.torravel.health.di.horizontalLayout
import com.torravel.health.di.setRoundedSolidBackground
import com.torravel.health.di.setRoundedStrokeBackground
import com.dravanex.health.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.button
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * buttonTextColor is used for the text and stroke of outlined buttons, and as the fill colour of
 * the highlighted button.
 */
class ClubCircleItemLayout(private val buttonTextColor: Int, private var buttonTexts: Array<String>) : ItemBinder {


    lateinit var avatarView: ImageView
    lateinit var institutionLogoIv: ImageView
    lateinit var rightThree: DividedLabelValueRow
    lateinit var clubTv: TextView
    lateinit var remarkTv: TextView
    lateinit var superManageTv: TextView
    lateinit var signTv: TextView
    lateinit var buttonBar: _LinearLayout
    lateinit var gradleLinear: _LinearLayout

    lateinit var gradleTv: TextView
    lateinit var genderTv: TextView
    lateinit var ageTv: TextView
    lateinit var heightTv: TextView
    lateinit var measureDataRly: RelativeLayout
    lateinit var permissionLinearLayout: LinearLayout

    /**
     * The click handlers read this field when a tap happens, not when a button is built, so a
     * listener set after createView or after updateButtons still gets taps. While it is null, taps
     * do nothing.
     */
    var buttonClickListener: ((String) -> Unit)? = null

    override fun createView(ctx: Context): View {
        var view =  ctx.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            backgroundColor = Color.WHITE

            bottomPadding = dip(10)

            // The avatar is built first because later layout rules read avatarView.id at the
            // moment they are added, so its id must already be assigned.
            avatarView = circleImageView {
                id = CommonUtils.generateViewId()
            }.lparams(width = dip(60), height = dip(60)) {
                marginStart = dip(15)
                topMargin = dip(15)
            }

            institutionLogoIv = imageView {
                id = CommonUtils.generateViewId()
                setImageResource(R.drawable.circle_small_image)
                visibility = View.GONE
            }.lparams {
                // Together these two rules pin the badge to the avatar's bottom-right corner, so
                // it overlaps the avatar instead of taking space of its own.
                addRule(RelativeLayout.ALIGN_BOTTOM , avatarView.id)
                addRule(RelativeLayout.ALIGN_RIGHT , avatarView.id)
            }

            // This column has no id because nothing is positioned against it. It sits to the right
            // of the avatar, top-aligned with it, with 20dp margins on the left and right.
            verticalLayout {
                gravity = Gravity.CENTER_VERTICAL

                rightThree = clubCircle {
                    id = CommonUtils.generateViewId()
                    labels = arrayOf("动态","好友","圈子")
                }.lparams(width = matchParent)

                buttonBar = horizontalLayout {
                    topPadding = dip(5)
                    bottomDividerSize = dip(20)
                }.lparams(width = matchParent)
                // This call comes after buttonBar is assigned on the line above, so the lateinit
                // access inside updateButtons succeeds. The constructor's texts supply the first
                // set of buttons.
                updateButtons(buttonTexts)

            }.lparams(width = matchParent) {
                minimumWidth = dip(140)
                addRule(RelativeLayout.RIGHT_OF, avatarView.id)
                horizontalMargin = dip(20)
                addRule(RelativeLayout.ALIGN_TOP, avatarView.id)
            }

            // The text stack starts here. Each view aligns its left edge with the avatar or with
            // the row above and sits below it, so every anchor view gets its id before the next
            // view's rules read it.
            superManageTv = textView {
                id = CommonUtils.generateViewId()
                textColor = Color.BLACK
            }.lparams {
                addRule(RelativeLayout.ALIGN_LEFT, avatarView.id)
                addRule(RelativeLayout.BELOW, avatarView.id)
                topMargin = dip(15)
            }

            remarkTv = textView {
                id = CommonUtils.generateViewId()
                // Keeping the remark to one line, ending in an ellipsis, stops a long remark from
                // pushing the rows below further down.
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                textColor = 0xff999999.toInt()
            }.lparams{
                topMargin = dip(5)
                addRule(RelativeLayout.ALIGN_LEFT, superManageTv.id)
                addRule(RelativeLayout.BELOW, superManageTv.id)
            }

            clubTv = textView {
                id = CommonUtils.generateViewId()
                textColor = 0xff999999.toInt()
            }.lparams {
                topMargin = dip(5)
                addRule(RelativeLayout.ALIGN_LEFT, superManageTv.id)
                addRule(RelativeLayout.BELOW, remarkTv.id)
            }

            // This row holds grade, gender, age and height and starts out hidden. It still gets an
            // id because signTv is positioned below it.
            gradleLinear = horizontalLayout {
                id = CommonUtils.generateViewId()
                visibility = View.GONE
                relativeLayout {
                    // The grade text is aligned to the end of this 22 by 18dp badge background,
                    // with a 4dp end margin.
                    setBackgroundResource(R.drawable.user_grade)
                    gradleTv = textView {
                        id = CommonUtils.generateViewId()
                        textSize = 14f
                        textColor = 0xffffffff.toInt()
                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(4)
                    }
                }.lparams(width = dip(22), height = dip(18))

                genderTv = textView {
                    id = CommonUtils.generateViewId()
                    textColor = 0xff999999.toInt()
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(20)
                }

                ageTv = textView {
                    id = CommonUtils.generateViewId()
                    textColor = 0xff999999.toInt()
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(20)
                }

                heightTv = textView {
                    id = CommonUtils.generateViewId()
                    textColor = 0xff999999.toInt()
                }.lparams {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(20)
                }
            }.lparams {
                topMargin = dip(5)
                addRule(RelativeLayout.BELOW, clubTv.id )
                addRule(RelativeLayout.ALIGN_LEFT , clubTv.id)
            }

            signTv = textView {
                id = CommonUtils.generateViewId()
                textColor = 0xff999999.toInt()
            }.lparams {
                topMargin = dip(5)
                addRule(RelativeLayout.BELOW, gradleLinear.id)
                addRule(RelativeLayout.ALIGN_LEFT , gradleLinear.id)
            }

            // The bottom section is a 20dp grey spacer followed by a 50dp row that starts out
            // hidden. The row has a label on the left and an end-aligned text that shows a right
            // arrow drawable 10dp after its text.
            permissionLinearLayout = verticalLayout {
                setBackgroundColor(0xffffffff.toInt())
                view {

                    setBackgroundColor(Color.parseColor("#F4F4F4"))
                }.lparams(width = matchParent, height = dip(20))

                measureDataRly = relativeLayout {
                    visibility = View.GONE
                    textView {
                        text = "测量数据"
                    }.lparams {
                        marginStart = dip(20)
                        centerVertically()

                    }
                    textView {
                        setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_right_arrow,0 )
                        compoundDrawablePadding = dip(10)

                    }.lparams {
                        alignParentEnd()
                        marginEnd = dip(20)
                        centerVertically()

                    }

                }.lparams(width = matchParent, height = dip(50))
            }.lparams {
                addRule(RelativeLayout.BELOW, signTv.id)
            }


        }
        return view
    }

    /**
     * Replaces the bar's buttons with one button per text, in array order. For an empty array the
     * bar is only hidden and its old buttons stay as hidden children; the next non-empty call
     * clears them before adding new ones.
     */
    fun updateButtons(buttonTexts: Array<String>) {
        if (buttonTexts.size == 0) {
            buttonBar.visibility = View.GONE
        } else {
            buttonBar.removeAllViews()
            buttonBar.visibility = View.VISIBLE

            // Because of with(buttonBar), button {} adds each button to the bar itself, whichever
            // layout the caller is building, including the call made from inside the column in
            // createView.
            with(buttonBar) {
                // The highlight test compares text rather than position. With texts ["A","B","B"],
                // both "B" buttons get the filled style, while a single text always gets the
                // outlined style.
                buttonTexts.forEach {buttonText->
                    // the second button text gets a filled background, all others an outlined one
                    if(buttonTexts.size<2 || buttonText != buttonTexts[1]){
                        button {
                            id = CommonUtils.generateViewId()
                            textSize = 15f
                            padding =0
                            gravity = Gravity.CENTER
                             textColor = buttonTextColor
                            setRoundedStrokeBackground(buttonTextColor)
                            // The lambda captures this button's own text, so the listener learns
                            // which button was tapped without needing ids.
                            onClick { buttonClickListener?.invoke(buttonText)  }
                        }.lparams(width = 0, height = dip(30)) {
                            // A zero width with weight 1 splits the bar equally. With three texts,
                            // each button takes a third of the bar's width and is 30dp tall.
                            weight = 1f
                        }.setText(buttonText)
                    }else{
                        button {
                            id = CommonUtils.generateViewId()
                            textSize = 15f
                            padding =0
                            gravity = Gravity.CENTER
                            textColor =Color.WHITE
                            // This button is filled with buttonTextColor and uses white text, the
                            // reverse of the outlined buttons.
                            setRoundedSolidBackground(buttonTextColor)
                            onClick { buttonClickListener?.invoke(buttonText)  }
                        }.lparams(width = 0, height = dip(30)) {
                            weight = 1f
                        }.setText(buttonText)

                    }
                   }
            }
        }
    }
}

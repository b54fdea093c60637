/*
 * Shows one measurement's main body indices as a list of labelled text rows. getCallIntent packs
 * the user and the measurement as extras. initView builds a vertical layout holding only the title
 * bar and keeps it in content, and initData then appends one row per index. initData needs
 * initView to have run first, or reading the lateinit content throws.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import org.jetbrains.anko._LinearLayout
import com.torravel.health.base.KotlinActivity
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.user.model.UserModel
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * 身体状态评估: 一次测量的主要身体指标
 */
class BodyStateActivity : KotlinActivity() {
    companion object {
        const val KEY_USER = "key_body_state_user"
        const val KEY_DATA = "key_body_state_data"

        /**
         * The user extra is written, but this screen reads back only the data extra.
         */
        fun getCallIntent(context: Context, user: UserModel, md: MeasuredDataModel): Intent =
                Intent(context, BodyStateActivity::class.java).putExtra(KEY_USER, user).putExtra(KEY_DATA, md)
    }

    private lateinit var content: _LinearLayout

    override fun initView() {
        verticalLayout {
            content = this
            mTitleBar = titleBar {}
            mTitleBar.titleTv.text = "身体状态评估"
        }
    }

    override fun initData() {
        // Without a measurement extra the screen shows only its title bar.
        val md = intent.getParcelableExtra<MeasuredDataModel>(KEY_DATA) ?: return
        // Values are printed as stored with a unit appended, with no rounding or conversion; a
        // weight of 62.5 shows as 体重: 62.5kg.
        val rows = listOf(
                "体重" to "${md.weight}kg",
                "BMI" to "${md.bmi}",
                "体脂率" to "${md.bodyfat}%",
                "皮下脂肪" to "${md.subfat}%",
                "内脏脂肪等级" to "${md.visfat}",
                "体水分" to "${md.water}%",
                "肌肉率" to "${md.muscle}%",
                "骨量" to "${md.bone}kg",
                "蛋白质" to "${md.protein}%",
                "基础代谢" to "${md.bmr}kcal",
                "身体年龄" to "${md.bodyage}")
        with(content) {
            for ((name, value) in rows) {
                // Each row is a full-width text view with 12 dp above it and 15 dp on each side.
                textView {
                    textSize = 16f
                    text = "$name: $value"
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(12)
                    horizontalMargin = dip(15)
                }
            }
        }
    }
}

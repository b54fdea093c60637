/*
 * Shows a pull-to-refresh list of topics for the one circle passed in through the launch intent.
 * initData reads that circle, builds a TopicPloy from it, and wires the title bar's publish and
 * back actions. It then gives MVCUltraHelper the presenter as data source and the adapter as sink
 * before the first refresh. The presenter can call lastTopic to read the last loaded item; the
 * reply callbacks do nothing here.
 */
package com.torravel.health.airhealth.view.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.presentation.impl.TopicListPresenter
import com.torravel.health.airhealth.view.adapter.ProExerAreaAdapter
import com.torravel.health.airhealth.view.behavior.ITopicListView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.extension.bindView
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.other.widget.titlebar.TitleBar
import com.shizhefei.mvc.MVCHelper
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko.onClick

class ProductExperienceAreaActivity : KotlinActivityWithPresenter<TopicListPresenter, ITopicListView>(), ITopicListView {

    companion object {
        /**
         * The circle travels under "KEY_CIRCLE_MODEL", which initData reads back and treats as
         * required.
         */
        fun getCallIntent(context: Context, circleModel: CircleModel): Intent =
                Intent(context, ProductExperienceAreaActivity::class.java)
                        .putExtra("KEY_CIRCLE_MODEL", circleModel)
    }

    val rotateHeaderListViewFrame: PtrClassicFrameLayout by bindView(R.id.rotate_header_list_view_frame)
    val productRv:RecyclerView by bindView(R.id.productRv)
    override val titleBar: TitleBar by bindView(R.id.titleBar)
    override val presenter= TopicListPresenter(this)
    /**
     * Lazy, so it is built on first use, after initData assigns circleModel; reading it any
     * earlier would throw because that lateinit is still unset.
     */
    val topicPloy: TopicPloy by lazy { TopicPloy("bbs",circleModel) }
    lateinit var adapter: ProExerAreaAdapter
    lateinit var recycleViewHelper: MVCHelper<List<TopicModel>>
    lateinit var circleModel:CircleModel

    override fun initView() {
        setContentView(R.layout.product_area_activity)
    }

    override fun initData() {
        UmengUtils.onEvent(ctx,"view_product_experience")
        findViewById<Button>(R.id.searchTopicBtn)!!.onClick {
            startActivity(Intent(this,ProductExperienceAreaSearchActivity::class.java)
                    .putExtra("key_topic_ploy", topicPloy))
        }

        productRv.layoutManager=LinearLayoutManager(ctx)
        productRv.addItemDecoration(LinearDivider.Builder()
                .setColor(resources.getColor(R.color.gray_light)).build());
        // The !! turns a missing extra into a crash at startup. This line must run before anything
        // reads topicPloy; the search click handler above only reads topicPloy when tapped.
        circleModel = intent.getParcelableExtra<CircleModel>("KEY_CIRCLE_MODEL")!!
        titleBar.setCaptionText(circleModel.name)
                .setRightIvResId(R.drawable.publish_topic)
                .setRightClickAction { startActivity(PublishTopicActivity.getCallIntent(ctx,circleModel)) }
                .initThemeColor(themeColor)
        titleBar.setBackClickAction { finish()}
        presenter.initTopicPloy(topicPloy)
        adapter = ProExerAreaAdapter(ctx,productRv, themeColor,topicPloy)
        // The data source and adapter are attached before refresh() starts the first load.
        recycleViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        recycleViewHelper.setDataSource(presenter)
        recycleViewHelper.setAdapter(adapter)
        recycleViewHelper.refresh()
    }

    /**
     * Returns null while the adapter holds no topics, for example before the first load completes.
     */
    override fun lastTopic(): TopicModel? {
        return adapter.data.lastOrNull()
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.onDestroy()
    }

    override fun showReplySuccess() {
    }

    override fun showReplyFailure() {
    }

    override fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?) {
    }
}

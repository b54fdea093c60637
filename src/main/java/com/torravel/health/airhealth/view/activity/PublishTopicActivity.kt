/*
 * Hosts the screen for composing a topic post: text with emoji and tags, uploaded images, a target
 * circle, members to remind, and optionally a link to one measurement report. initData reads
 * launch extras or a share URI into selectedCircle, publishTopicType and dataId. It then asks the
 * presenter for data, which comes back through view callbacks such as renderCircleList and
 * renderMeasuredData. The circle picker, member chooser and tag chooser all need selectedCircle,
 * and switching circles in the picker clears the reminded members. Publishing runs
 * buildTopicModel, which leaves topicModel null unless every check passes, then hands the model
 * and member ids to the presenter.
 */
package com.torravel.health.airhealth.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.airhealth.model.CircleMemberModel
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicDraftCache
import com.torravel.health.airhealth.model.TopicLinkInfo
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.presentation.impl.PublishTopicPresenterImpl
import com.torravel.health.airhealth.view.adapter.PublishTopicMemberAdapter
import com.torravel.health.airhealth.view.behavior.PublishTopicView
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.base.view.adapter.MultiUploadImageAdapter
import com.torravel.health.clubcircle.apiresult.ImageData
import com.torravel.health.domain.other.cache.ACache
import com.torravel.health.domain.other.file.FileUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.bindView
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.other.image.ImageUploader
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager
import com.torravel.health.user.model.UserModel
import com.torravel.health.wristband.util.getLongFormat
import com.rockerhieu.emojicon.EmojiconEditText
import com.rockerhieu.emojicon.EmojiconsFragment
import com.rockerhieu.emojicon.emoji.Emojicon

import java.io.File

import org.jetbrains.anko.onClick
import org.jetbrains.anko.toast

/**
 * 新建话题
 */
class PublishTopicActivity : BaseActivity(), PublishTopicView, EmojiconsFragment.OnEmojiconClickedListener,Runnable {
  /**
   * Position of selectedCircle in the list the picker last offered; it preselects the picker row
   * and detects that the user switched to another circle.
   */
  internal var circleIndex: Int = 0
  /**
   * Result slot of buildTopicModel; null means the last build failed a check.
   */
  internal var topicModel: TopicModel? = null

  internal val mContentEt: EmojiconEditText by bindView(R.id.publishContentEd)
  internal val mImageGv: GridView by bindView(R.id.publishAddGv)
  internal val mLocationTv: TextView by bindView(R.id.topicLocationTv)
  internal val mChoosePushTv: TextView by bindView(R.id.choosePushUserTv)
  internal val mMemberGv: RecyclerView by bindView(R.id.memberGv)
  internal val emojiFragmentContainer:FrameLayout by bindView(R.id.emojiFragmentContainer)
  internal var selectedCircle: CircleModel? = null
  internal var publishTopicType: Int = 0
  /**
   * Id of the measurement record being shared; 0 means no record. Together with publishTopicType 5
   * it enables the report link and the measurement lookup.
   */
  internal var dataId: Long = 0
  lateinit var memberAdapter: PublishTopicMemberAdapter
  lateinit var multiUploadImageAdapter: MultiUploadImageAdapter
  val linkArea:FrameLayout by bindView(R.id.linkArea)
  val linkIv:ImageView by bindView(R.id.linkIv)
  val linkTv:TextView by bindView(R.id.linkTv)
  internal var presenter = PublishTopicPresenterImpl()
  /**
   * Set to false in initData when the circle arrives in the launch intent, which makes
   * onClickLocationTv do nothing.
   */
  var canChangeCircle = true

  override fun getResId(): Int
    = R.layout.air_topic_published_activity

  companion object {
    fun getCallIntent(context: Context): Intent {
      return Intent(context, PublishTopicActivity::class.java)
    }
    /**
     * Delegates with dataId 0, so topics started this way get no report link.
     */
    fun getCallIntent(context: Context, publishType: Int, imageUrl: String, name: String): Intent{
      return getCallIntent(context,publishType, imageUrl, name, 0)
    }

    /**
     * Wraps imageUrl as a file Uri under EXTRA_STREAM; initData turns it back into a path with
     * FileUtils.getRealPath and queues it in the image adapter.
     */
    fun getCallIntent(context: Context, publishType: Int, imageUrl: String, name: String, dataId: Long): Intent {
      val intent = Intent(context, PublishTopicActivity::class.java)
      intent.putExtra("key_publish_type", publishType)
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imageUrl)))
      intent.putExtra("key_share_history_plan_id", dataId)

      intent.putExtra(Intent.EXTRA_TEXT, name)
      return intent
    }

    /**
     * Logs the share event here and passes an empty name, so no text is prefilled.
     */
    fun getCallIntent(context: Context, publishType: Int, imageUrl: String, dataId: Long): Intent {
      UmengUtils.onEvent(context, "share_report_topic")
      return getCallIntent(context, publishType, imageUrl, "", dataId)
    }

    /**
     * Publish type 0 with a fixed circle; initData then locks circle switching.
     */
    fun getCallIntent(context: Context,circleModel: CircleModel): Intent {
      val intent = Intent(context, PublishTopicActivity::class.java)
      intent.putExtra("key_publish_type", 0)
      intent.putExtra("key_publish_circle ", circleModel)
      return intent
    }
  }


  /**
   * Order matters: initViews runs first because it creates the adapters used below and registers
   * this view with the presenter before presenter.initData is called.
   */
  override fun initData() {
    UmengUtils.onEvent(this,"publish_topic")
    initViews()
    val text = intent.getStringExtra(Intent.EXTRA_TEXT)
    publishTopicType = intent.getIntExtra("key_publish_type", 0)
    selectedCircle = intent.getParcelableExtra<CircleModel>("key_publish_circle ")
    // A circle passed in cannot be changed, and circle type 2 also hides the remind-members entry.
    if (selectedCircle != null) {
      canChangeCircle = false
      if (selectedCircle!!.circleType == 2) {
        mChoosePushTv.visibility = View.GONE
      }
      initCircleView()
    }
    if (StringUtils.isNotEmpty(text)) {
      mContentEt.setText(text)
    }
    /*通过分享调用*/
    if (intent.data != null) {
      // A launch URI supplies the record id and publish type as query parameters, overriding the
      // type read from the extras.
      val data = intent.data!!
      val dataIdStr = data.getQueryParameter("key_share_history_plan_id")
      dataId = dataIdStr!!.toLong()
      val publishType = data.getQueryParameter("key_publish_type")
      publishTopicType = publishType!!.toInt()
    }
    /*分享单次报告会调用*/
    val uriTemp = intent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
    if (uriTemp != null) {
      val imagepath = FileUtils.getRealPath(this, uriTemp)
      if (!imagepath.isNullOrBlank()) {
        multiUploadImageAdapter.addImage(listOf(imagepath))
      }
    }

    // The extra wins when present; otherwise the default keeps the value already parsed from the
    // URI. For example, a URI id of 42 with no extra stays 42.
    dataId = intent.getLongExtra("key_share_history_plan_id", dataId)
    presenter.initData()
    // Only a nonzero record with type 5 fetches measurement data; the reply fills the link preview
    // through renderMeasuredData.
    if (dataId != 0L&&publishTopicType == 5) {
      UmengUtils.onEvent(getContext(), "share_report_topic")
      presenter.getMeasuredData(dataId)
    }
  }


  fun initViews() {
    // The right-hand title button is the only publish trigger.
    titleBar!!.setCaptionText("新动态").setRightText("发布").setRightClickAction {
      publish()
    }.initThemeColor(themeColor)
    // Reminded-member avatars are laid out five per row.
    mMemberGv.layoutManager = ExtendGridLayoutManager(this, 5)
    memberAdapter = PublishTopicMemberAdapter()
    mMemberGv.adapter = memberAdapter
    multiUploadImageAdapter = MultiUploadImageAdapter(this)
    mImageGv.adapter = multiUploadImageAdapter

    mImageGv.setOnItemClickListener(null)

    val fRaG = EmojiconsFragment()
    fRaG.setOnEmojiconClickedListener(this)
    // The emoji panel is attached once here. onShowExpressionClick toggles its visibility, and
    // touching the text field hides it.
    supportFragmentManager.beginTransaction().add(R.id.emojiFragmentContainer, fRaG).commit()
    mContentEt.setOnTouchListener { _ , _ ->
      if (emojiFragmentContainer.visibility == View.VISIBLE) {
        emojiFragmentContainer.visibility= View.GONE
      }
      // Returning false lets the EditText still handle the touch, so cursor placement and the
      // keyboard keep working.
      false
    }

    findViewById<View>(R.id.topicLocationTv)!!.onClick {
      onClickLocationTv()
    }
    findViewById<View>(R.id.choosePushUserTv)!!.onClick {
      onChooseMemberClicked()
    }
    findViewById<View>(R.id.emojiIv)!!.onClick {
      onShowExpressionClick()
    }
    findViewById<View>(R.id.tagTv)!!.onClick {
      onTagTvClick()
    }


    presenter.setView(this)
  }
  fun initCircleView(){
    selectedCircle?.apply {
      mLocationTv.text = name
    }
  }


  /**
   * Builds "topic_draft_" plus the circle serverId and the master user serverId joined by "_". For
   * example, circle 12 and user 7 give "topic_draft_12_7". With no circle the key is empty.
   */
  private fun generateKey(): String {
    if (selectedCircle == null) {//圈子为空
      return ""
    } else {
      return "topic_draft_" + (selectedCircle)!!.serverId + "_" + curUser.masterUser!!.serverId
    }

  }

  private fun initViewWithDraft() {
    val key = generateKey()
    if (key.isEmpty()) {
      return
    }

    val aCache = ACache.get(this)
    val gson = aCache.getAsString(key)
    if (gson != null && gson.isNotEmpty()) {
      val cache = Gson().fromJson(gson, TopicDraftCache::class.java)
      topicModel = TopicModel()
      topicModel!!.content = cache.content
      val imgList = mutableListOf<String>()
      val imageList = mutableListOf<ImageData>()
      (0..cache.images.size - 1).forEach {
        imageList.add(cache.images[it])
        var url = cache.images[it].enlarge
        if (url != null) {
          if (!url.startsWith("http")) {
            url = ImageUploader.qiniuBaseImageUrl + url
          }
          imgList.add(url)
        }
      }
      topicModel!!.imageModelList = imageList
      multiUploadImageAdapter.setImages(imgList)

      mContentEt.setText(topicModel!!.content)
    }
  }

  /**
   * Clears topicModel first so that any early return leaves it null, which publish treats as do
   * not send. Checks run in order: all images uploaded, a circle chosen, non-empty text. showToast
   * only controls whether a failure is reported to the user.
   */
  private fun buildTopicModel(showToast: Boolean = true) {
    topicModel = null

    if (!multiUploadImageAdapter.isAllOk()) {
      if (showToast) {
        ToastMaker.show(this, R.string.there_are_some_pictures_are_not_upload_success)
      }
      return
    }


    if (selectedCircle == null) {
      if (showToast) {
        ToastMaker.show(getContext(), R.string.please_choose_inner_circle_first)
      }
      return
    }

    val tempModel = TopicModel()
    selectedCircle?.let {
      tempModel.content = mContentEt.text.toString()
      val imageUrls = multiUploadImageAdapter.imagesValue
      // imgFlag is set to 1 only when at least one image URL exists; each image is wrapped with an
      // empty second field.
      if (imageUrls != null && imageUrls.size > 0) {
        val imageList = mutableListOf<ImageData>()
        imageUrls.forEach {
          imageList.add(ImageData(it, ""))
        }
        tempModel.imageModelList = imageList
        tempModel.imgFlag = 1
      }

      // Text is required even when images are attached.
      if (StringUtils.isEmpty(tempModel.content)) {
        if (showToast) {
          toast(R.string.air_topic_content_not_null)
        }
        return
      }

      tempModel.circleId = it.serverId
      tempModel.measuredDataId = dataId
      tempModel.topicType = publishTopicType
      // The link carries a report deep link ending in the record id, so id 42 ends with "?id=42".
      // Its content reuses the caption written by renderMeasuredData.
      if (dataId != 0L && publishTopicType == 5) {
        val topicLinkInfoModel = TopicLinkInfo()
        topicLinkInfoModel.url = "dravanex://report/detail?id=" + dataId
        topicLinkInfoModel.content = linkTv.text.toString()
        topicLinkInfoModel.iconUrl = ""
        tempModel.linkInfo = topicLinkInfoModel
      }
      topicModel = tempModel
    }
  }

  private fun publish() {
    buildTopicModel()
    // Stops here when buildTopicModel failed; that method has already shown the reason.
    val model = topicModel ?: return
    // Passes null rather than an empty list when the member list is null.
    val array = circleMemberModels?.map{ it.memberId }
    presenter.publishTopic(model,array)
  }

  var circleList: List<CircleModel>? = null
  internal var circleMemberModels: MutableList<CircleMemberModel>? = mutableListOf();

  /**
   * Public circles are left out when the current device reports hidePublicClub, so circleIndex
   * then indexes the filtered list.
   */
  fun onClickLocationTv() {
    if (!canChangeCircle) {
      return
    }
    if (circleList != null) {
      var lastChoseCircle = circleList!!
      val bleCase = BleCase()
      val device = bleCase.getCurrentDevice(0)
      if (device != null && device.deviceInfo != null && device.deviceInfo.hidePublicClub()) {
        lastChoseCircle = lastChoseCircle.filter {
          !it.isPublic()
        }
      }
      val showList = lastChoseCircle.map { circle ->
        circle.name
      }
      val pwOptions = OptionsPickerBuilder(getContext(), OnOptionsSelectListener { options1, option2, options3, v ->
        //返回的分别是三个级别的选中位置
        if(circleIndex!=options1){
          circleMemberModels?.clear()
          circleIndex=options1
        }
        selectedCircle = lastChoseCircle[options1]
        initCircleView()
      }).setSubmitColor(Color.WHITE)
              .setCancelColor(Color.WHITE)
              .setTitleBgColor(themeColor)
              .setTextColorOut(themeColor)
              .setTextColorCenter(themeColor).setSelectOptions(circleIndex).build<String>()


      pwOptions.setPicker(showList)
      pwOptions.show()

    }
  }

  /**
   * The member list comes back through getRemindMemberListBack, which then opens
   * RemindMemberActivity.
   */
  fun onChooseMemberClicked() {
    if (selectedCircle == null) {
      ToastMaker.show(this, R.string.please_choose_inner_circle_first)
      return
    }
    presenter.getRemindMemberList(selectedCircle!!.serverId)
  }

  fun onShowExpressionClick() {
    if (emojiFragmentContainer.isShown) {
      emojiFragmentContainer.visibility= View.GONE
    } else {
      hideInput()
      // Shows the panel 200 ms after hideInput is called instead of at once.
      emojiFragmentContainer.postDelayed({
        emojiFragmentContainer.visibility= View.VISIBLE
      }, 200)
    }
  }

  internal fun onTagTvClick() {
    if (selectedCircle == null) {
      ToastMaker.show(this, "请先选择圈子")
      return
    }
    hideInput()
    val intent = ChooseTopicTagActivity.getCallIntent(this, selectedCircle!!.serverId)
    startActivityForResult(intent, PublishTopicView.REQUEST_CODE_GET_TAG)

  }


  /**
   * A cancelled result is ignored for every request code, including those forwarded to the image
   * adapter.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_CANCELED) {
      return
    }
    when (requestCode) {
      PublishTopicView.REQUEST_CODE_REMIND_OTHER -> {
        if (resultCode == Activity.RESULT_OK) {
          circleMemberModels?.clear()
          // The returned list replaces the previous selection, and the adapter is updated only
          // when that list is non-empty.
          circleMemberModels = data?.getParcelableArrayListExtra<CircleMemberModel>("key_chose_remind_member_list_back")
          if (circleMemberModels != null && circleMemberModels!!.size != 0) {
            memberAdapter.models = circleMemberModels
          }

        }
      }
      PublishTopicView.REQUEST_CODE_GET_TAG -> {
        var result: String? = null
        if (data != null) {
          result = data.getStringExtra("key_tag")
        }
        if (StringUtils.isEmpty(result)) {
          return;
        }
        mContentEt.append(result)
        // For the bare tag "##", the cursor goes between the two marks. For example, "hi##" has
        // length 4, so the selection goes to 3.
        if ("##" == result) {
          mContentEt.setSelection(mContentEt.length() - 1)
        }
        if (emojiFragmentContainer.visibility == View.VISIBLE) {
          emojiFragmentContainer.visibility= View.GONE
        }
      }
      else -> {
        // All other request codes are forwarded to the image adapter's own result handling.
        multiUploadImageAdapter.onActivityResult(requestCode, resultCode, data);
      }
    }

  }

  override fun onEmojiconBackspaceClicked(view: View) {
    EmojiconsFragment.backspace(mContentEt)
  }

  override fun onEmojiconClicked(emojicon: Emojicon) {
    EmojiconsFragment.input(mContentEt, emojicon);
  }

  /**
   * Removes the draft stored under generateKey and broadcasts the new topic locally with action
   * "action_topic_add". Closing the screen is left to onPublishSuccess.
   */
  override fun publishTopicSuccessBack(topicModel: TopicModel) {
    ToastMaker.show(this, "发表成功")
    hideInput()
    ACache.get(this).remove(generateKey())
    val intent = Intent("action_topic_add")
    intent.putExtra("key_topic", topicModel);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }

  override fun getRemindMemberListBack(circleMemberGroupModels: List<CircleMemberGroupModel>) {

    // Passes the current selection along so the chooser starts from it.
    val intent = RemindMemberActivity.getCallIntent(this, circleMemberGroupModels, circleMemberModels)
    startActivityForResult(intent, PublishTopicView.REQUEST_CODE_REMIND_OTHER);
  }

  /**
   * Back hides the keyboard and finishes before the default key handling runs.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      run()
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * The full list is stored even when a circle is already chosen, and selection is skipped in that
   * case. Otherwise public circles are removed when the presenter says to hide them, and the first
   * eligible circle is selected. For [public A, private B], hiding picks B at index 0 of the
   * filtered list, and not hiding picks A at index 0. If no circle qualifies, nothing is selected.
   */
  override fun renderCircleList(circleList: List<CircleModel>) {
    this.circleList=circleList
    if(selectedCircle!=null){
      return
    }
    var hidePublicClub = presenter.hidePublicCircle()

    if (hidePublicClub) {
      this.circleList = circleList.filter {
        !it.isPublic()
      }
    }

    this.circleList!!.forEachIndexed {
      index, circleModel ->
      if (hidePublicClub){
        if(!circleModel.isPublic()){
          this.selectedCircle=circleModel
          circleIndex=index
          initCircleView()
          return
        }
      }else{
        if(circleModel.isPublic()){
          this.selectedCircle=circleModel
          circleIndex=index
          initCircleView()
          return
        }
      }
    }
  }

  /**
   * This caption later becomes the link content in buildTopicModel.
   */
  override fun renderMeasuredData(data: MeasuredDataModel, user: UserModel) {
    linkArea.visibility= View.VISIBLE
    linkIv.setImageResource(R.mipmap.topic_link_measurement)
    linkTv.text="${user.accountName} 在${getLongFormat(data.date)}的评分为 ${data.score}"
  }

  override fun onPublishSuccess() {
    finish()
  }

  /**
   * Shared exit path, also used by onKeyDown for the back key.
   */
  override fun run() {
    hideInput()
    finish()
  }
}

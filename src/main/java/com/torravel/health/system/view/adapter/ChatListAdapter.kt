/*
 * Binds the messages of one chat conversation to a RecyclerView, choosing among six row layouts by
 * message type and direction, plus a blank row for any other type. Callers ask for changes through
 * refreshMessageList, newMessage or moreMessage, which post codes to the adapter's Handler; the
 * Handler re-reads conversation.allMessages into messages, sends the matching RecyclerView
 * notification and then scrolls through the stored recyclerView. Every row holder derives from
 * MessageViewHolder, whose initData sets the timestamp, fills content only when the bound message
 * object changes, and then applies sent or received styling. Sent rows follow delivery status and
 * start sending messages still in CREATE state; received rows look up the sender in group chats
 * and cancel that lookup when recycled.
 */
package com.torravel.health.system.view.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.util.PathUtil
import com.torravel.health.R
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.view.behavior.OnItemClickListener
import com.torravel.health.chat.model.ChatHelper
import com.torravel.health.chat.store.ChatStore
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.popupwindow.MenuPopupWindow
import com.torravel.health.other.widget.textview.SmileUtils
import com.torravel.health.system.model.ChatUser
import com.torravel.health.system.model.VoiceMsgObject
import com.torravel.health.system.model.VoicePlayClickListener
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.view.activity.UserInfoActivity
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import rx.Subscription
import java.util.Date

class ChatListAdapter(private val activity:Activity,private val conversation: EMConversation, private val masterUser: UserModel, private val toUser: ChatUser, internal var themeColor: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val inflater = LayoutInflater.from(activity)

    /**
     * One playback object for the whole adapter, handed to every voice row's
     * VoicePlayClickListener, so all voice rows share the same playback state.
     */
    private val voiceMsgObject = VoiceMsgObject()

    /**
     * Snapshot that getItemCount and getMsg read; only the Handler replaces it with a fresh
     * conversation.allMessages, so the counts compared in the NEW and MORE cases are the old
     * snapshot against the new list.
     */
    var messages: List<EMMessage> = conversation.allMessages

    init {
        voiceMsgObject.activity = activity
    }

    companion object {
        /**
         * Codes for handler.what; DELETE, SEEK_TO_POSITION and UPDATE_MESSAGE also carry a list
         * position in arg1.
         */
        const val HANDLER_MESSAGE_REFRESH = 0
        const val HANDLER_MESSAGE_NEW = 1
        const val HANDLER_MESSAGE_DELETE = 2
        const val HANDLER_MESSAGE_MORE = 3
        const val HANDLER_MESSAGE_SEEK_TO_POSITION = 4
        const val HANDLER_MESSAGE_SELECT_LAST = 5
        const val HANDLER_MESSAGE_UPDATE_MESSAGE = 6

        /**
         * Debounce delay in milliseconds used by refreshMessageList and newMessage.
         */
        const val HANDLER_DELAY = 100L

        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder; send and
         * received variants of each message kind use different layouts.
         */
        const val TYPE_TXT_SEND = 0
            const val TYPE_TXT_RECEIVED = 1
            const val TYPE_IMAGE_SEND = 2
            const val TYPE_IMAGE_RECEIVED = 3
            const val TYPE_VOICE_SEND = 4
            const val TYPE_VOICE_RECEIVED = 5
            const val TYPE_OTHER = 6

        val ACTION_MESSAGE_STATUS_CHANGE = "action_message_status_change"
        /**
         * Two minutes in milliseconds (1000 * 60 * 2 = 120000); a message sent sooner than this
         * after the previous one has its timestamp hidden.
         */
        const val TIME_INTERVAL = 1000L*60*2

        /**
         * Local cache path for a thumbnail: the part after the last slash gets "th" in front, so a
         * URL ending in /abc.jpg gives thabc.jpg in the SDK image directory. With no slash,
         * lastIndexOf returns -1 and the whole string is used.
         */
        fun getThumbnailImagePath(thumbRemoteUrl: String):String{
            var thumbnailUrl = thumbRemoteUrl
            var fileName = "th" + thumbnailUrl.substring(thumbnailUrl.lastIndexOf("/") + 1, thumbnailUrl.length)
            return PathUtil.getInstance().getImagePath().toString() + "/" + fileName
        }

        /**
         * Same as getThumbnailImagePath but keeps the file name unchanged, e.g. a URL ending in
         * /abc.jpg maps to abc.jpg in the SDK image directory.
         */
        fun getImagePath(remoteUrl: String):String{
            var fileName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length)
            return PathUtil.getInstance().getImagePath().toString() + "/" + fileName
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the adapter; every list mutation and notification goes through here so they stay
     * on one thread and in order.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                HANDLER_MESSAGE_REFRESH -> {
                    // Full reload: swap in the new list, redraw everything, then queue a scroll to
                    // the last row.
                    messages = conversation.allMessages
                    notifyDataSetChanged()

                    this.sendEmptyMessage(HANDLER_MESSAGE_SELECT_LAST)
                }
                HANDLER_MESSAGE_NEW -> {
                    // Example: with 10 rows shown and 12 messages now in the conversation, rows 10
                    // and 11 are reported as inserted and a scroll to index 11 is queued. If the
                    // count did not grow (e.g. a message was replaced), the whole list is redrawn
                    // instead.
                    var newMsg = conversation.allMessages
                    if(newMsg.size > messages.size){
                        val msgCount = newMsg.size - messages.size
                        notifyItemRangeInserted(messages.size,msgCount)
                        val seekToPositionMessage = this.obtainMessage(HANDLER_MESSAGE_SEEK_TO_POSITION)
                        seekToPositionMessage.arg1 = newMsg.lastIndex
                        this.sendMessage(seekToPositionMessage)
                    }else{
                        notifyDataSetChanged()
                    }
                    messages = newMsg

                    // Queued after the seek message, so the final scroll uses the updated
                    // messages.lastIndex.
                    val message = this.obtainMessage(HANDLER_MESSAGE_SELECT_LAST)
                    this.sendMessage(message)
                }
                HANDLER_MESSAGE_DELETE -> {
                    // The message has already been removed from the conversation by the long-click
                    // menu, so re-reading the list matches the single removal reported at arg1.
                    messages = conversation.allMessages
                    val position = msg.arg1
                    notifyItemRemoved(position)
                }
                HANDLER_MESSAGE_MORE -> {
                    // Older history is loaded at the front, so new rows are inserted at 0. The row
                    // that used to be first moves to index msgCount and is rebound because it was
                    // position 0 before, which always shows a timestamp; its visibility now
                    // depends on the message before it.
                    var newMsg = conversation.allMessages
                    if(newMsg.size > messages.size){
                        val msgCount = newMsg.size - messages.size
                        notifyItemRangeInserted(0, msgCount)
                        notifyItemChanged(msgCount)
                    }else{
                        notifyDataSetChanged()
                    }
                    messages = newMsg
                }
                HANDLER_MESSAGE_SEEK_TO_POSITION ->{
                    val position = msg.arg1
                    // Needs recyclerView to be set by onAttachedToRecyclerView first.
                    recyclerView.smoothScrollToPosition(position)
                }
                HANDLER_MESSAGE_SELECT_LAST ->{
                    // Caught so a scroll before the adapter is attached, or with an empty list
                    // (lastIndex is -1), only prints a stack trace.
                    try {
                        recyclerView.smoothScrollToPosition(messages.lastIndex)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    LogUtils.log("hk","position:"+messages.lastIndex)
                }
                HANDLER_MESSAGE_UPDATE_MESSAGE -> {
                    val position = msg.arg1
                    notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Posted immediately, not debounced like the two methods below.
     */
    fun moreMessage(){
        handler.sendEmptyMessage(HANDLER_MESSAGE_MORE)
    }

    /**
     * Removing any pending refresh before posting again collapses a burst of calls into one
     * refresh, run 100 ms after the last call.
     */
    fun refreshMessageList(){
        handler.removeMessages(HANDLER_MESSAGE_REFRESH)
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_REFRESH, HANDLER_DELAY)
    }

    /**
     * Debounced the same way as refreshMessageList, so several arrivals close together produce one
     * insert notification.
     */
    fun newMessage(){
        handler.removeMessages(HANDLER_MESSAGE_NEW)
        handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_NEW, HANDLER_DELAY)
    }

    /**
     * Looks up the index of the message with the same msgId in the current snapshot, starting from
     * 0 and stopping at the first match.
     */
    fun refreshMessage(message: EMMessage){
        val conversationMessage = messages
        if(conversationMessage.lastIndex >= 0) {
            var position = 0
            for(index in 0..conversationMessage.lastIndex){
                if(conversationMessage[index].msgId == message.msgId){
                    position = index
                    break
                }
            }
        }
    }

    private fun getMsg(position:Int): EMMessage {
        return messages[position]
    }

    lateinit var recyclerView :RecyclerView

    /**
     * Keeps the RecyclerView so the Handler can scroll it; the layout listener only logs the last
     * visible position against the last message index.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        this.recyclerView.addOnLayoutChangeListener(object :View.OnLayoutChangeListener{
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                var lastPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                LogUtils.log("hdr",lastPosition,messages.lastIndex)
            }
        })
    }

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            TYPE_TXT_SEND -> {
                TextSendViewHolder(inflater.inflate(R.layout.chat_send_txt, parent, false))
            }
            TYPE_TXT_RECEIVED -> {
                TextReceivedViewHolder(inflater.inflate(R.layout.chat_received_txt,parent,false))
            }
            TYPE_IMAGE_SEND -> {
                ImageSendViewHolder(inflater.inflate(R.layout.chat_send_image,parent,false))
            }
            TYPE_IMAGE_RECEIVED -> {
                ImageReceivedViewHolder(inflater.inflate(R.layout.chat_received_image,parent,false))
            }
            TYPE_VOICE_SEND -> {
                VoiceSendViewHolder(inflater.inflate(R.layout.chat_send_voice,parent,false))
            }
            TYPE_VOICE_RECEIVED -> {
                VoiceReceivedViewHolder(inflater.inflate(R.layout.chat_received_voice,parent,false))
            }
            else ->{
                // TYPE_OTHER gets an empty View; onBindViewHolder skips it because it is not a
                // MessageViewHolder, so such messages take up a row with nothing in it.
                object : RecyclerView.ViewHolder(View(activity)){}
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is MessageViewHolder -> {
                var message = getMsg(position)
                holder.initData(message,position)
            }
        }
    }

    /**
     * Example: an IMAGE message whose direct() is RECEIVE maps to TYPE_IMAGE_RECEIVED (3);
     * anything not TXT, IMAGE or VOICE maps to TYPE_OTHER.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getMsg(position)
        return when(message.type){
            EMMessage.Type.TXT -> {
                if(message.direct() == EMMessage.Direct.SEND){
                    TYPE_TXT_SEND
                } else {
                    TYPE_TXT_RECEIVED
                }
            }
            EMMessage.Type.IMAGE ->{
                if(message.direct() == EMMessage.Direct.SEND){
                    TYPE_IMAGE_SEND
                } else {
                    TYPE_IMAGE_RECEIVED
                }
            }
            EMMessage.Type.VOICE -> {
                if(message.direct() == EMMessage.Direct.SEND){
                    TYPE_VOICE_SEND
                } else {
                    TYPE_VOICE_RECEIVED
                }
            }
            else -> {
                TYPE_OTHER
            }
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * A recycled received row cancels its pending sender lookup so the result cannot land on a row
     * already showing another message; a recycled sent row clears the status callback from its
     * message so delivery events stop updating this holder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(holder){
            is MessageReceivedViewHolder -> {
                if(holder.subscription != null){
                    holder.subscription!!.unsubscribe()
                    holder.subscription = null
                }
            }
            is MessageSendViewHolder -> {
                holder.message?.let {
                    it.setMessageStatusCallback(null)
                }
            }
        }
    }

    /**
     * Base row holder; the layouts it is used with must contain headIv and timeTv, since those
     * casts are non-null, while nameTv may be absent and stays null.
     */
    abstract inner class MessageViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var message: EMMessage? = null
        var avatarIv = itemView.findViewById<View>(R.id.headIv) as ImageView
        var timeTv = itemView.findViewById<View>(R.id.timeTv) as TextView
        var nameTv: TextView? = itemView.findViewById(R.id.nameTv) as TextView?

        fun initData(message:EMMessage,position: Int){
            // Identity check: rebinding the same message object skips the content setup. The
            // timestamp and initBaseStyle below still run on every bind so timestamps, send status
            // and avatars stay current.
            val isNewMessage = this.message !== message
            // Stored before the subclass hooks run, because the menu, click and lookup code read
            // message rather than the parameter.
            this@MessageViewHolder.message = message
            // The first row has no previous message to compare with, so it always shows its time.
            if(position == 0){
                timeTv.visibility = View.VISIBLE
                timeTv.text = DateUtils.getTimestampString(
                        itemView.context, Date(message.msgTime)
                )
            } else {
                // The timestamp is hidden when the previous message is less than TIME_INTERVAL older
                var isTimeHide = false
                // position is at least 1 here, so the previous message exists. Example: previous
                // at 10:00:00 and this one at 10:01:30 differ by 90000 ms, under 120000, so the
                // time is hidden.
                val preMsg = getMsg(position -1)
                if((message.msgTime - preMsg.msgTime) < TIME_INTERVAL){
                    isTimeHide = true
                    timeTv.visibility = View.GONE
                }
                if (!isTimeHide) {
                    timeTv.visibility = View.VISIBLE
                    timeTv.text = DateUtils.getTimestampString(
                            itemView.context, Date(message.msgTime)
                    )
                }
            }
            if(isNewMessage){
                initWhenMessageChange(message)
            }

            // Runs on every bind, after content, so status and avatar reflect the message's
            // current state even when the content was kept.
            initBaseStyle(message)
        }

        fun initMenuWindow(view:View){
            // Attached once per holder in init; reads message at click time, so it acts on
            // whatever message the row currently shows.
            view.setOnLongClickListener(object :View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    message?.let {
                        // Copy is offered only for text messages because the copy branch casts the
                        // body to EMTextMessageBody. The label strings are matched again in the
                        // when below, so both places must use the same text.
                        var ss = if(it.type == EMMessage.Type.TXT){
                            arrayOf("复制","删除")
                        }else{
                            arrayOf("删除")
                        }
                        MenuPopupWindow.Builder()
                                .context(itemView.context)
                                .menus(ss)
                                .onItemClickListener(object :OnItemClickListener<String>{
                                    override fun onItemClick(position: Int, data: String?) {
                                        when(data){
                                            "删除" -> {
                                                //删除
                                                conversation.removeMessage(it.msgId)
                                                // Sends the holder's current adapterPosition so the
                                                // Handler removes that row after re-reading the
                                                // conversation.
                                                val message = this@ChatListAdapter.handler.obtainMessage(HANDLER_MESSAGE_DELETE)
                                                message.arg1 = adapterPosition
                                                this@ChatListAdapter.handler.sendMessage(message)
                                            }
                                            "复制" -> {
                                                //复制
                                                var clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                                // Copies the raw body text, not the emoji-replaced
                                                // text shown in contentTv.
                                                clipboard.setPrimaryClip(ClipData.newPlainText("data",(it.body as EMTextMessageBody).message))
                                                ToastMaker.show(itemView.context,"已复制到剪切板")
                                            }
                                        }
                                    }
                                })
                                .build()
                                .showAsDropDown(view,(view.width-MenuPopupWindow.ITEM_MIN_WIDTH * ss.size)/2,-view.height-MenuPopupWindow.ITEM_HEIGHT- UIUtils.dpToPx(20f))
                    }
                    // Returning true consumes the long press so a normal click does not also fire.
                    return true
                }
            })
        }

        internal abstract fun initBaseStyle(message: EMMessage)
        internal abstract fun initWhenMessageChange(message: EMMessage)
    }

    /**
     * Holder base for incoming messages; tracks which user the row belongs to and the pending
     * lookup for that user.
     */
    abstract inner class MessageReceivedViewHolder(itemView:View):MessageViewHolder(itemView),View.OnClickListener{
        var chatUser: ChatUser? = null
        var subscription: Subscription? = null

        init {
            avatarIv.setOnClickListener(this)
        }

        /**
         * In a group the sender differs per message, so the avatar is reset to the default and
         * fetched by message.userName; in a one-to-one chat the sender is always toUser.
         */
        override fun initBaseStyle(message: EMMessage) {
            if(toUser.isGroup){
                avatarIv.setImageResource(R.drawable.avatar_default)
                chatUser = null
                getUserInfo()
            }else{
                chatUser = toUser
                toUser.setAvatar(avatarIv)
            }
        }

        fun getUserInfo(){
            // Stored so onViewRecycled can cancel it and onClick can tell whether a lookup is
            // already running.
            subscription = ChatStore.getChatUserInfo(message!!.userName).subscribe(object :DefaultSubscriber<ChatUser>(){
                override fun onNext(t: ChatUser) {
                    // Saving the user here lets a later avatar click open the profile without
                    // another lookup.
                    chatUser = t
                    t.setAvatar(avatarIv)
                    nameTv?.let {
                        it.text = t.classRemark
                    }
                }

                override fun onCompleted() {
                    super.onCompleted()
                    // Cleared on completion or error so a later avatar click can start a new
                    // lookup.
                    subscription = null
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    subscription = null
                }
            })
        }

        /**
         * Admin chats never open a profile. Otherwise a known sender opens UserInfoActivity, and
         * an unknown one starts a lookup unless one is already pending; that click does not open
         * the profile once the lookup finishes.
         */
        override fun onClick(v: View) {
            if(toUser.isAdmin()){
                return
            }
            chatUser?.let {
                itemView.context.startActivity(UserInfoActivity.getCallIntent(itemView.context,it.userId))
            } ?:let {
                if(subscription == null){
                    getUserInfo()
                }
            }
        }
    }

    /**
     * Holder base for outgoing messages; shows a progress ring while sending and a retry icon
     * after failure.
     */
    abstract inner class MessageSendViewHolder(itemView:View):MessageViewHolder(itemView),View.OnClickListener{
        lateinit var retryIv:ImageView
        lateinit var chatProgressBar:CircleProgressBar

        init {
            retryIv = itemView.findViewById<View>(R.id.retryIv) as ImageView
            retryIv.setOnClickListener(this)

            chatProgressBar = itemView.findViewById<View>(R.id.chatProgressBar) as CircleProgressBar
            // Progress ring takes the conversation's theme color, set once per holder.
            chatProgressBar.setColorSchemeColors(themeColor)
        }

        /**
         * Created once per holder and reused for every message it binds. SDK callbacks are posted
         * to handler so the views are touched on the Handler's thread.
         */
        val sendCallback:EMCallBack by lazy {
            object :EMCallBack{
                override fun onSuccess() {
                    handler.post(Runnable {
                        retryIv.visibility = View.GONE
                        chatProgressBar.visibility = View.GONE
                    })
                }

                override fun onProgress(progress: Int, status: String?) {
                    handler.post(Runnable {
                        chatProgressBar.progress = progress
                    })
                }

                override fun onError(code: Int, error: String?) {
                    handler.post(Runnable {
                        chatProgressBar.visibility = View.GONE
                        retryIv.visibility = View.VISIBLE
                    })
                }
            }
        }

        override fun onClick(v: View) {
            when(v.id){
                R.id.retryIv -> {
                    // Resetting to CREATE and rebinding makes initBaseStyle see CREATE and call
                    // sendMessage again.
                    message!!.setStatus(EMMessage.Status.CREATE)
                    notifyItemChanged(position)
                }
            }
        }

        override fun initBaseStyle(message: EMMessage) {
            // Attached on every bind so the message bound last reports to this holder;
            // onViewRecycled detaches it.
            message.setMessageStatusCallback(sendCallback)

            when(message.status()){
                EMMessage.Status.CREATE -> {
                    retryIv.visibility = View.GONE
                    chatProgressBar.visibility = View.VISIBLE
                    chatProgressBar.progress = message.progress()

                    // Binding a message still in CREATE state is what starts its send, so rows
                    // sent from elsewhere are added to the conversation in this state and sent
                    // when first shown.
                    EMClient.getInstance().chatManager().sendMessage(message)
                }
                EMMessage.Status.SUCCESS -> {
                    chatProgressBar.visibility = View.GONE
                    retryIv.visibility = View.GONE
                }
                EMMessage.Status.INPROGRESS -> {
                    retryIv.visibility = View.GONE
                    chatProgressBar.visibility = View.VISIBLE
                    chatProgressBar.progress = message.progress()
                }
                EMMessage.Status.FAIL -> {
                    chatProgressBar.visibility = View.GONE
                    retryIv.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Outgoing text row; the avatar is the local user's and is set once in init because it never
     * changes between messages.
     */
    inner class TextSendViewHolder(itemView: View):MessageSendViewHolder(itemView){
        var contentTv:TextView

        init {
            contentTv = itemView.findViewById<View>(R.id.contentTv) as TextView
            (itemView.findViewById<View>(R.id.contentBg) as FrameLayout).setBackgroundColor(themeColor)
            masterUser.setAvatarInImageView(avatarIv)
            initMenuWindow(contentTv)
        }

        override fun initWhenMessageChange(message: EMMessage) {
            var txtBody = message.body as EMTextMessageBody
            // Emoji codes in the text are replaced before display.
            contentTv.text = SmileUtils.replaceEmoji(txtBody.message)
        }
    }

    /**
     * Incoming text row; the avatar set in init is replaced by initBaseStyle on each bind.
     */
    inner class TextReceivedViewHolder(itemView:View):MessageReceivedViewHolder(itemView){
        var contentTv:TextView

        init {
            contentTv = itemView.findViewById<View>(R.id.contentTv) as TextView
            toUser.setAvatar(avatarIv)
            initMenuWindow(contentTv)
        }

        override fun initWhenMessageChange(message: EMMessage) {
            var txtBody = message.body as EMTextMessageBody
            contentTv.text = SmileUtils.replaceEmoji(txtBody.message)
            // Shown text counts as read, so the conversation is told once its row is filled.
            if(message.isUnread()){
                conversation.markMessageAsRead(message.msgId)
            }
        }
    }

    inner class ImageSendViewHolder(itemView:View):MessageSendViewHolder(itemView){
        var contentIv:ImageView
        init {
            contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView
            contentIv.isLongClickable = true
            contentIv.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val body = message!!.body as EMImageMessageBody

                    var uri: String
                    uri = if(StringUtils.isEmpty(body.localUrl)){
                        body.remoteUrl
                    }else{
                        "file://" + body.localUrl
                    }

                    val viewActivityAlterAnimator = PhotoViewActivity.getCallIntent(
                            activity,uri,contentIv
                    )
                    activity.startActivity(viewActivityAlterAnimator)
                }
            })
            (itemView.findViewById<View>(R.id.contentBg) as FrameLayout).setBackgroundColor(themeColor)
            masterUser.setAvatarInImageView(avatarIv)
            initMenuWindow(contentIv)
        }

        override fun initWhenMessageChange(message: EMMessage) {
            var body = message.body as EMImageMessageBody
            var uri: String
            if(StringUtils.isEmpty(body.localUrl)){
                uri = body.remoteUrl
            }else{
                uri = "file://"+body.localUrl
            }
            // R.drawable.image_default is the placeholder passed with the image.
            ImageUtils.displayImage(uri,contentIv,R.drawable.image_default)
        }
    }

    inner class ImageReceivedViewHolder(itemView:View):MessageReceivedViewHolder(itemView){
        var contentIv:ImageView

        init {
            contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView
            contentIv.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Incoming images always open the remote full-size URL, while the row shows
                    // only the thumbnail.
                    val body = message!!.body as EMImageMessageBody
                    var uri = body.remoteUrl
                    val viewActivityAlterAnimator = PhotoViewActivity.getCallIntent(
                            activity,uri,contentIv
                    )
                    activity.startActivity(viewActivityAlterAnimator)
                }
            })
            initMenuWindow(contentIv)
        }

        /**
         * Same steps as the inherited initBaseStyle: default avatar and a lookup in groups, toUser
         * otherwise.
         */
        override fun initBaseStyle(message: EMMessage) {
            if(toUser.isGroup){
                avatarIv.setImageResource(R.drawable.avatar_default)
                chatUser = null
                getUserInfo()
            }else{
                chatUser = toUser
                toUser.setAvatar(avatarIv)
            }
        }

        override fun initWhenMessageChange(message: EMMessage) {
            var body = message.body as EMImageMessageBody
            var uri = body.thumbnailUrl
            ImageUtils.displayImage(uri,contentIv,R.drawable.image_default)

            // Marks the image read as soon as its row is filled, as the text row does through the
            // conversation.
            ChatHelper.setMessageRead(message)
        }
    }

    inner class VoiceSendViewHolder(itemView:View):MessageSendViewHolder(itemView){
        var progressTv:TextView
        var contentIv:ImageView
        var voicePlayClickListener:VoicePlayClickListener

        init {
            contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView
            progressTv = itemView.findViewById<View>(R.id.lengthTv) as TextView
            (itemView.findViewById<View>(R.id.contentBg) as FrameLayout).setBackgroundColor(themeColor)
            // No status icon is passed for sent voice, since there is no unlistened marker on
            // outgoing messages.
            voicePlayClickListener = VoicePlayClickListener(contentIv, null, voiceMsgObject)
            contentIv.setOnClickListener(voicePlayClickListener)

            masterUser.setAvatarInImageView(avatarIv)
            initMenuWindow(contentIv)
        }

        override fun initWhenMessageChange(message: EMMessage) {
            voicePlayClickListener.setMessage(message)
            this@VoiceSendViewHolder.message = message

            var voiceBody = message.body as EMVoiceMessageBody
            // Length followed by a double quote, e.g. a length of 5 shows as 5".
            progressTv.text = voiceBody.length.toString()+"\""
        }
    }

    inner class VoiceReceivedViewHolder(itemView:View):MessageReceivedViewHolder(itemView){
        var lengthTv:TextView
        var statusIv: ImageView
        var contentIv: ImageView
        var voicePlayClickListener: VoicePlayClickListener

        init {
            contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView
            lengthTv = itemView.findViewById<View>(R.id.lengthTv) as TextView
            statusIv = itemView.findViewById<View>(R.id.statusIv) as ImageView
            contentIv.setBackgroundColor(themeColor)
            // statusIv is handed to the listener along with the shared playback object.
            voicePlayClickListener = VoicePlayClickListener(contentIv, statusIv, voiceMsgObject)
            contentIv.setOnClickListener(voicePlayClickListener)
            initMenuWindow(contentIv)
        }

        override fun initWhenMessageChange(message: EMMessage) {
            voicePlayClickListener.setMessage(message)
            var voiceBody = message.body as EMVoiceMessageBody
            lengthTv.text = voiceBody.length.toString()+"\""
            // The status icon stays visible until the message is marked as listened.
            statusIv.visibility = if(message.isListened()){ View.GONE }else{ View.VISIBLE}

            // While the message is still in progress, a callback whose three methods do nothing is
            // attached to it.
            if (message.status() == EMMessage.Status.INPROGRESS) {
                message.setMessageStatusCallback(object :EMCallBack {
                    override fun onSuccess() {
                    }

                    override fun onError(code: Int, error: String) {

                    }

                    override fun onProgress(progress: Int, status: String) {

                    }
                })
            }
        }
    }
}

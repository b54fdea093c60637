/*
 * Shows a Hyphenate SDK conversation in a RecyclerView, choosing one of six bubble layouts for
 * each message by its type and direction. ChatAdapter keeps a snapshot list of the conversation's
 * messages and replaces it only inside its Handler, where numbered codes reload, append, prepend,
 * remove or scroll. The public refresh methods post those codes, and the reload and append ones
 * are debounced by 100 ms. A holder shows the timestamp and body only when its message object
 * changes, but refreshes avatars or send status on every bind. Outgoing holders also drive
 * sending: binding a CREATE-status message hands it to the chat manager, and status callbacks post
 * their UI changes back through the same Handler.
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
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.base.contract.ItemSelectListener
import com.torravel.health.chat.store.ChatStore
import com.torravel.health.chat.util.ImHelper
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.other.util.DensityUtil
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.other.widget.popup.ListPopup
import com.torravel.health.other.widget.textview.EmojiReplacer
import com.torravel.health.system.model.ChatMember
import com.torravel.health.system.model.VoiceHolder
import com.torravel.health.system.model.VoiceMessageClickListener
import com.torravel.health.user.model.User
import com.torravel.health.user.view.activity.UserInfoActivity
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import com.dravanex.health.R
import rx.Subscription
import java.util.Date

/**
 * Rows come from the conversation passed in. The mode value is applied as a color int to outgoing
 * bubble backgrounds, the received voice icon and the progress spinner.
 */
class ChatAdapter(private val activity: Activity,
                  private val conversation: EMConversation,
                  private val masterUser:User,
                  private val toUser: ChatMember,
                  var mode:Int):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object{
        private val ACTION_MESSAGE_STATUS_CHANGE = "action_message_status_change"
    }

    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * One player helper is shared by the whole adapter and handed to every voice holder's click
     * listener.
     */
    private val chatHelper = VoiceHolder()

    init {
        chatHelper.activity = activity
    }

    /**
     * A snapshot of the conversation's messages. Only the handler reassigns it, so positions used
     * by the notify calls match what getItemCount reports at layout time.
     */
    var messages: List<EMMessage> = conversation.allMessages

    /**
     * Set in onAttachedToRecyclerView. The scroll codes 4 and 5 need it, and code 5 catches the
     * exception thrown if it is read before attachment.
     */
    lateinit var recyclerView:RecyclerView
    fun locateMessage(message: EMMessage) {
        // walks up to the matching message; the index found is not used
        for (i in 0..messages.lastIndex) {
            if (messages[i].msgId == message.msgId) break
        }
    }
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the adapter. Every list swap and notify call, and every send-status callback, is funnelled
     * through it, which keeps list changes and view changes on that one thread.
     */
    val handler:Handler = object:Handler(){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                // Code 0 is a full reload: it takes a fresh snapshot, redraws every row and then
                // jumps to the last message.
                0->{
                    messages = conversation.allMessages
                    notifyDataSetChanged()
                    //跳转到最后
                    sendEmptyMessage(5)

                }
                // Code 1 handles messages appended at the end. The insert is announced at the old
                // size before messages is reassigned; this works because layout reads the new list
                // only after this handler returns. Example: 10 old and 13 new gives 3 inserted at
                // positions 10 to 12.
                1->{
                    val updatedMessages = conversation.allMessages
                    if(updatedMessages.size>messages.size) {
                        val diffCount = updatedMessages.size - messages.size
                        notifyItemRangeInserted(messages.size, diffCount)

                        // Queues a type-4 scroll that carries the count of new messages in arg1.
                        val scrollMsg = obtainMessage(4)
                        scrollMsg.arg1 = diffCount
                        sendMessage(scrollMsg)
                    }else{
                        // If the list did not grow (same size or smaller), only a full redraw is
                        // safe.
                        notifyDataSetChanged()
                    }
                    messages = updatedMessages

                    sendEmptyMessage(5)
                }
                // Code 2 follows a deletion from the long-click menu; arg1 holds the removed row's
                // adapter position.
                2->{
                    messages = conversation.allMessages
                    notifyItemRemoved(msg.arg1)
                }
                // Code 3 handles older history prepended at the top, so the new rows are inserted
                // from position 0 and no scroll is queued. Example: 10 old and 25 new gives 15
                // rows inserted at 0 to 14.
                3->{
                    val updatedMessages = conversation.allMessages
                    if(updatedMessages.size>messages.size) {
                        val diffCount = updatedMessages.size - messages.size
                        notifyItemRangeInserted(0, diffCount)
                    }else{
                        notifyDataSetChanged()
                    }
                    messages = updatedMessages

                }
                4->{
                    recyclerView.smoothScrollToPosition(msg.arg1)
                }
                5->{
                    // Catches the uninitialized recyclerView case and any failure while scrolling
                    // an empty list to index -1.
                    try {
                        recyclerView.smoothScrollToPosition(messages.lastIndex)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                    BleLogger.logDebug("hk","position:${messages.lastIndex}")
                }
                6->{
                    notifyItemChanged(msg.arg1)
                }
            }
        }
    }

    private fun getMessageAt(position: Int): EMMessage {
        return messages[position]
    }

    /**
     * Call this after older messages have been loaded into the conversation.
     */
    fun notifyHistoryLoaded(){
        handler.sendEmptyMessage(3)
    }

    /**
     * Clearing any pending code 0 first collapses repeated calls within 100 ms into one reload.
     * refreshNewMessages does the same for code 1.
     */
    fun refreshMessages(){
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0,100)
    }

    fun refreshNewMessages(){
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 100)
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // This listener only logs layout changes; it does not scroll or modify the list.
        this.recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                var layoutManager = recyclerView.layoutManager as LinearLayoutManager
                BleLogger.logDebug("hdr", layoutManager.l(), messages.lastIndex)
            }
        })
    }

    /**
     * The viewType values come from getItemViewType: even numbers are sent and odd are received,
     * in pairs for text (0/1), image (2/3) and voice (4/5). Any other value gets an empty plain
     * view, which onBindViewHolder skips because it is not a MessageHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            0->{
                val v = inflater.inflate(R.layout.chat_send_txt,parent,false)
                SendTextHolder(v)
            }
            1->{
                val v = inflater.inflate(R.layout.chat_received_txt,parent,false)
                ReceivedTextHolder(v)
            }

            2->{
                val v = inflater.inflate(R.layout.chat_send_image,parent,false)
                SendImageHolder(v)
            }

            3->{
                val v = inflater.inflate(R.layout.chat_received_image,parent,false)
                ReceivedImageHolder(v)
            }

            4->{
                val v = inflater.inflate(R.layout.chat_send_voice,parent,false)
                SendVoiceHolder(v)
            }

            5->{
                val v = inflater.inflate(R.layout.chat_received_voice,parent,false)
                ReceivedVoiceHolder(v)
            }
            else ->{
                object : RecyclerView.ViewHolder(View(activity)){}
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if(holder is MessageHolder){
           val message = getMessageAt(position)
           holder.bind(message,position)
       }
    }

    /**
     * Messages that are not text, image or voice fall through to 6, which gets the blank view.
     */
    override fun getItemViewType(position: Int): Int {
        val msg = getMessageAt(position)
        when(msg.type){

            EMMessage.Type.TXT->{
                //发送文本
                if(msg.direct()==EMMessage.Direct.SEND)return 0
                //接受文本
                else return 1
            }

            EMMessage.Type.IMAGE->{
                //发送图片消息
                if(msg.direct()==EMMessage.Direct.SEND)return 2
                //接受图片消息
                else return 3
            }

            EMMessage.Type.VOICE->{
                //发送语音
                if(msg.direct()==EMMessage.Direct.SEND)return 4
                //接受语音
                else return 5
            }
        }
        return 6
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Releases per-message hooks so a reused view is not written to by a late avatar lookup or by
     * SDK status callbacks for its previous message. A holder is never both kinds, since both
     * extend MessageHolder directly.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when(holder){
            is AvatarMessageHolder->{
                holder.apply {
                    if(subscription!=null){
                        subscription!!.unsubscribe()
                        subscription = null
                    }
                }
            }
            is StatusMessageHolder->{
                holder.apply {
                    var msg = this.currentMessage ?: return
                    msg.setMessageStatusCallback(null)
                }
            }
        }
    }

    /**
     * Base for all bubble rows. The layout must provide headIv, timeTv and nameTv, or the casts
     * here fail when the holder is created.
     */
    abstract inner class MessageHolder(itemView:View):RecyclerView.ViewHolder(itemView){

        var currentMessage:EMMessage? = null
        val headIv:ImageView = itemView.findViewById<View>(R.id.headIv) as ImageView
        private val timeText:TextView = itemView.findViewById<View>(R.id.timeTv) as TextView
        val nameText:TextView = itemView.findViewById<View>(R.id.nameTv) as TextView

        /**
         * The identity check means rebinding the same message object skips the timestamp and body
         * and only refreshes content. That is how a retry or notifyItemChanged updates send status
         * without reloading the body; the time label is not recomputed in that case.
         */
        fun bind(message: EMMessage,position: Int){
            if(this.currentMessage !== message){
                this.currentMessage = message

                var show = false

                // The time label is hidden when this message is less than 120,000 ms (two minutes)
                // after the previous one. Example: a previous message at 10:00:00 and this one at
                // 10:01:30 differ by 90,000 ms, so the label is hidden; a gap of 3 minutes shows
                // it. The first row always shows its time.
                if(position!=0){
                    val previous = getMessageAt(position-1)
                    if(message.msgTime-previous.msgTime < 120*1000){
                        timeText.visibility = View.GONE
                        show = true
                    }
                }

                if(!show){
                    timeText.visibility = View.VISIBLE
                    timeText.text = DateUtils.formatTime(itemView.context,Date(message.msgTime))
                }

                bindBody(message)
            }

            bindContent(message)
        }

        /**
         * Called only when the holder gets a different message object; it fills in the
         * message-specific view.
         */
        abstract fun bindBody(message: EMMessage)

        /**
         * Called on every bind, for state that can change while the message object stays the same.
         */
        abstract fun bindContent(message: EMMessage)

        fun bindLongClick(view: View){
            view.setOnLongClickListener(MessageLongClickListener(view) )
        }

        /**
         * Shows a popup menu above the anchor view offering the long-click actions for the
         * holder's current message.
         */
        inner class MessageLongClickListener(private val anchor:View): View.OnLongClickListener{
            private inner class MenuActionListener(private val message: EMMessage): ItemSelectListener<String> {
                override fun onItemSelected(position: Int, item: String?) {
                    if (item != null) {
                        when (item) {
                            "删除" -> {
                                // The message is removed from the conversation first, so the
                                // code-2 snapshot no longer contains it when the row removal is
                                // announced.
                                conversation.removeMessage(message.msgId)
                                val msg = handler.obtainMessage(2)
                                msg.arg1 = adapterPosition
                                handler.sendMessage(msg)
                            }
                            "复制" -> {
                                val clipboard = itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // The cast holds because the copy item is offered only for TXT
                                // messages.
                                clipboard.primaryClip = ClipData.newPlainText("data", (message.body as EMTextMessageBody).message)
                                ToastUtil.showToast(itemView.getContext(), "已复制到剪切板")
                            }
                        }
                    }
                }
            }

            override fun onLongClick(v: View?): Boolean {
                val message: EMMessage? = currentMessage
                if (message == null) return true
                var items :Array<String>

                // Only text messages get the copy action; every type can be deleted.
                if(message.type==EMMessage.Type.TXT){
                    items = arrayOf("复制", "删除")
                }else {
                    items = arrayOf("删除")
                }
                val popup = ListPopup.Builder().setContext(itemView.getContext()).setItems(items).setListener(MenuActionListener(message)).build()
                // The x offset centers the row of popup items on the anchor, and the y offset
                // moves the popup from below the anchor to above it, 20 dp clear of it.
                val width = (anchor.getWidth() - items.size * ListPopup.ITEM_WIDTH_SMALL) / 2
                popup.showAsDropDown(anchor, width, -anchor.getHeight() - ListPopup.ITEM_HEIGHT - DensityUtil.dp2px(20f))
                return true
            }
        }
    }


    /**
     * Adds an avatar that opens the sender's profile. In group chats the sender's details are
     * fetched per message, with the pending subscription tracked so it can be cancelled on recycle
     * or rebind.
     */
    abstract inner class AvatarMessageHolder(itemView: View):MessageHolder(itemView),View.OnClickListener{
        var subscription : Subscription? = null
        var contact: ChatMember? = null
        init {
            headIv.setOnClickListener(this)
        }

        override fun bindContent(message: EMMessage) {
            // In a group the default avatar is shown right away, and the real one and the name
            // replace it when the lookup for the message's sender returns.
            if (toUser.isGroup) {
                headIv.setImageResource(R.drawable.avatar_default)
                contact = null

                loadContact()

            } else {
                contact = toUser
                toUser.loadAvatar(headIv)
            }
        }

        /**
         * Requires currentMessage to be set, which bind does before bindContent. Any earlier
         * lookup is cancelled so a slow result for a previous message cannot overwrite this row.
         */
        fun loadContact(){
            var message = currentMessage!!
            subscription?.unsubscribe()
            subscription = ChatStore.getChatInfo(message.getUserName()).subscribe(object : SimpleSubscriber<ChatMember>() {
                override fun onNext(info: ChatMember) {

                    contact = info
                    info.loadAvatar(headIv)

                    if (nameText != null) {
                        nameText.text = info.displayName
                    }
                }

                override fun onCompleted() {
                    super.onCompleted()
                    // Clearing subscription on completion or error tells onClick that no lookup is
                    // pending, so a tap can start a new one.
                    subscription = null
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    subscription = null
                }
            }
            )
        }

        /**
         * Until the sender's details arrive, a tap only restarts a lookup that has ended without
         * result; it opens the profile once contact is known.
         */
        override fun onClick(v: View) {
            if (toUser.isAdmin()) return
            //群admins不能点击
            if (contact == null) {
                if (subscription == null) {
                    //未加载出来
                    loadContact()
                }
                return
            }
            itemView.context.startActivity(UserInfoActivity.newIntentByServerId(itemView.context, contact!!.userId))
        }

    }

    inner class ReceivedTextHolder(itemView:View) : AvatarMessageHolder(itemView){
        private val contentText = itemView.findViewById<View>(R.id.contentTv) as TextView

        init {
            // Shows the chat partner's avatar as soon as the holder exists. bindContent replaces
            // it per message, for example with the default in groups.
            toUser.loadAvatar(headIv)
            bindLongClick(contentText)
        }

        override fun bindBody(message: EMMessage) {
            val body = message.body as EMTextMessageBody
            val txt = EmojiReplacer.replaceEmoji(body.message)

            contentText.text = txt

            // Displaying a received text marks it read in the conversation.
            if(message.isUnread) conversation.markMessageAsRead(message.msgId)
        }
    }

    inner class SendTextHolder(itemView: View):StatusMessageHolder(itemView){
        private val contentText = itemView.findViewById<View>(R.id.contentTv) as TextView

        init {
            // Outgoing bubbles take the mode color as background, and always show the signed-in
            // user's avatar.
            itemView.findViewById<View>(R.id.contentBg).setBackgroundColor(mode)

            masterUser.showAvatar(headIv)

            bindLongClick(contentText)
        }

        override fun bindBody(message: EMMessage) {
            val body = message.body as EMTextMessageBody
            val txt = EmojiReplacer.replaceEmoji(body.message)

            contentText.text = txt

        }
    }

    /**
     * Outgoing rows show send progress or a retry icon. The layout must contain retryIv and
     * chatProgressBar.
     */
    abstract inner class StatusMessageHolder(itemView:View):MessageHolder(itemView),View.OnClickListener{

        lateinit var retryIv: ImageView
        lateinit var chatProgressBar: CircleProgressBar
        init {
            retryIv = itemView.findViewById<View>(R.id.retryIv) as ImageView
            retryIv.setOnClickListener(this)
            chatProgressBar = itemView.findViewById<View>(R.id.chatProgressBar) as CircleProgressBar
            chatProgressBar.setColorSchemeColors(mode)
        }

        override fun onClick(v: View) {
            when(v.id){
                R.id.retryIv->{
                    val message = currentMessage!!
                    // Resetting to CREATE and redrawing the row makes bindContent send the message
                    // again. The message object is unchanged, so bind skips the body and only
                    // reruns bindContent.
                    message.setStatus(EMMessage.Status.CREATE)
                    notifyItemChanged(position)
                }
            }
        }

        override fun bindContent(message: EMMessage) {
            // Registered on every bind so status updates reach this holder's views; onViewRecycled
            // clears it.
            message.setMessageStatusCallback(sendCallback)
            when(message.status()){
                EMMessage.Status.CREATE->{
                    retryIv.visibility = View.GONE
                    chatProgressBar.visibility = View.VISIBLE
                    chatProgressBar.progress = message.progress()
                    // Binding a message in CREATE status starts sending it, so a newly added
                    // outgoing message is sent when its row is first displayed.
                    EMClient.getInstance().chatManager().sendMessage(message)
                }
                EMMessage.Status.SUCCESS->{
                    chatProgressBar.visibility = View.GONE
                    retryIv.visibility = View.GONE
                }
                EMMessage.Status.INPROGRESS->{
                    retryIv.visibility = View.GONE
                    chatProgressBar.visibility = View.VISIBLE
                    chatProgressBar.progress = message.progress()
                }
                EMMessage.Status.FAIL->{
                    chatProgressBar.visibility = View.GONE
                    retryIv.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Created once per holder and reused for each message it binds. Each callback posts to the
         * handler because the SDK may report from another thread.
         */
        val sendCallback:EMCallBack by lazy {
            object :EMCallBack{
                override fun onSuccess() {
                    handler.post{
                        retryIv.visibility = View.GONE
                        chatProgressBar.visibility = View.GONE
                    }
                }

                override fun onProgress(progress: Int, status: String?) {
                    handler.post{ chatProgressBar.progress = progress }
                }

                override fun onError(code: Int, error: String?) {
                    handler.post {
                        chatProgressBar.visibility = View.GONE
                        retryIv.visibility = View.VISIBLE
                    }
                }
            }
        }

    }

    inner class ReceivedImageHolder(itemView:View):AvatarMessageHolder(itemView){

        /**
         * Received images show the thumbnail in the list, and a tap opens the full remote image.
         */
        val contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView

        init {
            contentIv.apply {
                setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        var msg = currentMessage!!
                        var body = msg.body as EMImageMessageBody
                        val image = body.remoteUrl

                        activity.startActivity(PhotoViewActivity.newIntentWithRect(activity,image,contentIv))

                    }

                })
            }

            bindLongClick(contentIv)
        }

        /**
         * Applies the same avatar and contact rules as AvatarMessageHolder.bindContent.
         */
        override fun bindContent(message: EMMessage) {
            if (toUser.isGroup) {
                headIv.setImageResource(R.drawable.avatar_default)
                contact = null

                loadContact()

            } else {
                contact = toUser
                toUser.loadAvatar(headIv)
            }
        }

        override fun bindBody(message: EMMessage) {
            val body = message.body as EMImageMessageBody
            val image = body.thumbnailUrl

            ImageLoader.load(image, contentIv,R.drawable.image_default)


            // Displaying a received image marks it read through ImHelper.
            ImHelper.markMessageRead(message)
        }
    }

    inner class SendImageHolder(itemView:View):StatusMessageHolder(itemView){

        val contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView

        init {
            contentIv.apply {
                isLongClickable = true
                setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        var msg = currentMessage!!
                        var body = msg.body as EMImageMessageBody
                        var uri = body.localUrl
                        val image = if(StringUtils.isBlank(uri)) body.remoteUrl else "file://" + uri

                        activity.startActivity(PhotoViewActivity.newIntentWithRect(activity,image,contentIv))
                    }

                })
            }
            itemView.findViewById<View>(R.id.contentBg).setBackgroundColor(mode)

            masterUser.showAvatar(headIv)

            bindLongClick(contentIv)
        }

        override fun bindBody(message: EMMessage) {
            val body = message.body as EMImageMessageBody
            val local = body.localUrl
            val image = if(StringUtils.isBlank(local)) body.remoteUrl else "file://" + local

            ImageLoader.load(image, contentIv,R.drawable.image_default)

        }

    }

    /**
     * Received voice rows show the clip length and an unlistened marker, and play the clip through
     * the shared helper when tapped.
     */
    inner class ReceivedVoiceHolder(itemView:View):AvatarMessageHolder(itemView){
        private val contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView
        private val lengthText = itemView.findViewById<View>(R.id.lengthTv) as TextView
        private val statusIv = itemView.findViewById<View>(R.id.statusIv) as ImageView

        private val voicePlayer: VoiceMessageClickListener
        init {
            contentIv.setBackgroundColor(mode)
            voicePlayer = VoiceMessageClickListener(contentIv, statusIv, chatHelper)

            contentIv.apply {
                setOnClickListener(voicePlayer)
            }
            bindLongClick(contentIv)
        }

        override fun bindBody(message: EMMessage) {
            voicePlayer.setMessage(message)

            val body = message.body as EMVoiceMessageBody
            // Shows the body's length followed by a double-quote mark.
            lengthText.text = body.length.toString() + "\""
            // The marker stays visible until the message is flagged as listened.
            statusIv.visibility = if (message.isListened) View.GONE else View.VISIBLE

            if (message.status() === EMMessage.Status.INPROGRESS) {
                // replaces any earlier status callback with one that does nothing
                message.setMessageStatusCallback(object : EMCallBack {
                    override fun onSuccess() {}

                    override fun onProgress(progress: Int, status: String) {}

                    override fun onError(code: Int, error: String) {}
                })
            }
        }


    }

    /**
     * Sent voice rows play through the shared helper. No unlistened marker is passed to the
     * listener, since outgoing clips have none.
     */
    inner class SendVoiceHolder(itemView:View):StatusMessageHolder(itemView){
        private val contentIv = itemView.findViewById<View>(R.id.contentIv) as ImageView
        private val lengthText = itemView.findViewById<View>(R.id.lengthTv) as TextView

        private val voicePlayer: VoiceMessageClickListener
        init {
            itemView.findViewById<View>(R.id.contentBg).setBackgroundColor(mode)

            voicePlayer = VoiceMessageClickListener(contentIv, null, chatHelper)
            contentIv.apply{
                setOnClickListener(voicePlayer)
            }

            masterUser.showAvatar(headIv)

            bindLongClick(contentIv)
        }

        override fun bindBody(message: EMMessage) {
            // The listener is pointed at the new message before anything else, so a tap after
            // rebinding plays this row's clip.
            voicePlayer.setMessage(message)
            currentMessage = message

            val body = message.body as EMVoiceMessageBody
            lengthText.text = body.length.toString() + "\""
        }


    }

}

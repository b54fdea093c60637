/*
 * A RecyclerView adapter that lists reasons for deleting an account. Tapping a row flips its
 * bean's checked flag and swaps the row icon between the bean's own resource and a selection
 * bitmap recolored with the theme color. When the last row is checked, it reveals an edit box, and
 * the typed text is stored in that bean's otherReason. Every toggle and every keystroke changes
 * the shared list in place and sends a local "action_select_reasons" broadcast, so a listener can
 * read the list again.
 */
package com.torravel.health.user.view.adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.other.image.ImageUtils

class DeleteReasonAdapter(val mContext: Context, val themeColor: Int, val list: ArrayList<DeleteReasonBean>)
    : RecyclerView.Adapter<DeleteReasonAdapter.DeleteAccountViewHolder>() {

    /**
     * Both the click listener and the text watcher capture the position given here, so they always
     * act on the row index from the time of binding.
     */
    override fun onBindViewHolder(holder: DeleteAccountViewHolder, position: Int) {
        holder.noHelpTv.text = list[position].content
        showChecked(holder, position)

        holder.noHelpRl.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Flips the flag in place and repaints only this holder; the adapter is never
                // notified of the change.
                list[position].checked = !list[position].checked
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("action_select_reasons"))
                showChecked(holder, position)
            }

        })

        // A rebound holder drops the watcher of its earlier row before it gets this row's.
        holder.otherEt.removeTextChangedListener(holder.otherWatcher)
        // Kept on the holder so the removal above can find this watcher when the holder is bound
        // again; otherwise a recycled box would write into several beans.
        holder.otherWatcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every character change, so typing "abc" sends three broadcasts.
                list[position].otherReason = s.toString()
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent("action_select_reasons"))
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        holder.otherEt.addTextChangedListener(holder.otherWatcher)

    }

    /** Shows the row's icon, and the last row's edit box, as the item's checked flag says. */
    private fun showChecked(holder: DeleteAccountViewHolder, position: Int) {
        if (list[position].checked){
            holder.noHelpIv.setImageBitmap(ImageUtils.replaceColorPixExceptWhite(
                    BitmapFactory.decodeResource(mContext.resources, R.drawable.delete_reason_sel),themeColor))
        }else{
            // The bean's id is used as a drawable resource for the row icon while unchecked.
            holder.noHelpIv.setImageResource(list[position].id)
        }
        // Only the final entry can show the box; with five reasons, only position 4, when checked,
        // makes it visible.
        holder.otherEt.visibility = if (position == list.size-1 && list[position].checked) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteAccountViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.delete_reason_item,parent,false)
        return DeleteAccountViewHolder(view)
    }

    inner class DeleteAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val noHelpRl = itemView.findViewById<RelativeLayout>(R.id.noHelpRl)
        val noHelpTv = itemView.findViewById<TextView>(R.id.noHelpTv)
        val noHelpIv = itemView.findViewById<ImageView>(R.id.noHelpIv)
        val otherEt = itemView.findViewById<EditText>(R.id.otherEt)
        /**
         * Stays null until the first bind assigns a watcher.
         */
        var otherWatcher: TextWatcher? = null
    }

    override fun getItemCount(): Int {
        return list.size
    }


}

/*
 * Shows each ReportItemData as a row with its name and a bar whose width and background depend on
 * isStand. onCreateViewHolder inflates the row, the view holder looks up its views once, and
 * onBindViewHolder fills them per position.
 */
package com.torravel.health.other.share

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.other.ui.UIUtils

import java.util.ArrayList

class MeasureDataShareRVAdapter : RecyclerView.Adapter<MeasureDataShareRVAdapter.MeasureDataShareViewHolder> {
    val context: Context
    var data: ArrayList<ReportItemData>

    constructor(context: Context, data: ArrayList<ReportItemData>) : super() {
        this.context = context
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasureDataShareRVAdapter.MeasureDataShareViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_measure_data_share_rv, null)
        return MeasureDataShareViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MeasureDataShareRVAdapter.MeasureDataShareViewHolder, position: Int) {
        holder.indexNameTv.text = data[position].name
        val layoutParams = holder.progressView.getLayoutParams()
        if (data[position].isStand) {
            // Multiplying before dividing truncates only once, e.g. screenWidth 1080 and
            // dpToPx(20f) returning 60 gives 720 - 60 = 660.
            layoutParams.width = UIUtils.screenWidth * 2 / 3 - UIUtils.dpToPx(20f)
            //标准值
            holder.progressView.setBackgroundResource(R.drawable.bg_measure_data_share_progress2)
        } else {
            // With the same numbers the shorter bar is 432 - 60 = 372.
            layoutParams.width = UIUtils.screenWidth * 2 / 5 - UIUtils.dpToPx(20f)
            holder.progressView.setBackgroundResource(R.drawable.bg_measure_data_share_progress)
        }
        // Rows are reused, so both branches reset width and background, and setting the params
        // again applies the changed width.
        holder.progressView.setLayoutParams(layoutParams)
    }


    class MeasureDataShareViewHolder : RecyclerView.ViewHolder {
        val indexNameTv: TextView
        val progressView: View

        constructor(itemView: View) : super(itemView) {
            // Views are looked up once here, not on every bind.
            indexNameTv = itemView.findViewById(R.id.tv_share_rv_index_name) as TextView
            progressView = itemView.findViewById(R.id.v_share_rv_progress)
        }

    }
}

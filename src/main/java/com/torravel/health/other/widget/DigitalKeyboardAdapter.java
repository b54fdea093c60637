/*
 * Shows a fixed pad of twelve square keys in a RecyclerView, each a 60dp TextView with a white,
 * gray-bordered, rounded background. Holders are styled once in their constructor, then
 * onBindViewHolder labels each key, tags it with its position and wires a click handler that
 * forwards that position to the ClickItemListener. setThemeColor changes the shared text color and
 * rebinds every key. The listener has to be set through setListener before a key is tapped,
 * because the click handler calls it directly.
 */
package com.torravel.health.other.widget;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

/**
 * Twelve-key pad: positions 0–8 show 1–9, 9 shows "C", 10 shows "0" and 11 shows "←".
 * The listener receives the position, not the label, so the "0" key arrives as 10.
 */
public class DigitalKeyboardAdapter extends RecyclerView.Adapter<DigitalKeyboardAdapter.DigitalItemViewHolder> {
    int themeColor;

    public DigitalKeyboardAdapter(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setThemeColor(int themeColor){
        this.themeColor = themeColor;
        // Rebinding reapplies the color to holders that already exist; without it they would keep
        // the color they got in their constructor.
        notifyDataSetChanged();
    }

    @Override
    public DigitalItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Both width and height are 60dp, so every key is the same square whatever its label.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dpToPx(60),UIUtils.dpToPx(60));
        textView.setLayoutParams(lp);
        return new DigitalItemViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(DigitalItemViewHolder holder, int position) {
        String text;

        // Addition runs before string concatenation here, so position 4 gives "5" and not "41".
        if(position<9)
            text = position+1+"";
        else if(position==9)
            text = "C";
        else if(position==10)
            text = "0";
        else
            text = "←";

        holder.textView.setText(text);
        holder.textView.setTextColor(themeColor);

        // Storing the position as the tag lets the click handler read which key was pressed from
        // the view itself.
        holder.textView.setTag(position);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick((Integer)v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed and must match the twelve labels chosen in onBindViewHolder.
        return 12;
    }


    /**
     * Non-static so the constructor can read the adapter's themeColor. Text color is applied
     * when a holder is created and again on bind.
     */
    class DigitalItemViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;

        public DigitalItemViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
            this.textView.setGravity(Gravity.CENTER);
            this.textView.setTextSize(16);
            this.textView.setTextColor(themeColor);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(UIUtils.dpToPx(1),textView.getContext().getResources().getColor(R.color.color_gray_666666));
            drawable.setCornerRadius(UIUtils.dpToPx(5));
            drawable.setColor(textView.getContext().getResources().getColor(R.color.white));

            textView.setBackground(drawable);
        }
    }

    /**
     * Read on every key tap, so it must be non-null by then.
     */
    ClickItemListener listener;

    public void setListener(ClickItemListener listener){
        this.listener = listener;
    }

    public interface  ClickItemListener{
        void itemClick(int position);
    }
}

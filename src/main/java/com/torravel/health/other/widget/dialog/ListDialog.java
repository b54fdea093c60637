/*
 * Shows a custom dialog listing strings as fixed-size rows and closes it once a row is tapped.
 * initContentView builds the RecyclerView in code, omits the gray divider after the last row, uses
 * the divider length as item spacing and stores the adapter. The Builder loads the texts and item
 * click listener into that adapter straight after construction, then applies the base builder
 * settings. Compared with ListBottomDialog, rows here are a fixed 280 by 35 dp rather than full
 * width by 40 dp.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.Arrays;

public class ListDialog extends BaseCustomDialog {

   private StringAdapter stringAdapter;

   public ListDialog(Context context) {
      super(context);
   }

   private String[] texts;

   @Override protected void initContentView(FrameLayout baseContentView) {
      RecyclerView recyclerView = new RecyclerView(getContext());
      // Dividers are drawn only between rows, not after the last one.
      LinearDivider divider = new LinearDivider.Builder().setDrawLast(false).
            setColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0)).build();
      // The spacing matches the divider length, so changing one size means checking the other.
      recyclerView.setLayoutManager(new ExtendLinearLayoutManager(getContext()).itemSpace(divider.length()));
      recyclerView.addItemDecoration(divider);

      // Prevents the list from being narrower than the container's minimum width.
      recyclerView.setMinimumWidth(baseContentView.getMinimumWidth());
      recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

      this.stringAdapter = new StringAdapter();
      recyclerView.setAdapter(stringAdapter);

      baseContentView.addView(recyclerView);
   }


   class StringAdapter extends SimpleAdapter<String, StringAdapter.StringViewHolder> {
      @Override protected StringViewHolder buildHolder(View view) {
         return new StringViewHolder(view);
      }

      @Override public StringAdapter.StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         TextView textView = new TextView(parent.getContext());
         textView.setGravity(Gravity.CENTER);
         // A fixed row width keeps the list the same width whatever the text lengths.
         textView.setLayoutParams(new RecyclerView.LayoutParams(UIUtils.dpToPx(280),
               UIUtils.dpToPx(35)));
         // One listener, the adapter, serves every row.
         textView.setOnClickListener(this);
         textView.setTextSize(15);
         return buildHolder(textView);
      }

      @Override protected void init(StringAdapter.StringViewHolder stringViewHolder, String s) {
         ((TextView) stringViewHolder.itemView).setText(s);
      }

      /**
       * The base handling of the tap runs before the dialog closes.
       */
      @Override public void onClick(View v) {
         super.onClick(v);
         ListDialog.this.dismiss();
      }

      @Override protected int getResId() {
         return 0;
      }

      class StringViewHolder extends SimpleAdapter.SimpleViewHolder {
         public StringViewHolder(View itemView) {
            super(itemView);
         }
      }
   }

   public static class Builder extends BaseDialog.BaseBuilder<ListDialog> {
      private String[] texts;
      private OnItemClickListener<String> onItemClickListener;


      @Override public ListDialog build() {
         initDefaultValue();
         ListDialog dialog = new ListDialog(context);
         // Requires texts to be set first, because Arrays.asList on a null array throws
         // NullPointerException. An empty array yields an empty list.
         dialog.stringAdapter.setModels(Arrays.asList(texts));
         dialog.stringAdapter.setOnItemClickListener(onItemClickListener);
         // Applied after the adapter is filled, matching the bottom variant's order.
         initBaseProperties(dialog);
         return dialog;
      }

      /**
       * Takes an array rather than varargs, so a single list of items must be wrapped in one.
       */
      public Builder texts(String[] texts) {
         this.texts = texts;
         return this;
      }

      public Builder onItemClickListener(OnItemClickListener<String> onItemClickListener) {
         this.onItemClickListener = onItemClickListener;
         return this;
      }
   }
}

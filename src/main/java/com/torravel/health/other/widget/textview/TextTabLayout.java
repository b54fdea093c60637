/*
 * Fills a LinearLayout with one white, padded TextView per label, all sharing one click listener,
 * and puts a 1dp-wide, full-height white divider between neighbours. setItems stores the labels
 * and listener and then builds the children from them.
 */
package com.torravel.health.other.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.other.util.DensityUtil;

public class TextTabLayout extends LinearLayout {
  String[] labels;
  OnClickListener clickListener;

  public TextTabLayout(Context context) {
    super(context, null);
  }

  public void setItems(String[] labels, OnClickListener clickListener) {
    this.labels = labels;
    this.clickListener = clickListener;
    // Views are appended without clearing existing children, so a second call adds another full
    // set after the first.
    addItemViews();
  }

  void addItemViews() {
    for (int i = 0; i < labels.length; i++) {
      TextView textView = new TextView(getContext());
      textView.setTextColor(Color.WHITE);
      textView.setText(labels[i]);
      // The tag holds the label text, so the shared listener can tell from the clicked view which
      // item it was.
      textView.setTag(labels[i]);
      textView.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
      textView.setOnClickListener(clickListener);
      addView(textView);
      // Skipping the last index gives n-1 dividers for n labels; for example, 3 labels yield 5
      // children.
      if (i != labels.length - 1) {
        addView(getSeparatorView());
      }
    }
  }

  View getSeparatorView() {
    View view = new View(getContext());
    view.setLayoutParams(new LayoutParams(DensityUtil.dp2px(1), LayoutParams.MATCH_PARENT));
    view.setBackgroundColor(Color.WHITE);
    return view;
  }
}

/*
 * A search widget that inflates its own layout and binds the text field and button. On a button
 * click it hides the soft keyboard and passes the trimmed text to a registered callback.
 */
package com.torravel.health.other.widget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;

public class SearchView extends LinearLayout implements View.OnClickListener {
  @Bind(R.id.searchEd)
  public EditText searchEd;

  @Bind(R.id.searchBtn)
  Button searchBtn;


  public SearchView(Context context, AttributeSet attrs) {
    super(context, attrs);

    View view = LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
    // Binding must come before the listener is attached below, because searchBtn stays null until
    // the bind has run.
    ButterKnife.bind(this, view);

    searchBtn.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    hideInput();

    String searchStr = searchEd.getText().toString().trim();
    // The text is trimmed first, so input made only of spaces arrives as an empty string. The
    // callback has to be set before the button can be clicked.
    searchCallBack.onSearch(searchStr);
  }

  public interface OnSearchCallBack {
    void onSearch(String searchStr);
  }

  public OnSearchCallBack searchCallBack;

  public void setSearchCallBack(OnSearchCallBack searchCallBack) {
    this.searchCallBack = searchCallBack;
  }


  public void hideInput() {
    InputMethodManager imm =(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchEd.getWindowToken(), 0);
  }

  public SearchView(Context context) {
    this(context, null);
  }
}

/*
 * Combines the PIN indicator and the keypad into one lock-screen input, with a title, a hint and
 * optional forgot-password text. The keypad reports taps to this view, which adds or deletes
 * digits in the indicator. At the fourth digit the PIN goes to the LockPwdListener and input is
 * blocked; the indicator then clears itself and input is enabled again.
 */
package com.torravel.health.other.widget.lockpwdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;

public class LockPwdView extends LinearLayout implements LockPwdKeyboard.KeyListener, View.OnClickListener {
  @Bind(R.id.lockPwdText) LockPwdTextView text;
  @Bind(R.id.keyboard) LockPwdKeyboard keybooard;
  @Bind(R.id.topTextView) TextView topTextView;

  @Bind(R.id.bottomTextView)TextView bottomText;
  @Bind(R.id.forgetTextView) TextView forgetText;
  private boolean enable =true;
  private LockPwdListener lockPwdListener;
  private int themeColor;

  public LockPwdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = LayoutInflater.from(context).inflate(R.layout.system_device_lock_pwd,this,true);
    // Binding must come before the next line, since keybooard stays null until ButterKnife fills
    // it.
    ButterKnife.bind(this,view);
    keybooard.setKeyListener(LockPwdView.this);
  }

  @Override public void onInputKey(final String inputKey) {
    if(enable){
      int count = text.inputNumber(inputKey);
      // Fires only on the tap that completes the PIN, because the indicator caps at four digits
      // and input is disabled right after.
      if(count==4){
        lockPwdListener.onInputCompleted(text.toString());
        // Input stays disabled during the 300 ms reset, so digits tapped while the full PIN is
        // shown are dropped rather than starting the next PIN.
        enable =false;
        text.reset(new Runnable() {
          @Override public void run() {
            enable =true;
          }
        });
      }
    }
  }

  public void setBottomText(String text) {
    bottomText.setText(text);
  }

  public void setTopText(String title){
    this.topTextView.setText(title);
  }

  /**
   * Must be given a non-null listener before a PIN is completed. When showForgetText returns true,
   * the forget text replaces the bottom hint and becomes clickable.
   */
  public void setLockPwdListener(LockPwdListener lockPwdListener){
    this.lockPwdListener = lockPwdListener;
    if(lockPwdListener.showForgetText()){
      bottomText.setVisibility(GONE);
      forgetText.setVisibility(VISIBLE);
      forgetText.setOnClickListener(this);
    }
  }

  @Override public void onBackKey() {
    text.deleteNumber();
  }

  @Override public void onClick(View v) {
    if(v==forgetText){
      lockPwdListener.onForgetTextClick();
    }
  }

  public interface LockPwdListener{

     void onInputCompleted(String text);

    boolean showForgetText();

    void onForgetTextClick();

  }

  public void initThemeColor(int themeColor) {
    this.themeColor = themeColor;
    keybooard.initThemeColor(themeColor);
    text.initThemeColor(themeColor);
    topTextView.setTextColor(this.themeColor);
    forgetText.setTextColor(themeColor);
    bottomText.setTextColor(themeColor);
  }
}

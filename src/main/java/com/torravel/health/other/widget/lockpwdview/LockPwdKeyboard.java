/*
 * Provides a ten-digit keypad with a back key and forwards every tap to one KeyListener. The
 * constructor inflates the layout and makes this view the click handler of all eleven keys.
 * onClick sends either a back event or the tapped key's label, and initThemeColor recolours every
 * key.
 */
package com.torravel.health.other.widget.lockpwdview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.R;

public class LockPwdKeyboard extends LinearLayout implements View.OnClickListener {
  private  TextView[] mKeys;
  private  TextView mBackKey;
  private KeyListener keyListener ;

  private int themeColor;

  public LockPwdKeyboard(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.system_device_lock_pwd_keyboard,this,true);
    initViews();
  }

  private void initViews() {
    // The layout must contain key_0 to key_9 and key_back, because each found view is given a
    // listener straight away.
    mKeys = new TextView[10];
    mKeys[0] = (TextView) super.findViewById(R.id.key_0);
    mKeys[1] = (TextView) super.findViewById(R.id.key_1);
    mKeys[2] = (TextView) super.findViewById(R.id.key_2);
    mKeys[3] = (TextView) super.findViewById(R.id.key_3);
    mKeys[4] = (TextView) super.findViewById(R.id.key_4);
    mKeys[5] = (TextView) super.findViewById(R.id.key_5);
    mKeys[6] = (TextView) super.findViewById(R.id.key_6);
    mKeys[7] = (TextView) super.findViewById(R.id.key_7);
    mKeys[8] = (TextView) super.findViewById(R.id.key_8);
    mKeys[9] = (TextView) super.findViewById(R.id.key_9);
    for (int i = 0; i < mKeys.length; i++) {
      mKeys[i].setOnClickListener(this);
    }
    mBackKey = (TextView) super.findViewById(R.id.key_back);
    mBackKey.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    if (v == mBackKey) {
      keyListener.onBackKey();
    } else {
      // The input is the key's displayed text, not its array slot, so relabelling a key in the
      // layout changes what is sent.
      TextView view = (TextView) v;
      keyListener.onInputKey(view.getText().toString());
    }
  }

  /**
   * Must be set before the first tap, because onClick calls the listener directly.
   */
  public void setKeyListener(KeyListener keyListener){
    this.keyListener = keyListener;
  }

  public void initThemeColor(int themeColor) {
    this.themeColor =themeColor;
    mBackKey.setTextColor(themeColor);
    for (int i=0;i<mKeys.length;i++){
      mKeys[i].setTextColor(themeColor);
    }
  }

  /**
   * Receives one label per digit tap through onInputKey, and one onBackKey call per back tap.
   */
  public interface KeyListener{

    void onInputKey(String inputKey);

    void onBackKey();
  }
}

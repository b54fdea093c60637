/*
 * Shows an image above a line of text in a custom dialog, which can close itself after a delay.
 * initContentView inflates the layout into the frame; Builder applies the base properties, then
 * sets the text and image resource on the bound views.
 */
package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;

public class signDialog extends BaseCustomDialog{

    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.bottomTv)
    TextView bottomTv;

    public signDialog(Context context) {
        super(context);

    }

    @Override
    protected void initContentView(FrameLayout frameLayout) {

        LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.sign_dialog, frameLayout, true);

    }

    public static class Builder extends BaseBuilder<signDialog> {
        private int imageResId;
        private String bottomText;
        /**
         * setAutoDismiss below writes only this field, which decides whether build starts the
         * timed close.
         */
        private boolean autoDismiss;

        public Builder bottomText(String text){
            this.bottomText=text;
            return this;
        }

        public Builder imageResId(int resId){
            this.imageResId=resId;
            return this;

        }

        @Override
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss=autoDismiss;
            return this;
        }


        @Override
        public signDialog build() {
            initDefaultValue();
            final signDialog dialog = new signDialog(context);
            super.initBaseProperties(dialog);
            dialog.bottomTv.setText(bottomText);
            dialog.imageView.setImageResource(imageResId);

            if (autoDismiss){
                // The 1200 ms timer starts in build, not on show, so a dialog shown later stays up
                // for less time. new Handler() uses the calling thread's Looper, so build must run
                // on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                },1200);
            }

            return dialog;
        }
    }
}

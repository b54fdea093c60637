/*
 * Builds a heart-rate hint popup by inflating a layout, tinting its text bubble, heart shape and
 * one triangle pointer with the caller's color, and returning a full-width, content-height
 * PopupWindow that the caller still has to show.
 */
package com.torravel.health.measure.nativeview.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torravel.health.domain.drawable.ShapeDrawables;
import com.dravanex.health.R;

public class HeartPopupFactory {

    /**
     * 创建一个心率指数提示
     * @param context
     * @param color 提示框主题颜色
     * @param top true 指向上
     * @param content 内容
     * @return
     */
    public static PopupWindow createHeartPopup(Context context,int color,boolean top,String content){

        PopupWindow popupWindow = new PopupWindow();

        View heartView= LayoutInflater.from(context).inflate(R.layout.heart_popupwindow, null);

        TextView tevContent=(TextView)heartView.findViewById(R.id.heart_content);

        ImageView imgHeart=(ImageView)heartView.findViewById(R.id.heart_shape);
        ImageView imgTri1=(ImageView)heartView.findViewById(R.id.triangle_shape1);
        ImageView imgTri2=(ImageView)heartView.findViewById(R.id.triangle_shape2);

        tevContent.setTextColor(Color.WHITE);
        tevContent.setAlpha(0.9f);
        tevContent.setBackground(ShapeDrawables.createSolidRounded(color,15));

        // When top is true the first triangle is the pointer and the second is hidden with GONE so
        // it takes no space; false does the reverse.
        if(top){
            imgTri1.setImageResource(R.drawable.triangle_shape);
            imgTri1.setColorFilter(color);
            imgTri1.setAlpha(0.9f);
            imgTri2.setVisibility(View.GONE);
        }else {
            imgTri2.setImageResource(R.drawable.triangle_shape);
            imgTri2.setColorFilter(color);
            imgTri2.setAlpha(0.9f);

            imgTri1.setVisibility(View.GONE);
        }

        tevContent.setText(content);

        // Adds no extra pixels, only scales each line's height by 1.3 for easier reading.
        tevContent.setLineSpacing(0,1.3f);

        imgHeart.setBackground(ShapeDrawables.createSolidRounded(color, 80));
        imgHeart.setAlpha(0.9f);//设置透明度



        popupWindow.setContentView(heartView);
        // Focusable lets the popup take key input, so the back key can dismiss it.
        popupWindow.setFocusable(true);

        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // On older Android versions, outside touches only dismiss a popup that has a background
        // drawable, so an empty one is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);



        return popupWindow;
    }
}

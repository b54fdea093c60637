/*
 * Exposes RulerView to React Native as a native view whose name getName returns. Each instance
 * spans the screen width at 120dp tall and starts at 60, or 120 when the prefs report the jin
 * unit. It has a white background and a black scale. Each value the change listener receives goes
 * to JS as a "topChange" event on the view's React id. The "color" prop later recolors both the
 * scale and the theme.
 */
package com.torravel.health.measure.view.viewmanager;

import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.other.widget.ruleview.RulerView;

public class RulerViewManager extends SimpleViewManager<RulerView> {
    @Override
    public String getName() {
        return "RulerViewManager";
    }
    @Override
    protected RulerView createViewInstance(final ThemedReactContext reactContext) {
        // The width comes from DensityUtil's screen width and the height is fixed at 120dp, in
        // pixels.
        FrameLayout.LayoutParams rulerViewLp= new FrameLayout.LayoutParams(DensityUtil.screenWidth, DensityUtil.dpToPx(120));
        final RulerView mRulerView = new RulerView(reactContext);
        mRulerView.setLayoutParams(rulerViewLp);
        //设置默认显示的体重值
        float print=60.0f;
        //斤单位下数值加倍
        if (PrefsManager.getInstanceOrNull().isJinUnit()){
            // For example, the 60 default becomes 120 under the jin unit.
            print*= 2.0f;
        }
        mRulerView.setDefaultValue(print);
        //设置尺子背景颜色
        mRulerView.setBackgroundColor(Color.WHITE);
        //设置刻度颜色
        mRulerView.setValueColor(Color.BLACK);
        // Called after the default value and colors are set, and before the listener is attached.
        mRulerView.initView();
        //设置滑动监听事件，滑动尺子时调用
        mRulerView.setValueChangeListener(new RulerView.ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                WritableMap map = Arguments.createMap();
                // The float travels as text under "message", so 62.5 arrives in JS as the string
                // "62.5".
                map.putString("message",String.valueOf(value));
                // React Native delivers "topChange" to the JS component as its onChange handler,
                // keyed by this view's id.
                reactContext
                        .getJSModule(RCTEventEmitter.class)
                        .receiveEvent(
                                mRulerView.getId(),
                                "topChange",
                                map);
            }
        });

        return mRulerView;
    }

    @ReactProp(name = "color")
    public void setColor(RulerView view, String color) {
        Log.e("dev__", color);
        // Color.parseColor takes "#RRGGBB", "#AARRGGBB" or a known color name, and throws
        // IllegalArgumentException on anything else; the same color drives both the scale and the
        // theme.
        view.setValueColor(Color.parseColor(color));
        view.setThemeColor(Color.parseColor(color));
    }
}

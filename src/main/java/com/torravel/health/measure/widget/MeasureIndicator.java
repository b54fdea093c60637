/*
 * Compound view that shows a measurement result: a score ring over a background image, three value
 * circles for water, weight and body fat, and Bluetooth and network status icons. The constructor
 * inflates the layout and binds the child fields. initThemeColor builds the plain oval background
 * and a radar bitmap recolored to the theme color; both are null until it runs. During
 * measurement, startMeasureAnim shows the radar and animates it, and setUnsteadyWeight pushes live
 * weights. showIndicator fills the circles and runs startFinishAnim, whose end listener restores
 * the oval. The int animStatus links these steps, and clearMeasureAnim and the listener both read
 * it.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.model.ReportItemData;
import com.torravel.health.measure.widget.anim.OverturnAnimation;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.system.bizcase.GetIndividualColorCase;
import com.torravel.health.system.model.IndividualColorModel;

import java.util.ArrayList;
import java.util.List;

public class MeasureIndicator extends RelativeLayout {
    @Bind(R.id.scoreBgIv)
    ImageView scoreBgIv;
    @Bind(R.id.scoreValue)
    MeasureScoreView measureScoreView;
    @Bind(R.id.waterCircle)
    IndicatorCircleView waterCircle;
    @Bind(R.id.weightCircle)
    IndicatorCircleView weightCircle;
    @Bind(R.id.fatCircle)
    IndicatorCircleView fatCircle;
    @Bind(R.id.bleLogo)
    ImageView bleLogo;
    @Bind(R.id.networkLogo)
    ImageView networkLogo;
    /**
     * Moves NONE to MEASURE in startMeasureAnim, then to FINISH in startFinishAnim, and back to
     * NONE when the finish animation ends.
     */
    int animStatus = ANIM_STATUS_NONE;

    public static final int ANIM_STATUS_NONE =0;
    public static final int ANIM_STATUS_MEASURE =1;
    public static final int ANIM_STATUS_FINISH =2;

    GetIndividualColorCase getIndividualColorCase = new GetIndividualColorCase();

    Animation measureAnim;
    Animation finishAnim;
    Bitmap radarBitmap;

    GradientDrawable normalStatusDrawable;
    Context context;
    ReportData reportData;

    public MeasureIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.measure_fragment_indicators, this, true);
        // Binding must follow inflation, because the bound views exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this);
        waterCircle.setIndexName("水分");
        weightCircle.setIndexName("体重");
        fatCircle.setIndexName("脂肪");
    }


    public MeasureIndicator(Context context) {
        this(context, null);
    }


    /**
     * Returns null when reportData is null; otherwise returns water, weight and fat in that order.
     * The water and fat entries can be null.
     */
    public List<ReportItemData> showIndicator(ReportData reportData) {
        this.reportData=reportData;
        float score = 0;
        List<ReportItemData> reportItems = null;
        if (reportData != null) {
            // item types: 7 water, 2 weight, 4 body fat
            ReportItemData waterData = reportData.getItemData(7);
            if (waterData == null) {
                waterCircle.setScoreVal("- -");
                waterCircle.setBottomText("");
            } else {
                waterCircle.setScoreVal(waterData.valueStringWithUnit());
                waterCircle.setBottomText(waterData.levelName());
            }
            ReportItemData weightData = reportData.getItemData(2);
            weightCircle.setScoreVal(weightData.valueStringWithUnit());
            weightCircle.setBottomText(weightData.levelName());
            // Uses 11sp instead of 13sp for weights of 100 or more in kilograms, for example 105.3
            // kg.
            float weightTextSize = 13;
            if (SpHelper.getInstance().isKg() && weightData.value >= 100) {
                weightTextSize = 11;
            }
            weightCircle.setValueTextSize(UIUtils.spToPx(weightTextSize));
            ReportItemData bodyFatData = reportData.getItemData(4);
            if (bodyFatData == null) {
                fatCircle.setScoreVal("- -");
                fatCircle.setBottomText("");
            } else {
                fatCircle.setScoreVal(bodyFatData.valueStringWithUnit());
                fatCircle.setBottomText(bodyFatData.levelName());
            }
            invalidate();
            // An invalid md shows a score of 0 instead of the report score.
            score = reportData.md.isValid() ? reportData.score : 0;
            startFinishAnim(score);
            reportItems = new ArrayList<ReportItemData>();
            reportItems.add(waterData);
            reportItems.add(weightData);
            reportItems.add(bodyFatData);
        } else {
            // With no report, the score resets to 0 and every circle text is blanked, with no
            // animation.
            measureScoreView.setScores(0);
            waterCircle.setScoreVal("");
            waterCircle.setBottomText("");
            weightCircle.setScoreVal("");
            weightCircle.setBottomText("");
            fatCircle.setScoreVal("");
            fatCircle.setBottomText("");
        }
        return reportItems;
    }

    /**
     * Falls back to a model built from the bare color when the lookup finds nothing.
     */
    public IndividualColorModel getColoModelWithColor(int color) {
        IndividualColorModel colorModel = getIndividualColorCase.getColorBgUrlFromBase(color);
        if (colorModel == null) {
            colorModel = new IndividualColorModel(color);
        }
        return colorModel;
    }

    public void initThemeColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // The mask keeps the color's RGB and lowers its alpha. An opaque 0xFF3399CC gives
        // 0x463399CC, a translucent ring of the same hue.
        gradientDrawable.setStroke(UIUtils.dpToPx(15), 0x46ffffff & color);
        scoreBgIv.setImageDrawable(gradientDrawable);
        normalStatusDrawable = gradientDrawable;

        // Recycles the previous radar bitmap before decoding a new one, so changing the theme
        // repeatedly does not keep old bitmaps alive.
        if (radarBitmap != null) {
            radarBitmap.recycle();
        }
        radarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.measure_radar);
        // The recolored bitmap replaces the decoded one, and startMeasureAnim shows it.
        radarBitmap = ImageUtils.replaceColorPix(color, radarBitmap);

        waterCircle.initThemeColor(color);
        weightCircle.initThemeColor(color);
        fatCircle.initThemeColor(color);

    }

    public void showBleConnected() {
        bleLogo.setVisibility(View.VISIBLE);
        bleLogo.setImageResource(R.drawable.bluetooth_connected);
    }

    public void setNetworkVisible(boolean visible) {
        networkLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding the logo also ends any measuring animation.
     */
    public void hideBleLogo() {
        bleLogo.setVisibility(View.GONE);
        clearMeasureAnim();
    }


    /**
     * Like hideBleLogo, this ends an active measuring animation.
     */
    public void showBleClosed() {
        bleLogo.setVisibility(View.VISIBLE);
        bleLogo.setImageResource(R.drawable.bluetooth_close);
        clearMeasureAnim();
    }




    /**
     * Shows a live weight in the score view while a measurement is running; startMeasureAnim
     * resets it to 0.
     */
    public void setUnsteadyWeight(float score) {
        measureScoreView.setWeight(score);
    }


    /**
     * Does nothing unless a measurement animation is active. It then restores the oval background
     * and shows the last report's score, or 0 if there is none.
     */
    void clearMeasureAnim() {
        if (animStatus == ANIM_STATUS_MEASURE) {
            scoreBgIv.clearAnimation();
            measureScoreView.clearAnimation();
            scoreBgIv.setImageDrawable(normalStatusDrawable);
            float score=0;
            if(reportData!=null){
                score=reportData.score;
            }
            measureScoreView.setScores(score);
        }
    }

    public void startMeasureAnim() {
        // Keeps the score view visible when a measurement starts while the finish animation is
        // still running.
        if(animStatus==ANIM_STATUS_FINISH){
            measureScoreView.setVisibility(VISIBLE);
        }
        scoreBgIv.setImageBitmap(radarBitmap);
        // The animation is loaded once and reused on later measurements.
        if (measureAnim == null) {
            measureAnim = AnimationUtils.loadAnimation(getContext(), R.anim.measure_anim);
        }
        scoreBgIv.startAnimation(measureAnim);
        measureScoreView.setWeight(0);
        animStatus = ANIM_STATUS_MEASURE;
    }

    /**
     * The animation and its listener are created on the first call and reused after that.
     */
    public void startFinishAnim(float score) {
        if (finishAnim == null) {
            finishAnim = new OverturnAnimation(UIUtils.dpToPx(70), UIUtils.dpToPx(70), true);
            finishAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    measureScoreView.setVisibility(VISIBLE);
                    // If a new measurement started before this animation ended, animStatus is
                    // MEASURE, so the radar background stays.
                    if (animStatus == ANIM_STATUS_FINISH) {
                        scoreBgIv.setImageDrawable(normalStatusDrawable);
                        animStatus=ANIM_STATUS_NONE;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The same animation instance runs on both the background and the score view, so they flip
        // together and the end callback comes from one animation.
        scoreBgIv.startAnimation(finishAnim);
        measureScoreView.startAnimation(finishAnim);
        measureScoreView.setScores(score);
        animStatus = ANIM_STATUS_FINISH;
    }



}

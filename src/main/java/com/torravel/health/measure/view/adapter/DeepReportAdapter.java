/*
 * Shows a body measurement report from one ReportData as a RecyclerView list of eight cards, or
 * nine when the report asks for the fatty liver card. getItemViewType maps each position to a view
 * type, and onCreateViewHolder inflates that type's layout. Each inner holder then fills its views
 * from reportData, themeColor and titles inside its own constructor, which is why onBindViewHolder
 * has nothing to do. The int constants act as plain numbers: the same one serves as a list
 * position, a title index or a report item index. setReportData gates the whole list, and
 * themeColor affects only holders created after setThemeColor runs.
 */
package com.torravel.health.measure.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.model.ReportItemData;
import com.torravel.health.measure.widget.DeepReportBar;
import com.torravel.health.measure.widget.DeepReportFatty;
import com.torravel.health.measure.widget.DeepReportScoreView;
import com.torravel.health.measure.widget.DeepReportTitleClass;
import com.torravel.health.other.image.ImageUtils;

/**
 * Holders are inner classes, so each one reads the adapter's reportData, titles and themeColor as
 * they stand when that holder is constructed.
 */
public class DeepReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 以下是列表中显示的每项的索引
     * */
    final int AVATAR_ITEM = 0;
    /**
     * These values are also used outside getItemViewType as indexes into titles and
     * reportData.getItemData; for example, titles[AVATAR_ITEM] is the first title and
     * getItemData(WEIGHT_CONTROL_ITEM) is report item 2.
     */
    final int TITLE_ITEM = 1;
    final int WEIGHT_CONTROL_ITEM = 2;
    final int MUSCLE_TYPE_ITEM = 3;
    final int NUTRITION_ITEM = 4;
    final int OBESITY_ITEM = 5;
    final int ENERGY_ITEM = 6;
    final int SHAPE_ITEM = 7;
    final int HEALTH_EVALUATE_ITEM = 8;
    final int FATTY_LIVER_ITEM = 9;

    /**
     * Null until setReportData is called. While it is null, getItemCount returns 0, so no holder
     * constructor, each of which dereferences it, can run.
     */
    private ReportData reportData;
    /**
     * Loaded once, on the first onCreateViewHolder call. The holders index it from 0 to 6, and the
     * fatty liver card uses its own literal title instead.
     */
    private String titles[];
    /**
     * Left at 0 until setThemeColor runs; holders read it for titles and accent text when they are
     * built.
     */
    int themeColor;
    int halfTransparentThemeColor;//背景色半透明的主题色颜色值

    /**
     * Copied from reportData in setReportData. It decides both the item count and the
     * position-to-type mapping, so the two always change together.
     */
    private boolean showFattyLiver;

    /**
     * Sets no notifyDataSetChanged, so it only affects holders created after this call.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        int red = Color.red(themeColor);
        int green = Color.green(themeColor);
        int blue = Color.blue(themeColor);
        // Keeps the RGB channels and sets alpha to 127, roughly half of 255; for example,
        // 0xFF3366CC becomes 0x7F3366CC.
        halfTransparentThemeColor = Color.argb(127, red, green, blue);
    }

    @Override
    public int getItemCount() {
        if (reportData == null) {
            return 0;
        }
        // Eight cards normally; the ninth is the fatty liver card, which getItemViewType places at
        // position 6.
        return showFattyLiver ? 9 : 8;
    }

    /**
     * reportData must not be null here because showFattyLiver() is called on it at once.
     * notifyDataSetChanged then makes the list ask again for the count and types under the new
     * flag.
     */
    public void setReportData(ReportData reportData) {
        this.reportData = reportData;
        showFattyLiver = reportData.showFattyLiver();
        notifyDataSetChanged();
    }

    /**
     * Without fatty liver, positions 0 to 7 give types 0, 2, 3, 4, 5, 6, 7, 8. With it, positions
     * 0 to 8 give 0, 2, 3, 4, 5, 6, 9, 7, 8, so type 9 comes right after type 6, the energy card.
     */
    @Override
    public int getItemViewType(int position) {
        //显示脂肪肝时，该项插入在能量项之后，后续各项依次后移
        switch (position) {
            case AVATAR_ITEM:
                return 0;
            case TITLE_ITEM:
                return 2;
            case WEIGHT_CONTROL_ITEM:
                return 3;
            case MUSCLE_TYPE_ITEM:
                return 4;
            case NUTRITION_ITEM:
                return 5;
            case OBESITY_ITEM:
                return 6;
            case ENERGY_ITEM:
                // The same position returns a different type depending on showFattyLiver, which is
                // why the flag is only changed in setReportData, together with
                // notifyDataSetChanged.
                return showFattyLiver ? 9 : 7;
            case SHAPE_ITEM:
                return showFattyLiver ? 7 : 8;
            case HEALTH_EVALUATE_ITEM:
                return showFattyLiver ? 8 : -1;
            case FATTY_LIVER_ITEM:
                return showFattyLiver ? 1 : -1;
            default:
                return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses parent's resources because the adapter keeps no Context of its own. The copy goes
        // into a fixed array of 8, so the resource array must have at most 8 entries or arraycopy
        // throws; fewer entries leave trailing nulls.
        if (titles == null) {
            titles = new String[8];
            String tmp[] = parent.getResources().getStringArray(R.array.deep_report_titles);
            System.arraycopy(tmp, 0, titles, 0, tmp.length);
        }
        View contentView;
        Context context = parent.getContext();
        // Every type inflates with attachToRoot false, because RecyclerView attaches the item view
        // itself. The holder constructor then binds and fills the views immediately.
        switch (viewType) {
            case 0:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_avatar_item, parent, false);
                return new AvatarHolder(contentView);
            case 2:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_weight_control_item, parent, false);
                return new WeightControlHolder(contentView);
            case 3:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_muscle_type_item, parent, false);
                return new MuscleTypeHolder(contentView);
            case 4:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_nutrition_item, parent, false);
                return new NutritionView(contentView);
            case 5:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_fat_analysis_item, parent, false);
                return new FatAnalysisView(contentView);
            case 6:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_energy_item, parent, false);
                return new EnergyView(contentView);
            case 7:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_body_type_item, parent, false);
                return new BodyTypeView(contentView);

            case 8:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_health_evaluate_item, parent, false);
                return new HealthEvaView(contentView);
            case 9:
                contentView = LayoutInflater.from(context).inflate(R.layout.deep_report_fatty_liver_view, parent, false);
                return new FattyLiverView(contentView);
        }
        // A type not listed above, such as 1 or -1, returns null.
        return null;
    }

    /**
     * Nothing to do here: every holder fills its views in its constructor from the adapter's
     * fields.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }







    //体型
    private int[] shapeRes = new int[]{R.drawable.deep_report_body_type_first, R.drawable.deep_report_body_type_second, R.drawable.deep_report_body_type_third,
            R.drawable.deep_report_body_type_fourth, R.drawable.deep_report_body_type_fiftth, R.drawable.deep_report_body_type_sixth,
            R.drawable.deep_report_body_type_seventh, R.drawable.deep_report_body_type_eigth, R.drawable.deep_report_body_type_ninth};

    /**
     * Styles a status label by its exact text. 正常 (normal) gets the plain circle drawable, 过量 or 高
     * (excess or high) the red circle, and 缺乏 or 低 (lack or low) the purple circle, each with its
     * own text color. Any other text leaves the view unchanged, and a null text throws
     * NullPointerException from the string switch. Callers pass the strings for R.string.normal,
     * lack and overdose, so those resources must equal these literals to get styled.
     */
    private void setTextBg(TextView textView, String text) {
        switch (text) {
            case "正常":
                textView.setBackground(textView.getResources().getDrawable(R.drawable.deep_report_circle_view));
                textView.setTextColor(textView.getResources().getColor(R.color.color_aacc1d));
                break;
            case "过量":
            case "高":
                textView.setBackground(textView.getResources().getDrawable(R.drawable.deep_report_circle_red_view));
                textView.setTextColor(textView.getResources().getColor(R.color.color_e74c3c));
                break;
            case "缺乏":
            case "低":
                textView.setBackground(textView.getResources().getDrawable(R.drawable.deep_report_circle_purple_view));
                textView.setTextColor(textView.getResources().getColor(R.color.color_a98ce9));
                break;
        }
    }

    /**
     * Header card showing three values with units, taken from report items 2, 4 and 8.
     */
    public class AvatarHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.weightValueTv)
        TextView weightValueTv;
        @Bind(R.id.fatRateValueTv)
        TextView fatRateValueTv;
        @Bind(R.id.muscleRatioValueTv)
        TextView muscleRatioValueTv;

        public AvatarHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must come first in every holder because it assigns the fields the
            // following lines use; before it they are null.
            ButterKnife.bind(this, itemView);
            weightValueTv.setText(reportData.getItemData(2).valueStringWithUnit());
            fatRateValueTv.setText(reportData.getItemData(4).valueStringWithUnit());
            muscleRatioValueTv.setText(reportData.getItemData(8).valueStringWithUnit());
        }

    }

    /**
     * Card with four weight-control strings under a themed heading.
     */
    public class WeightControlHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.fatWeightTv)
        TextView fatWeightTv;
        @Bind(R.id.fatConValTv)
        TextView fatConValTv;
        @Bind(R.id.weightConValTv)
        TextView weightConValTv;
        @Bind(R.id.muscleConValTv)
        TextView muscleConValTv;

        public WeightControlHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The heading is titles[0], since AVATAR_ITEM is 0.
            deepReportTitle.setDeepReportTitle(themeColor, titles[AVATAR_ITEM]);
            // getDeepReportWeiCon(true) must return at least four strings. Element i goes to the
            // i-th TextView in the array below, so fatWeightTv gets element 0 and muscleConValTv
            // gets element 3.
            String[] weiCons = reportData.getDeepReportWeiCon(true);
            TextView textViews[] = new TextView[]{fatWeightTv, fatConValTv, weightConValTv, muscleConValTv};
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(weiCons[i]);
            }
        }
    }

    public class MuscleTypeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.muscleTypeTv)
        TextView muscleTypeTv;
        @Bind(R.id.muscleTypeIv)
        ImageView muscleTypeIv;
        @Bind(R.id.weightValTv)
        TextView weightValTv;
        @Bind(R.id.muscleValueTv)
        TextView muscleValueTv;
        @Bind(R.id.muscleRatioValueTv)
        TextView muscleRatioValueTv;

        public MuscleTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The heading is titles[1].
            deepReportTitle.setDeepReportTitle(themeColor, titles[TITLE_ITEM]);
            // WEIGHT_CONTROL_ITEM is 2 here, the same report item the avatar card shows as weight.
            weightValTv.setText(reportData.getItemData(WEIGHT_CONTROL_ITEM).valueStringWithUnit());
            muscleValueTv.setText(reportData.getItemData(9).valueStringWithUnit());
            muscleRatioValueTv.setText(reportData.getItemData(8).valueStringWithUnit());
            muscleTypeTv.setText(reportData.deepReportMuscle());
            // The image follows the level of item 8. Level 0 picks the thin image, 1 picks the
            // standard one, and every other level, negatives included, picks the fat one.
            if (reportData.getItemData(8).level == 0) {
                muscleTypeIv.setBackgroundResource(R.drawable.deep_report_muscle_type_thin);
            } else if (reportData.getItemData(8).level == 1) {
                muscleTypeIv.setBackgroundResource(R.drawable.deep_report_muscle_type_standard);
            } else {
                muscleTypeIv.setBackgroundResource(R.drawable.deep_report_muscle_type_fat);
            }
            muscleTypeTv.setTextColor(themeColor);
        }
    }

    public class NutritionView extends RecyclerView.ViewHolder {

        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.proteinValTv)
        TextView proteinValTv;
        @Bind(R.id.saltValTv)
        TextView saltValTv;
        @Bind(R.id.bodyFatValTv)
        TextView bodyFatValTv;

        public NutritionView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The heading is titles[2].
            deepReportTitle.setDeepReportTitle(themeColor, titles[2]);
            Resources resources = itemView.getResources();
            // Protein uses item 11: standard shows the normal word and anything else the lack
            // word. setTextBg then styles the view by comparing that same string.
            if (reportData.getItemData(11).isStand()) {
                proteinValTv.setText(R.string.normal);
                setTextBg(proteinValTv, resources.getString(R.string.normal));
            } else {
                proteinValTv.setText(R.string.lack);
                setTextBg(proteinValTv, resources.getString(R.string.lack));
            }

            // Salt looks only at item 10's level: any nonzero level counts as normal, and only
            // level 0 counts as lack.
            if (reportData.getItemData(10).level != 0) {
                saltValTv.setText(R.string.normal);
                setTextBg(saltValTv, resources.getString(R.string.normal));
            } else {
                saltValTv.setText(R.string.lack);
                setTextBg(saltValTv, resources.getString(R.string.lack));
            }

            // Body fat uses item 4 with three outcomes, tested in order. Level 0 gives lack first,
            // then isStand gives normal, else overdose. So a level-0 item reads lack even when
            // isStand is true.
            ReportItemData reportItemData = reportData.getItemData(4);
            if (reportItemData.level == 0) {
                bodyFatValTv.setText(R.string.lack);
                setTextBg(bodyFatValTv, resources.getString(R.string.lack));
            } else if (reportItemData.isStand()) {
                bodyFatValTv.setText(R.string.normal);
                setTextBg(bodyFatValTv, resources.getString(R.string.normal));
            } else {
                bodyFatValTv.setText(R.string.overdose);
                setTextBg(bodyFatValTv, resources.getString(R.string.overdose));
            }
        }
    }

    public class FatAnalysisView extends RecyclerView.ViewHolder {
        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.bmiTypeBar)
        DeepReportBar bmiTypeBar;
        @Bind(R.id.shapeTypeBar)
        DeepReportBar shapeTypeBar;
        @Bind(R.id.waistHipFly)
        ViewGroup waistHipFly;
        @Bind(R.id.shapeTypeIv)
        ImageView shapeTypeIv;
        @Bind(R.id.shapeTypeTv)
        TextView shapeTypeTv;
        @Bind(R.id.notInputWaiHipTv)
        TextView notInputWaiHipTv;

        public FatAnalysisView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The heading is titles[3].
            deepReportTitle.setDeepReportTitle(themeColor, titles[3]);
            int bmiType = reportData.getItemData(3).level;
            ReportItemData reportItemData = reportData.getItemData(4);
            // Fat level 3 is folded into 2 and other levels pass through: 3 becomes 2, and 1 stays
            // 1.
            int shapeType = reportItemData.level == 3 ? 2 : reportItemData.level;
            // When deviceInfo.isHmStandardInterval() is true, BMI and body fat get separate bars;
            // otherwise bmiTypeBar is hidden and shapeTypeBar carries both.
            if (reportData.deviceInfo.isHmStandardInterval()) {
                bmiTypeBar.setVisibility(View.VISIBLE);
                bmiTypeBar.setHmPos(bmiType, "BMI");
                shapeTypeBar.setPos(shapeType, "体脂率");
            } else {
                bmiTypeBar.setVisibility(View.GONE);
                // Two markers are drawn only when the levels differ and are not the pair BMI 2
                // with fat 3, which the fold above makes equal. BMI 1 with fat 2 gives two
                // markers, while BMI 2 with fat 3, or BMI 1 with fat 1, gives one combined marker
                // at the BMI level. 体脂率 means body fat rate.
                if (reportData.getItemData(3).level != reportData.getItemData(4).level && !((reportData.getItemData(3).level == 2 && reportData.getItemData(4).level == 3))) {
                    shapeTypeBar.setPos(bmiType, "BMI", shapeType, "体脂率");
                } else {
                    shapeTypeBar.setPos(reportData.getItemData(3).level, "BMI  体脂率");
                }
            }

            // md.haveWhr() decides between the waist-hip figure and the hint text, so exactly one
            // of waistHipFly and notInputWaiHipTv ends up visible.
            if (reportData.md.haveWhr()) {
                waistHipFly.setVisibility(View.VISIBLE);
                notInputWaiHipTv.setVisibility(View.GONE);
                // Type 0 shows the pear image with 梨型 (pear), 1 shows the normal image with 正常,
                // and any other value shows the apple image with 苹果型 (apple).
                int wchr = reportData.deepReportWaistHipType();
                if (wchr == 0) {
                    shapeTypeIv.setBackgroundResource(R.drawable.deep_report_shape_pear);
                    shapeTypeTv.setText("梨型");
                    shapeTypeTv.setTextColor(itemView.getResources().getColor(R.color.color_a98ce9));
                } else if (wchr == 1) {
                    shapeTypeIv.setBackgroundResource(R.drawable.deep_report_shape_normal);
                    shapeTypeTv.setText("正常");
                    shapeTypeTv.setTextColor(itemView.getResources().getColor(R.color.color_aacc1d));
                } else {
                    shapeTypeIv.setBackgroundResource(R.drawable.deep_report_shape_apple);
                    shapeTypeTv.setText("苹果型");
                    shapeTypeTv.setTextColor(itemView.getResources().getColor(R.color.color_f1c40f));
                }
            } else {
                waistHipFly.setVisibility(View.GONE);
                notInputWaiHipTv.setVisibility(View.VISIBLE);
                notInputWaiHipTv.setTextColor(themeColor);
            }
        }
    }

    public class EnergyView extends RecyclerView.ViewHolder {


        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.basalValTv)
        TextView basalValTv;
        @Bind(R.id.basalValLowTv)
        TextView basalValLowTv;
        @Bind(R.id.bodyAgeValTv)
        TextView bodyAgeValTv;
        @Bind(R.id.bodyAgeValStandardTv)
        TextView bodyAgeValStandardTv;

        public EnergyView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            final Resources resources = itemView.getResources();
            // The heading is titles[4], since NUTRITION_ITEM is 4.
            deepReportTitle.setDeepReportTitle(themeColor, titles[NUTRITION_ITEM]);
            // Item 12 picks which of the two basal TextViews is visible. The visible one gets the
            // deep_report_bmi bitmap passed through ImageUtils.replaceColorPix with one of two
            // colors, and the other is set to GONE.
            if (reportData.getItemData(12).isStand()) {
                basalValTv.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.deep_report_bmi);
                // Each color literal is #AARRGGBB with the same alpha 0x24, so the cases differ
                // only in RGB; the bitmap is decoded again in every branch.
                basalValTv.setBackground(new BitmapDrawable(ImageUtils.replaceColorPix(Color.parseColor("#24aacc1d"), bitmap)));
                basalValLowTv.setVisibility(View.GONE);
            } else {
                basalValLowTv.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.deep_report_bmi);
                basalValLowTv.setBackground(new BitmapDrawable(ImageUtils.replaceColorPix(Color.parseColor("#24a98ce9"), bitmap)));
                basalValTv.setVisibility(View.GONE);
            }
            // Item 13 does the same for body age, using a third color when it is not standard.
            if (reportData.getItemData(13).isStand()) {
                bodyAgeValStandardTv.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.deep_report_bmi);
                bodyAgeValStandardTv.setBackground(new BitmapDrawable(ImageUtils.replaceColorPix(Color.parseColor("#24aacc1d"), bitmap)));
                bodyAgeValTv.setVisibility(View.GONE);
            } else {
                bodyAgeValTv.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), R.drawable.deep_report_bmi);
                bodyAgeValTv.setBackground(new BitmapDrawable(ImageUtils.replaceColorPix(Color.parseColor("#24e74c3c"), bitmap)));
                bodyAgeValStandardTv.setVisibility(View.GONE);
            }
        }
    }

    public class BodyTypeView extends RecyclerView.ViewHolder {
        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.bodyTypeTv)
        TextView bodyTypeTv;
        @Bind(R.id.bodyTypeIv)
        ImageView bodyTypeIv;
        @Bind(R.id.bodyDescriptionTv)
        TextView bodyDescriptionTv;

        public BodyTypeView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The heading is titles[5].
            deepReportTitle.setDeepReportTitle(themeColor, titles[OBESITY_ITEM]);
            ReportItemData reportItemData = reportData.getItemData(0);
            // Item 0's level indexes both shapeRes, which has nine drawables, and levelNames, so
            // it must be from 0 to 8 and inside levelNames. For example, level 4 shows the fifth
            // drawable and levelNames[4].
            int type = reportItemData.level;
            Bitmap bitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), shapeRes[type]);
            // Passes the decoded bitmap, Color.LTGRAY and themeColor to ImageUtils.replaceColor,
            // and shows the bitmap it returns.
            bodyTypeIv.setImageBitmap(ImageUtils.replaceColor(bitmap, Color.LTGRAY, themeColor));
            bodyTypeTv.setText(reportItemData.levelNames[type]);
            bodyTypeTv.setTextColor(themeColor);
            bodyDescriptionTv.setText(reportItemData.textInfo);
        }
    }

    public class HealthEvaView extends RecyclerView.ViewHolder {
        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.scoreValueView)
        DeepReportScoreView scoreValueView;
        @Bind(R.id.scoreIv)
        ImageView scoreIv;

        public HealthEvaView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The heading is titles[6].
            deepReportTitle.setDeepReportTitle(themeColor, titles[6]);
            float scoreValue = reportData.score;

            scoreValueView.setTextColor(themeColor);
            scoreValueView.setScores(scoreValue);
            scoreValueView.invalidate();

            // Score bands: above 90 is good, above 80 up to 90 is fine, 60 to 80 inclusive is
            // normal, and everything else is bad. For example, 85 gives fine, 80 gives normal,
            // 59.5 gives bad, and NaN fails every test and also lands on bad.
            if (scoreValue > 90) {
                scoreIv.setImageResource(R.drawable.deep_report_health_good);
            } else if (scoreValue > 80 && scoreValue <= 90) {
                scoreIv.setImageResource(R.drawable.deep_report_health_fine);
            } else if (scoreValue <= 80 && scoreValue >= 60) {
                scoreIv.setImageResource(R.drawable.deep_report_health_normal);
            } else {
                scoreIv.setImageResource(R.drawable.deep_report_health_bad);
            }
        }
    }

    class FattyLiverView extends RecyclerView.ViewHolder {
        @Bind(R.id.deepReportTitle)
        DeepReportTitleClass deepReportTitle;
        @Bind(R.id.fattyView)
        DeepReportFatty fattyView;
        @Bind(R.id.liverTv)
        TextView liverTv;

        public FattyLiverView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The heading is the literal 脂肪肝风险等级 (fatty liver risk level), not an entry of titles.
            deepReportTitle.setDeepReportTitle(themeColor, "脂肪肝风险等级");
            // The level comes from item 6 through getFattyLiver, so it is from 0 to 4. It sets
            // both the DeepReportFatty level and the line from deep_report_fatty_livers_info,
            // which therefore needs at least five entries.
            ReportItemData reportItemData = reportData.getItemData(6);
            int liverLevel = getFattyLiver(reportItemData);
            fattyView.setLevel(liverLevel);
            String[] fattyLiverStrings = itemView.getContext().getResources().getStringArray(R.array.deep_report_fatty_livers_info);
            liverTv.setText(fattyLiverStrings[liverLevel]);
        }
    }

    /**
     * Maps the item value to 0 to 4 using inclusive upper bounds of 7, 9, 12 and 14. For example,
     * 7 gives 0, 9 gives 1, 10 gives 2, 14 gives 3, and anything above 14 gives 4; values below 7,
     * negatives included, give 0.
     */
    private int getFattyLiver(ReportItemData reportItemData) {
        if (reportItemData.value <= 7) {
            return 0;
        }
        if (reportItemData.value <= 9) {
            return 1;
        }
        if (reportItemData.value <= 12) {
            return 2;
        }
        if (reportItemData.value <= 14) {
            return 3;
        }
        return 4;
    }
}

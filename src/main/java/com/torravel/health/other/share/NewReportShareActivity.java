/*
 * Shows a health report as an image that the user can share or save to the gallery. Callers build
 * the launch Intent with getCallIntent. initData reads the report id, the optional compare id and
 * the type. For types 1 and 3 it puts a ready-made bitmap into the content frame. For types 2 and
 * 4 it attaches an empty LinearLayout and asks ReportShareModuleImpl for data, which comes back
 * through onRendReportData or onCompareSharedData and is mapped to a bean that fills the layout
 * row by row. Both buttons export shareBitmap, which for types 2 and 4 is redrawn from that layout
 * on every click.
 */
package com.torravel.health.other.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.bean.CompareSharedDataBean;
import com.torravel.health.bean.CompareSharedDataJsonMapper;
import com.torravel.health.bean.ReportDataBean;
import com.torravel.health.bean.ReportDataJsonMapper;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.presentation.ReportShareModule;
import com.torravel.health.measure.presentation.impl.ReportShareModuleImpl;
import com.torravel.health.measure.utils.JsonUtils;
import com.torravel.health.measure.widget.report.BorderTextView;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.imageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 报告分享页面
 */
public class NewReportShareActivity extends BaseActivity implements ReportShareModule {
    private static final String TAG="NEWReportShareActivity";
    /**
     * Extra keys that getCallIntent writes and initData reads back; both sides must use the same
     * strings.
     */
    static String KEY_REPORT_DATA_SERVER_ID = "key_report_data_server_id";
    static String KEY_REPORT_DATA_COMPARE_ID = "key_report_data_compare_id";
    static String KEY_REPORT_TYPE = "key_report_type";
    ReportShareModuleImpl reportShareModuleImpl = null;
    /**
     * Zero means no id was passed: initData reads a missing extra as 0, and a compareDataId of 0
     * is left out of the bundle.
     */
    long reportDataId = 0 , compareDataId = 0L;
    /**
     * Chooses the content. Types 1 and 3 use a prebuilt bitmap, while 2 and 4 use a layout built
     * from fetched data. Any other value leaves shareBitmap null, so both buttons only show the
     * error toast.
     */
    int type = 0;
    ReportDataBean reportDataBean = null;
    CompareSharedDataBean compareSharedDataBean = null;

    /**
     * Launch intent without a compare id, so initData reads compareDataId as 0L.
     */
    public static Intent getCallIntent(Context context, long reportDataId, int type) {
        Intent intent = new Intent(context, NewReportShareActivity.class);
        intent.putExtra(KEY_REPORT_DATA_SERVER_ID, reportDataId);
        intent.putExtra(KEY_REPORT_TYPE, type);
        return intent;
    }
    /**
     * Launch intent for a comparison; when type is 4, compareId is passed with reportDataId to
     * getCompareSharedData.
     */
    public static Intent getCallIntent(Context context, long reportDataId, long compareId, int type) {
        Intent intent = new Intent(context, NewReportShareActivity.class);
        intent.putExtra(KEY_REPORT_DATA_SERVER_ID, reportDataId);
        intent.putExtra(KEY_REPORT_DATA_COMPARE_ID, compareId);
        intent.putExtra(KEY_REPORT_TYPE, type);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.new_report_share_activity;
    }
    @Bind(R.id.shareButton)
    Button shareButton;
    @Bind(R.id.saveButton)
    Button saveButton;
    /**
     * Image that share and save export. It is set once in initData for types 1 and 3 and recreated
     * from linearLayout on each click for types 2 and 4.
     */
    Bitmap shareBitmap;
    /**
     * Container that every type draws into, found by id in initData.
     */
    FrameLayout frameLayout;
    /**
     * Only created for types 2 and 4; it stays null for the other types, which never read it.
     */
    LinearLayout linearLayout;
    /**
     * Writes shareBitmap as a PNG to a new temp path and passes that path to ShareHelper. Any
     * failure along the way shows the error toast and returns before ShareHelper is called: no
     * bitmap, a file that cannot be opened, or a compress, flush or close that throws.
     */
    @OnClick(R.id.shareButton)
    public void onClickShare(){//2、4 类型的分享图片由布局现场生成
        // For types 2 and 4 the image is taken from the live layout at click time, so it shows
        // whatever the data callback has drawn by then. A layout with no size yet yields null.
        if (type==2||type==4){
            shareBitmap = createViewBitmap(linearLayout);
        }
        if (shareBitmap==null){
           ToastMaker.show(this,"生成图片出错");
            return;
        }
        FileOutputStream fOutputStream = null;
        String displayPath = PhotoHandler.generateTempImagePath(getContext());
        try {
            fOutputStream = new FileOutputStream(displayPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastMaker.show(this,"生成图片出错");
            return;
        }
        if (fOutputStream != null) {
            try {
                // PNG is lossless, so the quality value of 100 has no effect. The stream is closed
                // here on success and in the catch on failure.
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                fOutputStream.flush();
                fOutputStream.close();
            } catch (IOException ex) {
                try {
                    fOutputStream.close();
                } catch (IOException ignored) {
                }
                ToastMaker.show(this,"生成图片出错");
                return;
            }
        }
        Log.e("dev", "生成了mReactRootView图片的路径: " + displayPath);
        ShareHelper.pictureShareToAll(getContext(), displayPath, 5, reportDataId);

    }
    /**
     * Exports the same bitmap as share, rebuilt the same way for types 2 and 4, but saves it
     * straight to the gallery without a temp file.
     */
    @OnClick(R.id.saveButton)
    public void onClickSave(){
        if (type==2||type==4){
            shareBitmap = createViewBitmap(linearLayout);
        }
        if (shareBitmap==null){
            ToastMaker.show(this,"生成图片出错");
            return;
        }
        ScreenShoot.saveImageToGallery(getContext(), shareBitmap);
    }

    /**
     * Gives the share button a theme-colored fill and the save button a white fill with
     * theme-colored text. This touches the bound buttons, so the binding must already have run.
     */
    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        shareButton.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
        saveButton.setBackground(GradientDrawableUtils.getDrawable(Color.WHITE));
        saveButton.setTextColor(getThemeColor());
    }

    @Override
    protected void initData() {
        frameLayout = (FrameLayout) findViewById(R.id.newReportShareContentFl);

        // Each missing extra falls back to 0, which the type switch below matches with no case.
        reportDataId = getIntent().getLongExtra(KEY_REPORT_DATA_SERVER_ID, 0L);
        compareDataId = getIntent().getLongExtra(KEY_REPORT_DATA_COMPARE_ID, 0L);
        type = getIntent().getIntExtra(KEY_REPORT_TYPE,0);
        LogUtils.saveBleLog(TAG,"reportDataId:"+reportDataId+"----compareDataId:"+compareDataId+"----type:"+type);

        getTitleBar().setCaptionText("分享");
        Bundle bundle = new Bundle();
        int color = getThemeColor();
        // Theme color as a lowercase #rrggbb string with the alpha dropped; for example,
        // 0xFF3A8FE0 gives "#3a8fe0".
        bundle.putString("themeColor", String.format("#%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color)));
        bundle.putLong("dataId", reportDataId);
        if (compareDataId!=0L){
            bundle.putLong("compareDataId",compareDataId);
        }
        bundle.putInt("reportType",type);
        ImageView iv;
        // Types 1 and 3 get a finished bitmap now. It is shown centred and is only scaled down if
        // too large. If ShareViewManager returns null, nothing is added and shareBitmap stays
        // null.
        switch (type) {
            case 1:   //报告结果分享
                shareBitmap = ShareViewManager.INSTANCE.getReportResultShareViewBitmap(this, reportDataId);
                if (shareBitmap != null) {
                    iv = new ImageView(this);
                    iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iv.setImageBitmap(shareBitmap);
                    frameLayout.addView(iv);
                }
                break;
            case 3:  //深度报告分享
                shareBitmap = ShareViewManager.INSTANCE.getDeepReportShardViewBitmap(this, reportDataId);
                if (shareBitmap != null) {
                    iv = new ImageView(this);
                    iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iv.setImageBitmap(shareBitmap);
                    frameLayout.addView(iv);
                }
                break;
            // linearLayout and reportShareModuleImpl are created before the request because
            // onRendReportData fills that layout and uses the module for icons and colors. The
            // empty layout is attached now and filled when the data arrives.
            case 2:  //测量结果分享
                linearLayout = new LinearLayout(this);
                reportShareModuleImpl = new ReportShareModuleImpl(this, this);
                reportShareModuleImpl.getDataByServerId(type,reportDataId);
                frameLayout.addView(linearLayout,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                break;
            // Same setup as type 2, but it fetches the report together with the compare record,
            // and onCompareSharedData fills the layout.
            case 4:   //对比分享
                linearLayout = new LinearLayout(this);
                reportShareModuleImpl = new ReportShareModuleImpl(this, this);
                reportShareModuleImpl.getCompareSharedData(reportDataId,compareDataId);
                frameLayout.addView(linearLayout,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                break;
        }

    }

    /**
     * Fills linearLayout for type 2 from reportDataBean with a head row (avatar, name,
     * description, score, date), one row per list entry, then a footer. It needs reportDataBean
     * and reportShareModuleImpl to be set. An empty list gives just the head and footer.
     */
    private void addReportDataLayout() {

        // The third argument of this FrameLayout constructor is the gravity, not a weight.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The side padding is in raw pixels, not dp, so its visual width changes with screen
        // density.
        linearLayout.setPadding(110, 0, 110, 0);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(params);
        // One params object is shared by every item row, and each row sets weight 1 on it.
        LinearLayout.LayoutParams layout_params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout headLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_report_data_head, linearLayout, false);

        //头像和昵称
        Glide.with(this).load(reportDataBean.getUserMap().getAvatar()).error(R.drawable.chat_head_admin).into((CircleImageView) headLayout.findViewById(R.id.compare_share_iv_weight_title));


        TextView nickName = (TextView) headLayout.findViewById(R.id.tv_share_head_nickname);
        nickName.setText(reportDataBean.getUserMap().getUsername());
        TextView descript = (TextView) headLayout.findViewById(R.id.tv_share_head_desc);
        descript.setText(reportDataBean.getDescription());   //描述
        TextView score = (TextView) headLayout.findViewById(R.id.iv_share_head_score);
        score.setText(reportDataBean.getScore() + "");   //评分

        TextView date = (TextView) headLayout.findViewById(R.id.tv_share_head_measureDate);
        date.setText(reportDataBean.getMeasureDate());   //测量的时间

        linearLayout.addView(headLayout);

        // Each list entry inflates its own row, which is added below the head in list order.
        for (int i = 0; i < reportDataBean.getList().size(); i++) {
            LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.report_data_item, linearLayout, false);
            layout_params2.weight = 1;
            mLayout.setLayoutParams(layout_params2);

            ImageView imageView = (ImageView) mLayout.findViewById(R.id.report_data_item_iv_icon);
            TextView tv = (TextView) mLayout.findViewById(R.id.report_data_item_tv_describe);//体脂率

            // Icons are set only on API 21 and above. Below that, the row's image view keeps
            // whatever the inflated layout gives it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21及以上才设置图标
                imageView.setImageDrawable(reportShareModuleImpl.getDrawable(reportDataBean.getList().get(i).getTitle()));
            }
            tv.setText(reportDataBean.getList().get(i).getTitle());
            // The unit is appended only when present, so a value of 22.8 with unit "%" shows
            // "22.8%". Without the check, a null unit would print as "null" after the value.
            if (reportDataBean.getList().get(i).getUnit()!=null) {
                TextView details = (TextView) mLayout.findViewById(R.id.report_data_item_tv_details);//22.8%示例
                details.setText(reportDataBean.getList().get(i).getScaleValue() + reportDataBean.getList().get(i).getUnit());
            }else {
                TextView details = (TextView) mLayout.findViewById(R.id.report_data_item_tv_details);//22.8%示例
                details.setText(reportDataBean.getList().get(i).getScaleValue());
            }
            // Without rsType the badge keeps its inflated text and colors. With it, the module
            // maps rsType to a single color used for both the text and the border.
            if (reportDataBean.getList().get(i).getRsType()!=null) {
                BorderTextView state = (BorderTextView) mLayout.findViewById(R.id.report_data_item_tv_result);//达标示例
                state.setText(reportDataBean.getList().get(i).getRsType());
                state.setTextColor(reportShareModuleImpl.getTextColor(reportDataBean.getList().get(i).getRsType()));
                state.setBorderColor(reportShareModuleImpl.getTextColor(reportDataBean.getList().get(i).getRsType()));
            }
            linearLayout.addView(mLayout);
        }

        // The shared footer goes last, after all rows.
        LinearLayout footLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_new_report_share_foot, linearLayout, false);
        linearLayout.addView(footLayout);


    }

    /**
     * Fills linearLayout for type 4 from compareSharedDataBean. A head shows avatar, name, time,
     * weight and body-fat summaries and the two measure dates. Each list entry then gets a row
     * with earlier and current values, followed by the same footer as type 2. It uses narrower
     * padding than the single report.
     */
    private void addCompareSharedLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(75, 0, 75, 0);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(params);
        LinearLayout.LayoutParams layout_params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout headLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_compare_share_head, linearLayout, false);

        //头像和昵称
        Glide.with(this).load(compareSharedDataBean.getUser().getAvatar()).error(R.drawable.chat_head_admin).into((CircleImageView) headLayout.findViewById(R.id.compare_share_iv_weight_title));

        TextView nickName = (TextView) headLayout.findViewById(R.id.tv_share_head_nickname);
        nickName.setText(compareSharedDataBean.getUser().getUsername());
        TextView timeTitle = (TextView) headLayout.findViewById(R.id.compare_share_tv_time_title);
        timeTitle.setText(compareSharedDataBean.getTitleStatus().getTimeTitle());   //日期
        TextView timeDetails = (TextView) headLayout.findViewById(R.id.compare_share_tv_time_name);
        // Each summary joins a name and a unit into one string; a null part would print as "null".
        timeDetails.setText(compareSharedDataBean.getTitleStatus().getTimeName()+compareSharedDataBean.getTitleStatus().getTimeUnit());   //日期具体值

        TextView wtTitle = (TextView) headLayout.findViewById(R.id.compare_share_tv_weight_title);
        wtTitle.setText(compareSharedDataBean.getTitleStatus().getWeightTitle());   //体重
        TextView wtDetails = (TextView) headLayout.findViewById(R.id.compare_share_tv_weight_name);
        wtDetails.setText(compareSharedDataBean.getTitleStatus().getWeightName()+compareSharedDataBean.getTitleStatus().getWeightUnit());   //体重具体值

        TextView bdTitle = (TextView) headLayout.findViewById(R.id.compare_share_tv_bodyfat_title);
        bdTitle.setText(compareSharedDataBean.getTitleStatus().getBodyFatTitle());   //体脂率
        TextView bdDetails = (TextView) headLayout.findViewById(R.id.compare_share_tv_bodyfat_name);
        bdDetails.setText(compareSharedDataBean.getTitleStatus().getBodyFatName()+compareSharedDataBean.getTitleStatus().getBodyFatUnit());   //体脂率具体值

        TextView date = (TextView) headLayout.findViewById(R.id.compare_share_tv_measure_date);
        // Reads as the earlier measure date, a right arrow, then the current measure date.
        date.setText(compareSharedDataBean.getDate().getVsMeasureDate()+" \u27a1 "+compareSharedDataBean.getDate().getMeasureDate());   //测量的时间

        linearLayout.addView(headLayout);

        for (int i = 0; i < compareSharedDataBean.getList().size(); i++) {
            LinearLayout mLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.compare_share_item, linearLayout, false);
            layout_params2.weight = 1;
            mLayout.setLayoutParams(layout_params2);


            TextView tv = (TextView) mLayout.findViewById(R.id.compare_share_item_tv_describe);//体脂率
            tv.setText(compareSharedDataBean.getList().get(i).getTitle());
            // The branch depends only on the earlier record's unit. When that unit is null, both
            // the earlier and the current value are shown without units.
            if (compareSharedDataBean.getList().get(i).getVsUnit() != null) {
                TextView tv_de_before = (TextView) mLayout.findViewById(R.id.compare_share_item_tv_details_before);//上次数据
                tv_de_before.setText(compareSharedDataBean.getList().get(i).getVsScaleValue() + compareSharedDataBean.getList().get(i).getVsUnit());
                TextView tv_de_now = (TextView) mLayout.findViewById(R.id.compare_share_item_tv_details_now);//本次数据
                tv_de_now.setText(compareSharedDataBean.getList().get(i).getScaleValue() + compareSharedDataBean.getList().get(i).getUnit());
            }else {
                TextView tv_de_before = (TextView) mLayout.findViewById(R.id.compare_share_item_tv_details_before);//上次数据
                tv_de_before.setText(compareSharedDataBean.getList().get(i).getVsScaleValue());
                TextView tv_de_now = (TextView) mLayout.findViewById(R.id.compare_share_item_tv_details_now);//本次数据
                tv_de_now.setText(compareSharedDataBean.getList().get(i).getScaleValue());
            }
            // Both badges, earlier and current, are filled only when the earlier result type
            // exists; otherwise both keep their inflated look.
            if (compareSharedDataBean.getList().get(i).getVsRsType()!=null) {
                BorderTextView state_before = (BorderTextView) mLayout.findViewById(R.id.compare_share_item_tv_result_before);//上次结果
                state_before.setText(compareSharedDataBean.getList().get(i).getVsRsType());
                state_before.setTextColor(reportShareModuleImpl.getTextColor(compareSharedDataBean.getList().get(i).getVsRsType()));
                state_before.setBorderColor(reportShareModuleImpl.getTextColor(compareSharedDataBean.getList().get(i).getVsRsType()));
                BorderTextView state_now = (BorderTextView) mLayout.findViewById(R.id.compare_share_item_tv_result_now);//本次结果
                state_now.setText(compareSharedDataBean.getList().get(i).getRsType());
                state_now.setTextColor(reportShareModuleImpl.getTextColor(compareSharedDataBean.getList().get(i).getRsType()));
                state_now.setBorderColor(reportShareModuleImpl.getTextColor(compareSharedDataBean.getList().get(i).getRsType()));
            }
            linearLayout.addView(mLayout);
        }

        LinearLayout footLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_new_report_share_foot, linearLayout, false);
        linearLayout.addView(footLayout);
    }


    /**
     * Type 2 callback: converts the map to JSON, maps it to reportDataBean, then builds the
     * layout. The bean must be assigned first because addReportDataLayout reads it.
     */
    @Override
    public void onRendReportData(Map map) {
        JsonObject jsonObject = JsonUtils.mapToJson(map);
        reportDataBean = new ReportDataJsonMapper().transform(jsonObject);
        addReportDataLayout();
    }

    /**
     * Type 4 callback, in the same order: the bean is assigned before addCompareSharedLayout reads
     * it.
     */
    @Override
    public void onCompareSharedData(Map map) {
        JsonObject jsonObject = JsonUtils.mapToJson(map);
        compareSharedDataBean = new CompareSharedDataJsonMapper().transform(jsonObject);
        addCompareSharedLayout();
    }

    /**
     * 生成共享页面的图片
     *
     * @return Bitmap
     */
    public Bitmap createViewBitmap(View v) {
        LogUtils.error("mReactRootView的宽高","width:"+v.getWidth()+" height:"+v.getHeight());
        Bitmap bitmap = null;
        try {
            // The bitmap matches the view's current size. A view not yet laid out has zero width
            // or height, so createBitmap throws. The catch then leaves bitmap null, which both
            // callers turn into the error toast.
            bitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight() , Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The background is painted first, so areas the view leaves transparent come out in
            // that color instead of clear in the PNG.
            canvas.drawColor(getResources().getColor(R.color.color_e9e7ef));
            v.draw(canvas);
        }catch (Exception e){
            LogUtils.log("he",e.getMessage());
        }
        return bitmap;
    }

}

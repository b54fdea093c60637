/*
 * Shows a BeanModel passed as a Parcelable extra. The screen displays the bean total, the grade,
 * and grade progress as a bar and as gradeBean/beanCount text. Callers should build the intent
 * with getCallIntent so the extra key matches what initData reads.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.user.model.BeanModel;

public class BeanExplainActivity extends BaseActivity {


    /**
     * Extra key shared by getCallIntent and initData.
     */
    public static final String KEY_BEAN_MODEL ="key_bean_model";
    @Bind(R.id.myBeanTv)
    TextView myBeanTv;
    @Bind(R.id.beanTv)
    TextView beanTv;
    @Bind(R.id.myGradeTv)
    TextView myGradeTv;
    @Bind(R.id.progress)
    ProgressBar progress;

    BeanModel beanModel;


    public static Intent getCallIntent(Context ctx, BeanModel beanModel) {

        Intent intent = new Intent(ctx, BeanExplainActivity.class).putExtra(KEY_BEAN_MODEL, beanModel);

        return intent;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("轻豆说明");
        // getParcelableExtra returns null when the extra is missing; initShow then leaves every
        // view untouched.
        beanModel=this.<BeanModel>getIntent().getParcelableExtra(KEY_BEAN_MODEL);
        initShow(beanModel);

    }

    private void initShow(BeanModel beanModel) {
        if(beanModel!=null){
            myBeanTv.setText(beanModel.myBean.toString());
            myGradeTv.setText("LV "+ beanModel.grade);
            // Example: beanCount 100 and gradeBean 30 fill the bar to 30 of 100. The bar uses
            // gradeBean.intValue(), while beanTv uses gradeBean's own string form.
            progress.setMax(beanModel.beanCount);
            progress.setProgress(beanModel.gradeBean.intValue());
            beanTv.setText(beanModel.gradeBean+"/"+beanModel.beanCount);
        }

    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.bean_explain_activity;
    }
}

/*
 * Builds a vertical card list of tasks from a list of BeanTaskModel: setBeanTaskData stores the
 * list and a type key, then initShowView adds a title TextView and one inflated row per model.
 * createItemView gives each row a white background whose rounded corners depend on its position,
 * adds side margins and fills the row through BeanTaskViewHolder. A tap on a row opens the task
 * detail screen, except the first row of the default section, which opens the share screen. Views
 * are only appended, so each call to setBeanTaskData adds another section below the earlier ones.
 */
package com.torravel.health.user.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.view.activity.ShareAppActivity;
import com.torravel.health.user.view.activity.TaskDetailActivity;

import java.util.List;

public class BeanTaskClass extends LinearLayout {
    /**
     * Chooses the section: "key_daily_task" and "key_new_hand_task" have their own titles, and any
     * other non-null value falls into the default branch.
     */
    String type;
    List<BeanTaskModel> lists;
    public BeanTaskClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical orientation makes the title and the rows stack top to bottom.
        setOrientation(VERTICAL);
    }

    /**
     * Both arguments must be non-null: lists is iterated at once, and a null type makes the String
     * switch throw NullPointerException.
     */
    public void setBeanTaskData(List<BeanTaskModel> lists,String type) {
        this.lists = lists;
        this.type = type;
        initShowView();
    }

    private void initShowView() {
        switch (type) {
            case "key_daily_task":
                addView(createTitleTv("日常任务"));
                // An empty list adds only the title.
                for (int i = 0; i < lists.size(); i++) {
                    final RelativeLayout view;
                    final BeanTaskModel model = lists.get(i);
                    // The position flags pick the background shape. With one item, i = 0 is both
                    // first and last, so all corners are rounded. With three items, i = 0 gets
                    // rounded top corners, i = 2 rounded bottom corners and i = 1 square corners.
                    if (i == lists.size() - 1 && i == 0) {
                        view = createItemView(model, true, true,false);
                    } else if (i == 0) {
                        view = createItemView(model, true, false,false);
                    } else if (i == lists.size() - 1) {
                        view = createItemView(model, false, true,false);
                    } else {
                        view = createItemView(model, false, false,false);
                    }
                    addView(view);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail screen gets this row's model and the same label that
                            // heads the section.
                            getContext().startActivity(new Intent(TaskDetailActivity.getCallIntent(getContext(),model,"日常任务")));
                        }
                    });
                }
                break;
            case "key_new_hand_task":
                addView(createTitleTv("新手任务"));
                for (int i = 0; i < lists.size(); i++) {
                    final RelativeLayout view;
                    final BeanTaskModel model = lists.get(i);
                    if (i == lists.size() - 1 && i == 0) {
                        view = createItemView(model, true, true,false);
                    } else if (i == 0) {
                        view = createItemView(model, true, false,false);
                    } else if (i == lists.size() - 1) {
                        view = createItemView(model, false, true,false);
                    } else {
                        view = createItemView(model, false, false,false);
                    }
                    addView(view);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(new Intent(TaskDetailActivity.getCallIntent(getContext(), model, "新手任务")));
                        }
                    });
                }

                break;
            default:
                addView(createTitleTv("活动任务"));
                for (int i = 0; i < lists.size(); i++) {
                    final BeanTaskModel model = lists.get(i);
                    // Captured as a final local so the click listener created in this iteration
                    // still knows whether its row was the first.
                    final boolean isFirstRow = i == 0;
                    final RelativeLayout view;
                    if (i == lists.size() - 1 && i == 0) {
                        view = createItemView(model, true, true,false);
                    } else if (i == 0) {
                        view = createItemView(model, true, false,false);
                    } else if (i == lists.size() - 1) {
                        view = createItemView(model, false, true,false);
                    } else {
                        view = createItemView(model, false, false,false);
                    }
                    addView(view);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // the first activity task opens the share screen
                            if (isFirstRow){
                                getContext().startActivity(new Intent(ShareAppActivity.getCallIntent(getContext(), model, "活动任务")));
                            }else {
                                getContext().startActivity(new Intent(TaskDetailActivity.getCallIntent(getContext(), model, "活动任务")));
                            }
                        }
                    });
                }

                break;
        }
    }

    /**
     * Makes a full-width section heading with 10dp margins on the left, top and bottom.
     */
    TextView createTitleTv(String title) {
        TextView titleTv = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = UIUtils.dpToPx(10);
        layoutParams.topMargin = UIUtils.dpToPx(10);
        layoutParams.bottomMargin = UIUtils.dpToPx(10);
        titleTv.setText(title);
        titleTv.setLayoutParams(layoutParams);
        return titleTv;
    }

    RelativeLayout createItemView(BeanTaskModel model, boolean isFirst, boolean isLast,boolean isHide) {
        // Inflates with this as parent but without attaching, so the caller decides when to add
        // the row. The cast requires the layout's root to be a RelativeLayout.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.bean_task_item, this, false);
        // The 8dp radius, converted to pixels, is shared by all rounded shapes below.
        int corner = UIUtils.dpToPx(8);
        Drawable drawable;

        if (isFirst && isLast) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(corner);
            gradientDrawable.setColor(Color.WHITE);
            drawable = gradientDrawable;
        } else if (isFirst) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so the first four values round only the top two corners.
            gradientDrawable.setCornerRadii(new float[]{corner, corner, corner, corner,
                    0, 0, 0, 0});
            gradientDrawable.setColor(Color.WHITE);
            drawable = gradientDrawable;
        } else if (isLast) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0,
                    corner, corner, corner, corner});
            gradientDrawable.setColor(Color.WHITE);
            drawable = gradientDrawable;
        } else {
            // Middle rows get a plain white fill, so consecutive rows join into one card with
            // rounded ends.
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            drawable = colorDrawable;
        }
        view.setBackground(drawable);
        // These LinearLayout params replace whatever params the inflated layout carried, giving
        // every row 10dp left and right margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = UIUtils.dpToPx(10);
        layoutParams.rightMargin = UIUtils.dpToPx(10);
        view.setLayoutParams(layoutParams);

        BeanTaskViewHolder beanTaskViewHolder = new BeanTaskViewHolder(view);
        // Every call from initShowView passes false, so rows built there always show the state
        // column.
        beanTaskViewHolder.init(model,isHide);
        return view;
    }

    /**
     * Being an inner class lets the holder call the enclosing view's getContext and use the GONE
     * and VISIBLE constants directly.
     */
    class BeanTaskViewHolder {
        @Bind(R.id.imageIv)
        ImageView imageIv;
        @Bind(R.id.dayMeasureTv)
        TextView dayMeasureTv;
        @Bind(R.id.dayMeasureBeanTv)
        TextView dayMeasureBeanTv;
        @Bind(R.id.stateTv)
        TextView stateTv;
        @Bind(R.id.verticalView)
        View verticalView;

        public BeanTaskViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void init(BeanTaskModel model,boolean isHide) {
            ImageUtils.displayImage(model.logoIv, imageIv);
            dayMeasureTv.setText(model.name);
            // bean must be non-null, or toString throws NullPointerException.
            dayMeasureBeanTv.setText(model.bean.toString());
            // When isHide is true, GONE removes the state text and the divider from layout, so
            // they take no space.
            if(isHide) {
                stateTv.setVisibility(GONE);
                verticalView.setVisibility(GONE);
            }else {
                stateTv.setVisibility(VISIBLE);
                verticalView.setVisibility(VISIBLE);
                    // With flag 2, the state is shown with a trailing space in the
                    // color_gray_ff7200 color. Otherwise the color depends on the text: with flag
                    // 1 and state "未完成" it stays color_gray_ff7200, and with flag 1 and any other
                    // state it becomes color_gray_b3b3b3.
                    if (model.flag == 2) {
                        stateTv.setText(model.state+" ");
                        stateTv.setTextColor(getContext().getResources().getColor(R.color.color_gray_ff7200));
                    } else {
                        stateTv.setText(model.state);
                        int color = R.color.color_gray_ff7200;
                        // state must be non-null here, since equals is called on it.
                        if(!model.state.equals("未完成")){
                            color =  R.color.color_gray_b3b3b3;
                        }
                        stateTv.setTextColor(getContext().getResources().getColor(color));
                    }
            }
        }
    }
}

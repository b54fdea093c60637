/*
 * Shows one row in a list of circles: avatar, name, member count, description, an institution
 * icon, and a join button whose text and look follow the circle's status. A list adapter calls
 * setItemClickListener and initData for each row. The two buttons then read the circle's status
 * and permission and tell the listener which action applies, leaving the work to it.
 */
package com.torravel.health.airhealth.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class CircleListItemView extends FrameLayout {


    @Bind(R.id.circleHeadIv)
    CircleImageView circleHeadIv;
    @Bind(R.id.circleTypeUrl)
    ImageView circleTypeUrl;  //圈子类别图标
    @Bind(R.id.circleNameTv)
    TextView titleTv;
    @Bind(R.id.peopleNumberTv)
    TextView peopleNumberTv;
    @Bind(R.id.introductionTv)
    TextView introductionTv;
    @Bind(R.id.addButton)
    Button addBtn;
    @Bind(R.id.detailButton)
    Button detailBtn;           //显示详情按钮

    //点击监听回调
    CircleLevelListener itemClickListener;

    /**
     * initData sets circleModel and position, and both click handlers read them, so initData and
     * setItemClickListener must run before a click.
     */
    CircleModel circleModel;
    private int position;

    public CircleListItemView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.circle_list_item_view, this, true));
        initStyle();
    }

    private void initStyle() {
        //圈子默认
        circleTypeUrl.setImageResource(R.drawable.circle_small_image);
    }

    public void initData(CircleModel model, int position) {
        this.position = position;
        model.setCircleAvatarInImageView(circleHeadIv);
        this.circleModel = model;
        titleTv.setText(model.getName());
        // Adding "" makes the count text; an int passed to setText would be read as a resource id.
        peopleNumberTv.setText(model.getPeopleNumber() + "");
        introductionTv.setText(model.getDescription());
        circleTypeUrl.setVisibility(model.isInstitution() ? VISIBLE : GONE);
        //1 加入, 2、3 已请求, 4 退出
        switch (model.getStatus()) {
            case 1:
                addBtn.setText("加入");
                addBtn.setBackgroundResource(R.drawable.airhealth_add_circle_add);
                break;
            case 2:
                addBtn.setText("已请求");
                addBtn.setBackgroundResource(R.drawable.airhealth_add_circle_request);
                break;
            case 3:
                addBtn.setText("已请求");
                addBtn.setBackgroundResource(R.drawable.airhealth_add_circle_request);
                break;
            case 4:
                addBtn.setText("退出");
                addBtn.setBackgroundResource(R.drawable.airhealth_add_circle_request);
                break;
            default:
                break;
        }


    }

    @OnClick(R.id.addButton)
    public void addCircleBtn(View v) {
        //首先判断是否已经加入，已加入的情况为退出
        if (circleModel.getStatus() == 1) {
            //其次，判断是否有加入的权限
            switch (circleModel.getCirclePermission()) {
                case 1:
                    itemClickListener.onAddClick(circleModel, position);
                    break;
                case 2:
                    itemClickListener.onAddClick(circleModel, position);
                    break;
                case 3:
                    itemClickListener.onCannotAddCircle(circleModel);
                    break;
                case 4:
                    itemClickListener.onCannotAddCircle(circleModel);
                    break;
                default:
                    break;
            }

        } else if (circleModel.getStatus() == 4) {//已经加入,退出按钮
            switch (circleModel.getCirclePermission()) {
                case 1:
                    itemClickListener.onExitCircle((Button) v,circleModel);
                    break;
                case 2:
                    itemClickListener.onExitCircle((Button) v,circleModel);
                    break;
                case 3:
                    break;
                case 4:
                    break;
            }
        }

    }

    @OnClick(R.id.detailButton)
    public void circleDetailBtn(View v) {
        LogUtils.log("circle:", "监听到点击详情按钮：" + circleModel.getName());
        //权限为4时不让看详情
        if (circleModel.getCirclePermission() != 4) {
            itemClickListener.onDetailClick(circleModel, position);
        } else {
            itemClickListener.onCannotLookDetail(circleModel);
        }

    }

    /**
     * Must be set before either button is clicked, since both handlers call the listener directly.
     */
    public void setItemClickListener(CircleLevelListener clickListener) {
        itemClickListener = clickListener;
    }

    //点击监听的接口
    public interface CircleLevelListener {
        //点击的监听回调接口
        void onAddClick(CircleModel model, int position);

        //点击的监听回调接口(详情)
        void onDetailClick(CircleModel circleModel, int position);

        //点击某个圈子的详情按钮，但没有查看权限
        void onCannotLookDetail(CircleModel model);

        void onCannotAddCircle(CircleModel circleModel);//点击加入但没有加入权限

        //点击退出圈子
        void onExitCircle(Button button,CircleModel circleModel);

    }
}

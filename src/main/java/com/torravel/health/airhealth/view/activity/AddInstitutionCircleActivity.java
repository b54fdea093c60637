/*
 * Screen for joining a circle. It shows the circle passed in the launch intent, asks the presenter
 * for the join condition and the required permissions, and lets the user toggle which permissions
 * to open before confirming. The presenter answers through rend, which fills the permission list
 * and premise text, and through getPermission, which stores the array of required flags.
 * onClickSureButton checks the user's choices against that array and only then asks the presenter
 * to join with the chosen list.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.airhealth.presentation.AddInstitutionCirclePresenter;
import com.torravel.health.airhealth.presentation.impl.AddInstitutionCirclePresenterImpl;
import com.torravel.health.airhealth.view.adapter.ListPermissionAdapter;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.clubcircle.apiresult.PurViewModel;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.user.view.behavior.IAddInstitutionCircleView;

import java.util.ArrayList;
import java.util.List;

public class AddInstitutionCircleActivity extends BaseActivity implements IAddInstitutionCircleView{

    @Bind(R.id.circleHeadIv)
    ImageView circleHeadIv;
    @Bind(R.id.circleTypeIv)
    ImageView circleTypeIv;
    @Bind(R.id.circleNameTv)
    TextView circleNameTv;
    @Bind(R.id.peopleNumberTv)
    TextView peopleNumberTv;
    @Bind(R.id.detailButton)
    Button detailBtn;
    @Bind(R.id.permissionLv)
    RecyclerView permissionRv;
    @Bind(R.id.addCircleRequestLly)
    LinearLayout addCircleRequestLly;
    @Bind(R.id.requestInforTv)
    TextView requestInfoTv;
    @Bind(R.id.sureButton)
    Button sureBtn;
    @BindColor(R.color.list_divider_color)
    int divideColor;
    AddInstitutionCirclePresenter addInstitutionCirclePresenter = new AddInstitutionCirclePresenterImpl();
    ListPermissionAdapter listPermissionAdapter;
    List<ListPermissionModel> lists;
    CircleModel circleModel;
    int[] intArray;

    /**
     * The extra key here must match the one initData reads back with getParcelableExtra.
     */
    public static Intent getCallIntent(Context context, CircleModel circleModel) {
        return new Intent(context, AddInstitutionCircleActivity.class).putExtra("key_add_institution_circle", circleModel);
    }
    @Override
    protected int getResId() {
        return R.layout.add_institution_circle_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("添加机构");
        // The view is attached before the two requests below so their replies can reach rend and
        // getPermission.
        addInstitutionCirclePresenter.setView(this);
        circleModel = getIntent().getParcelableExtra("key_add_institution_circle");
        // The adapter is created before the requests because rend fills it and sets it on
        // permissionRv.
        listPermissionAdapter = new ListPermissionAdapter();
        addInstitutionCirclePresenter.getAddCircleCondition(circleModel.getServerId());
        addInstitutionCirclePresenter.getPermission(circleModel.getServerId());
        permissionRv.setLayoutManager(new LinearLayoutManager(getCtx()));
        permissionRv.addItemDecoration(new LinearDivider.Builder()
                .setColor(divideColor)
                .build());
        initShow(circleModel);
    }
    public void initShow(CircleModel circleModel){
        // A circlePermission of 1 hides the request-info area and labels the button 确定 (confirm);
        // any other value keeps the area and labels it 发送 (send).
        if (circleModel.getCirclePermission()==1){
            addCircleRequestLly.setVisibility(View.GONE);
            sureBtn.setText("确定");
        }else {
            sureBtn.setText("发送");
        }
        // The avatar comes from the field while the texts come from the parameter; initData passes
        // the same object as both.
        this.circleModel.setCircleAvatarInImageView(circleHeadIv);
        circleNameTv.setText(circleModel.getName());
        peopleNumberTv.setText(circleModel.getPeopleNumber()+"");
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    public void rend(CircleModel circleModel) {
        // The premise text replaces what the view shows only when it is non-empty.
        if (StringUtils.isNotEmpty(circleModel.getPremiseContent()))
            requestInfoTv.setText(circleModel.getPremiseContent());
        // Each call builds a new list, so lists follows the latest reply in the order of
        // getPurViewList, and onClickSureButton matches entries by that index.
        lists = new ArrayList<>();
        for (PurViewModel purViewModel : circleModel.getPurViewList()) {
            ListPermissionModel listPermissionModel = new ListPermissionModel();
            listPermissionModel.name = purViewModel.getName();
            listPermissionModel.value = purViewModel.getValue();
            lists.add(listPermissionModel);
        }
        listPermissionAdapter.setModels(lists);
        permissionRv.setAdapter(listPermissionAdapter);
        listPermissionAdapter.setOnItemClickListener(new OnItemClickListener<ListPermissionModel>() {
            @Override
            public void onItemClick(int location, ListPermissionModel listPermissionModel) {
                // Items marked must ignore taps; other items flip between 1 and 0, and any value
                // other than 1 becomes 1.
                if (!listPermissionModel.must){
                    listPermissionModel.value = listPermissionModel.value == 1 ? 0 : 1;
                }
                listPermissionAdapter.notifyItemChanged(location);
            }
        });

    }

    @Override
    public void getPermission(int[] intArray) {
        this.intArray = intArray;
    }

    @OnClick(R.id.detailButton)
    public void onClickDetailBtn(){
        finish();
    }
    @OnClick(R.id.sureButton)
    public void onClickSureButton(){
        // Nothing happens until getPermission has delivered the required flags.
        if (intArray==null) return;
        // Compares by index. With intArray {1, 0} and chosen values {0, 1}, entry 0 is required
        // but closed, so a toast names it and the join is not sent. A flag other than 1 imposes
        // nothing.
        for(int i=0;i<intArray.length;i++){
            if (intArray[i]==1){
                if(intArray[i]!= lists.get(i).value){
                    ToastMaker.show(this,"圈子要求您必须开放权限："+lists.get(i).name+"  否则无法加入圈子");
                    return;
                }
            }
        }
        // Reached only when every required permission is open; 1 is passed as the first argument
        // together with the circle and the user's choices.
        addInstitutionCirclePresenter.getCircleJoin(1,circleModel,lists);
    }
}

/*
 * Declares what a presenter calls on the sport upload screen, beyond the title bar calls from
 * Presenter.TitleBarView. The presenter can get a Context, fill in the category choices as
 * FoodCategoryDataModel items, set a switch's starting state, render a FoodModel and report that
 * the upload finished. Its calls mirror showFoodCategory, initSwitchBtn and uploadFoodSuccess on
 * FoodQuickAddNewFoodView, with rendView in place of rendOtherView.
 */
package com.torravel.health.dietexercise.view.behavior;

import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.impl.SportUploadPresenterImpl;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import java.util.ArrayList;
import java.util.List;

/**
 * What the presenters call on the SportUploadView screen.
 */
public interface SportUploadView extends Presenter.TitleBarView {
    android.content.Context getContext();

    void showFoodCategory(List<FoodCategoryDataModel> categoryDataModelList);

    /**
     * The flag is a primitive boolean, so this call cannot leave the switch in an unset third
     * state.
     */
    void initSwitchBtn(boolean flag);

    void rendView(FoodModel foodModel);

    void uploadFoodSuccess();
}

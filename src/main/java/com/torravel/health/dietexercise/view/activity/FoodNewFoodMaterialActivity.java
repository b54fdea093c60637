/*
 * Edits the list of raw materials for a food. The list arrives in the Intent and the presenter
 * hands it back through showMaterialList. The two text inputs and the button either add a new row
 * or overwrite a tapped one. The title bar's save action posts a FoodModel carrying the list on
 * the application's EventBus and closes the screen. isItem and position carry the edit state from
 * a row tap to the next button press.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodNewFoodMaterialPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodNewFoodMaterialPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodNewFoodMaterialAdapter;
import com.torravel.health.dietexercise.view.behavior.FoodNewFoodMaterialView;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoodNewFoodMaterialActivity extends BaseActivity implements FoodNewFoodMaterialView{

    @Bind(R.id.rawMaterialNameEt)
    EditText name;
    @Bind(R.id.rawWeightEt)
    EditText kg;
    @Bind(R.id.rawBtn)
    SolidBgBtnTextView rawBtn;
    @Bind(R.id.rawLv)
    RecyclerView rawLv;
    EventBus eventBus;
    FoodNewFoodMaterialPresenter presenter = new FoodNewFoodMaterialPresenterImpl();
    private FoodNewFoodMaterialAdapter adapter;
    /**
     * The list that gets edited and posted; it is null if the Intent held no list.
     */
    private List<FoodMaterialModel> materialModelList;

    /**
     * When isItem is true, the next button press overwrites the row at position instead of adding
     * one.
     */
    private boolean isItem;
    private int position;

    /**
     * The cast needs materialModels to be an ArrayList, otherwise it throws ClassCastException;
     * initData reads the list back with the same key.
     */
    public static Intent getCallIntent(Context context, List<FoodMaterialModel> materialModels) {
        Intent intent = new Intent(context, FoodNewFoodMaterialActivity.class);
        intent.putParcelableArrayListExtra("key_food_material_list", (ArrayList<? extends Parcelable>) materialModels);
        return intent;
    }


    @Override
    protected int getResId() {
        return R.layout.food_row_materials_fragment;
    }

    @Override
    protected void initData() {
        eventBus = ((BaseApplication) getApplication()).getEventBus();

        rawLv.setLayoutManager(new ExtendLinearLayoutManager(this));

        getTitleBar().setCaptionText("原材料").setRightText("保存").setRightClickAction(new Runnable() {
            @Override
            public void run() {

                // Only materials is set on the posted FoodModel, so subscribers receive the list
                // as edited here.
                FoodModel foodModel = new FoodModel();
                foodModel.materials = materialModelList;
                eventBus.post(foodModel);
                finish();
            }
        }).initThemeColor(getThemeColor());

        materialModelList = getIntent().getParcelableArrayListExtra("key_food_material_list");
        presenter.setView(this);
        presenter.initData(materialModelList);

    }

    @Override
    protected void initThemeColor() {
        // Red background, white text and a 5 dp corner radius.
        rawBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red),
                Color.WHITE, UIUtils.dpToPx(5));
    }


    @OnClick(R.id.rawBtn)
    public void onSaveRawMaterialItemClick() {
        FoodMaterialModel model;
        // The edited row is changed in place, so no copy is made.
        if (isItem) {
            model = materialModelList.get(position);
        } else {
            model = new FoodMaterialModel();
        }

        // The weight is stored as the raw text typed, and the unit is always grams.
        model.name = name.getText().toString();
        model.value = kg.getText().toString();
        model.unit = "g";

        // Example: with no list, a first save of a name and 100 creates a new list holding that
        // one row.
        if (materialModelList == null) {
            materialModelList = new ArrayList<>();
        }
        // an edited item is already in the list
        if (!isItem) {
            materialModelList.add(model);
        }
        // Resetting here makes the next save an add unless a row is tapped again.
        isItem = false;

        // adapter is created in showMaterialList, so that method must have run before the button
        // is pressed.
        adapter.setModels(materialModelList);
        adapter.notifyDataSetChanged();
        name.setText("");
        kg.setText("");

    }


    @Override
    public void showMaterialList(final List<FoodMaterialModel> materials) {
        // Each call makes a new adapter, which replaces the previous one on rawLv.
        adapter = new FoodNewFoodMaterialAdapter();
        rawLv.setAdapter(adapter);
        adapter.setModels(materials);


        // The row is read from materialModelList, the same list the save writes into at the same
        // index, so both always hold the same items in the same order.
        adapter.setOnItemClickListener(new OnItemClickListener<FoodMaterialModel>() {
            @Override
            public void onItemClick(int index, FoodMaterialModel item) {
                // The tap only loads the row into the inputs; the change is written when the
                // button is pressed. Example: tapping row 2 sets position to 2, and the next save
                // overwrites row 2 and leaves the list length unchanged.
                isItem = true;
                position = index;
                name.setText(materialModelList.get(index).name);
                // Prefixing an empty string makes the argument a String, whatever value holds.
                kg.setText("" + materialModelList.get(index).value);

            }
        });

    }
}

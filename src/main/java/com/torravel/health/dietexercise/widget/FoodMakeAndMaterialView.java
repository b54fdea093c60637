/*
 * Shows a dish's ingredient grid and its preparation text under two headed sections. The
 * constructor inflates food_material_make, binds the views, and wires the RecyclerView to a
 * two-column grid with one adapter that lasts as long as the view. initThemeColor tints both
 * section headers, and initData fills the grid and the text.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.view.adapter.FoodAddRecordMaterialAdapter;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;

import java.util.List;

/**
 * Description :原材料和制作流程
 */
public class FoodMakeAndMaterialView extends LinearLayout {

    @Bind(R.id.food_make_title)
    TextView titleTv;

    @Bind(R.id.food_material)
    TextView foodMaterial;

    @Bind(R.id.materialLv)
    RecyclerView materialGridView;

    @Bind(R.id.food_make)
    TextView foodMake;

    @Bind(R.id.make_food_info)
    TextView FoodmakeInfoTv;

    private FoodAddRecordMaterialAdapter materialAdapter;

    public FoodMakeAndMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.food_material_make, this, true));
        // Two columns per row; the adapter created next is kept in materialAdapter so initData can
        // pass it new models.
        materialGridView.setLayoutManager(new ExtendGridLayoutManager(getContext(), 2));
        materialAdapter = new FoodAddRecordMaterialAdapter();
        materialGridView.setAdapter(materialAdapter);
    }

    //主题色是背景色的半透明
    public void initThemeColor(int themeColor) {
        // Keeps the theme's RGB and sets alpha to 127, about half opaque; for example, 0xFF3399FF
        // becomes 0x7F3399FF.
        int alphacolor = Color.argb(127, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));
        foodMaterial.setBackgroundColor(alphacolor);
        foodMake.setBackgroundColor(alphacolor);
        invalidate();
    }


    //原材料列表和制作流程文本
    public void initData(List<FoodMaterialModel> foodMaterialModels, String maketext) {
        // A null or empty list leaves the models the adapter already had; the preparation text
        // below is still set.
        if (foodMaterialModels != null && foodMaterialModels.size() > 0) {
            materialAdapter.setModels(foodMaterialModels);
        }
        FoodmakeInfoTv.setText(maketext);
        invalidate();
    }
}

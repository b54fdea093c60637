/*
 * Fills a RecyclerView with one row per purchasable report indicator, followed by one trailing
 * text row that shows the bottom description. setIndexDataModelList stores the data and gives each
 * indicator an icon from imageMap. Each row holder then reads and writes the shared IndexDataModel
 * objects directly, so the choice, expansion and price type are kept on the models and survive row
 * recycling. Taps flip those flags, redraw the row and report choice and price changes through
 * ChooseItemListener. getChooseDatas and clearChoose read and reset the choice flags across the
 * whole list.
 */
package com.torravel.health.measure.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.measure.model.BuyIndexDataModel;
import com.torravel.health.measure.model.IndexDataModel;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_INDICATOR = 0;
    public static final int VIEW_TYPE_BOTTOM_DESC = 1;

    /**
     * Holders read this when they draw the checked box and the chosen price border, which is why
     * setThemeColor rebinds all rows.
     */
    int themeColor;
    BuyIndexDataModel buyIndexDataModel;
    ChooseItemListener chooseItemListener;

    /**
     * Maps an indicator's nameCode to its report icon; codes not found here fall back to the
     * weight icon in setIndexDataModelList.
     */
    final Map<String, Integer> imageMap = new HashMap<String, Integer>();

    {
        imageMap.put("body_shape", R.drawable.report_bodyshape);
        imageMap.put("fat_free_weight", R.drawable.report_ffm);
        imageMap.put("weight", R.drawable.report_weight);
        imageMap.put("bmi", R.drawable.report_bmi);
        imageMap.put("bodyfat", R.drawable.report_bodyfat);
        imageMap.put("subfat", R.drawable.report_subfat);
        imageMap.put("visfat", R.drawable.report_visfat);
        imageMap.put("water", R.drawable.report_water);
        imageMap.put("water", R.drawable.report_water);
        imageMap.put("muscle", R.drawable.report_muscle);
        imageMap.put("bone", R.drawable.report_bone);
        imageMap.put("sinew", R.drawable.report_skeletal_muscle);
        imageMap.put("protein", R.drawable.report_protein);
        imageMap.put("bmr", R.drawable.report_bmr);
        imageMap.put("bodyage", R.drawable.report_bodyage);
        imageMap.put("whr", R.drawable.report_waisthip);
        imageMap.put("depth_report", R.drawable.deep_report_icon);
    }

    /**
     * Must be set before any row is tapped, because the holder calls the listener without checking
     * for null.
     */
    public void setChooseItemListener(ChooseItemListener chooseItemListener) {
        this.chooseItemListener = chooseItemListener;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        notifyDataSetChanged();
    }

    /**
     * Expects a non-null model with a non-null list. Overwrites iconRes on every model, for
     * example nameCode "bmi" gets report_bmi and an unknown code gets report_weight, then rebinds
     * all rows.
     */
    public void setIndexDataModelList(BuyIndexDataModel buyIndexDataModel) {
        this.buyIndexDataModel = buyIndexDataModel;
        for (IndexDataModel indexDataModel : buyIndexDataModel.indexDataModelList) {
            indexDataModel.iconRes = imageMap.get(indexDataModel.nameCode) != null ? imageMap.get(indexDataModel.nameCode) : R.drawable.report_weight;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the models whose isChoose is set, in display order; it returns an empty
     * list when no data has been set.
     */
    public List<IndexDataModel> getChooseDatas() {
        List<IndexDataModel> indexDataModels = new ArrayList<>();
        if (buyIndexDataModel == null || buyIndexDataModel.indexDataModelList == null) {
            return indexDataModels;
        }
        for (IndexDataModel indexDataModel : buyIndexDataModel.indexDataModelList) {
            if (indexDataModel.isChoose) {
                indexDataModels.add(indexDataModel);
            }
        }
        return indexDataModels;
    }

    /**
     * Resets the flag on the models themselves, then rebinds so each check box redraws;
     * buyIndexType 2 rows still show their gray icon because initCheckView ignores isChoose for
     * them.
     */
    public void clearChoose() {
        if (buyIndexDataModel != null && buyIndexDataModel.indexDataModelList != null) {
            for (IndexDataModel indexDataModel : buyIndexDataModel.indexDataModelList) {
                indexDataModel.isChoose = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The description row is a plain TextView whose text is set here and again in
        // onBindViewHolder.
        if (viewType == VIEW_TYPE_INDICATOR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_index_item_view, parent, false);
            return new IndexItemViewHolder(view);
        } else {
            TextView textView = new TextView(parent.getContext());
            textView.setText(buyIndexDataModel.bottomDescription);
            textView.setPadding(UIUtils.dpToPx(5f), UIUtils.dpToPx(5f), UIUtils.dpToPx(5f), UIUtils.dpToPx(5f));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // TextView.
            return new RecyclerView.ViewHolder(textView) {
            };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Indicator rows are fully bound. The description row only gets its current text.
        int type = holder.getItemViewType();
        if (type == VIEW_TYPE_INDICATOR) {
            // The position is also the list index, because the indicator rows come before the
            // description row.
            IndexDataModel model = buyIndexDataModel.indexDataModelList.get(position);
            IndexItemViewHolder viewHolder = (IndexItemViewHolder) holder;
            viewHolder.init(model);
        } else {
            ((TextView) holder.itemView).setText(buyIndexDataModel.bottomDescription);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three indicators, positions 0 to 2 are indicator rows and position 3 is the
        // description row.
        return position < buyIndexDataModel.indexDataModelList.size() ? VIEW_TYPE_INDICATOR : VIEW_TYPE_BOTTOM_DESC;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the bottom description. It returns zero rows until data is set, which
        // keeps the other callbacks from reading a null model.
        return buyIndexDataModel == null ? 0 : buyIndexDataModel.indexDataModelList.size() + 1;
    }

    /**
     * Called from the row holder after user taps, with the model that changed.
     */
    public interface ChooseItemListener {
        void onItemChooseChange(IndexDataModel indexDataModel);

        void changeChoseItemPriceType(int pricetype, IndexDataModel indexDataModel);
    }

    /**
     * Non-static, so it can read the adapter's themeColor and chooseItemListener.
     */
    public class IndexItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.relativeLine)
        View relativeLine;

        @Bind(R.id.chooseIv)
        ImageView chooseIv;
        @Bind(R.id.indexNameFly)
        FrameLayout indexNameFly;
        @Bind(R.id.indexIcon)
        ImageView indexIcon;
        @Bind(R.id.validTimeTv)
        TextView validTimeTv;
        @Bind(R.id.indexNameTv)
        TextView indexNameTv;
        @Bind(R.id.extendIv)
        ImageView extendIv;

        @Bind(R.id.framelayoutView)
        View framelayoutView;
        @Bind(R.id.introductionRly)
        ViewGroup introductionRly;
        @Bind(R.id.introductionTv)
        TextView introductionTv;
        @Bind(R.id.dayUseTv)
        TextView dayUseTv;
        @Bind(R.id.monthUseTv)
        TextView monthUseTv;
        @Bind(R.id.foreverUseTv)
        TextView foreverUseTv;

        /**
         * The index matches chosePriceType: 0 for the week price, 1 for the 30-day price and 2 for
         * the permanent price.
         */
        TextView[] priceTextViews;

        IndexDataModel indexDataModel;

        /**
         * Keeps the layout's original background so init can restore it after a row with another
         * buyIndexType cleared it.
         */
        Drawable validTimeBackground;

        public IndexItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the array and background below read fields that
            // stay null until then.
            ButterKnife.bind(this, itemView);
            priceTextViews = new TextView[]{dayUseTv, monthUseTv, foreverUseTv};
            validTimeBackground = validTimeTv.getBackground();
        }

        /**
         * Every view is reset from the model, because a recycled holder still shows the previous
         * row's state.
         */
        void init(IndexDataModel indexDataModel) {
            this.indexDataModel = indexDataModel;
            indexIcon.setImageResource(indexDataModel.iconRes);
            indexNameTv.setText(indexDataModel.name);
            validTimeTv.setText(indexDataModel.getValidStr());
            // Only buyIndexType 2 gets the badge background; type 0 hides the validity text
            // entirely.
            validTimeTv.setBackground(indexDataModel.buyIndexType == 2 ? validTimeBackground : null);
            validTimeTv.setVisibility(indexDataModel.buyIndexType == 0 ? View.GONE : View.VISIBLE);
            extendIv.setImageResource(R.drawable.measure_report_shrink_normal);
            introductionTv.setText(indexDataModel.description);

            dayUseTv.setText("一周体验¥" + indexDataModel.weekPrice);
            monthUseTv.setText("30天试用¥" + indexDataModel.monthPrice);
            foreverUseTv.setText("永久购买¥" + indexDataModel.foreverPrice);
            // setChosePriceView also notifies the listener when the model is chosen, so each bind
            // of a chosen row reports its price type again.
            initCheckView();
            initExtendView();
            setChosePriceView();


        }


        /**
         * buyIndexType 2 always shows a gray checked box, whatever isChoose holds. Other types
         * show a theme-colored checked box when chosen and an empty box otherwise. The checked
         * bitmap is decoded again on every call.
         */
        void initCheckView() {
            Bitmap checkedBitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.common_icon_checkbox_checked);
            if (indexDataModel.buyIndexType == 2) {
                Bitmap bitmap = ImageUtils.replaceColorPixExceptWhite(checkedBitmap, itemView.getContext().getResources().getColor(R.color.color_gray_cccccc));
                chooseIv.setImageBitmap(bitmap);
            } else {
                if (indexDataModel.isChoose) {
                    Bitmap bitmap = ImageUtils.replaceColorPixExceptWhite(checkedBitmap, themeColor);
                    chooseIv.setImageBitmap(bitmap);
                } else {
                    chooseIv.setImageResource(R.drawable.common_icon_checkbox_none);
                }
            }
        }

        @OnClick(R.id.chooseIv)
        public void onClickChooseIv() {
            // Choice is locked for buyIndexType 2 rows, which matches their fixed gray box.
            if (indexDataModel.buyIndexType == 2) {
                return;
            }
            indexDataModel.isChoose = !indexDataModel.isChoose;
            initCheckView();
            chooseItemListener.onItemChooseChange(indexDataModel);

        }

        /**
         * Expanded shows the introduction and the line and hides framelayoutView; collapsed does
         * the reverse, and the arrow icon switches to match.
         */
        void initExtendView() {
            if (indexDataModel.isExtend) {
                introductionRly.setVisibility(View.VISIBLE);
                extendIv.setImageResource(R.drawable.measure_report_extend_normal);
                framelayoutView.setVisibility(View.GONE);
                relativeLine.setVisibility(View.VISIBLE);
            } else {
                introductionRly.setVisibility(View.GONE);
                extendIv.setImageResource(R.drawable.measure_report_shrink_normal);
                framelayoutView.setVisibility(View.VISIBLE);
                relativeLine.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.indexNameFly)
        public void onClickIndexNameFly() {
            // The flag is kept on the model, so the expanded section comes back when this row is
            // rebound.
            indexDataModel.isExtend = !indexDataModel.isExtend;
            initExtendView();


        }

        @OnClick(R.id.dayUseTv)
        public void onClickDayUseTv() {
            indexDataModel.chosePriceType = 0;
            setChosePriceView();
        }

        @OnClick(R.id.monthUseTv)
        public void onClickMonthUseTv() {
            indexDataModel.chosePriceType = 1;
            setChosePriceView();
        }

        @OnClick(R.id.foreverUseTv)
        public void onClickForeverUseTv() {
            indexDataModel.chosePriceType = 2;
            setChosePriceView();
        }

        private void setChosePriceView() {
            for (int i = 0; i < priceTextViews.length; i++) {
                // mutate gives this view its own drawable state, so changing the stroke does not
                // change other views inflated with the same background resource. The cast requires
                // each price label's background to be a GradientDrawable.
                GradientDrawable gradientDrawable = (GradientDrawable) priceTextViews[i].getBackground().mutate();
                // Example: chosePriceType 1 gives the 30-day label a 1dp theme-colored border and
                // theme-colored text, and gives the other two gray borders and black text. A value
                // outside 0 to 2 highlights no label.
                if (i == indexDataModel.chosePriceType) {
                    gradientDrawable.setStroke(UIUtils.dpToPx(1f), themeColor);
                    priceTextViews[i].setTextColor(themeColor);
                } else {
                    gradientDrawable.setStroke(UIUtils.dpToPx(1f), itemView.getContext().getResources().getColor(R.color.color_gray_b1b1b1));
                    priceTextViews[i].setTextColor(Color.BLACK);
                }
                priceTextViews[i].setBackground(gradientDrawable);
            }
            // An unchosen row keeps its price type without reporting it; the listener hears of it
            // only while the item is chosen.
            if (indexDataModel.isChoose) {
                chooseItemListener.changeChoseItemPriceType(indexDataModel.chosePriceType, indexDataModel);
            }
        }
    }
}

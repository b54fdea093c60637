/*
 * Shows theme color cards in a RecyclerView, split into unlocked cards that preview the theme and
 * locked cards that offer unlocking for a bean cost. Unlocked entries must come first in the list.
 * themeColorModelList counts the locked ones, and getItemViewType and onBindViewHolder both treat
 * every position at or past size minus that count as locked. Each holder builds its card once in
 * its constructor according to its view type, and binding only fills it. exchangeSuccess moves a
 * newly unlocked model to the boundary.
 */
package com.torravel.health.system.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.shadowlayout.ShadowLayout;
import com.torravel.health.system.model.IndividualColorModel;
import com.torravel.health.system.presentation.ThemeColorPresenter;

import java.util.List;

public class IndividualImageAdapter extends RecyclerView.Adapter<IndividualImageAdapter.SimpleViewHolder> {
    /**
     * Holders of type 0 get a preview card and holders of type 1 a lock card. RecyclerView reuses
     * holders only within a type, so a holder's card always matches the positions it is bound to.
     */
    private final int COMMON_VIEW_TYPE = 0;
    private final int NEED_OPEN_LOCK_VIEW_TYPE = 1;
    private ThemeColorPresenter themeColorPresenter;
    private List<IndividualColorModel> themeColorModelList;
    /**
     * Number of locked entries, which occupy the end of the list; it is 0 until a list is set.
     */
    private int notExchangeCount = 0;

    public IndividualImageAdapter(ThemeColorPresenter themeColorPresenter) {
        this.themeColorPresenter = themeColorPresenter;
    }

    /**
     * Replaces the list and recounts locked entries from zero, so an earlier count never carries
     * over. Example: a list of 5 with 2 models whose isExchangeOrNot is 0 and serverId is non-zero
     * gives a count of 2, so positions 0 to 2 show previews and 3 and 4 show lock cards. The list
     * must not be null, since the loop reads it.
     */
    public IndividualImageAdapter themeColorModelList(List<IndividualColorModel> themeColorModelList) {
        this.themeColorModelList = themeColorModelList;
        notExchangeCount = 0;
        for (IndividualColorModel model : themeColorModelList) {
            // Models with serverId 0 never count as locked, whatever their isExchangeOrNot.
            if (model.isExchangeOrNot == 0 && model.serverId != 0) {
                notExchangeCount++;
            }
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every card type inflates the same layout, and the holder constructor then adds
        // type-specific children to its shadowLayout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.individual_image_fragment, viewGroup, false);
        return new SimpleViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int i) {
        // Uses the same boundary test as getItemViewType, so a holder is only ever bound as the
        // type it was built for. This matters because beanTv and openTv exist only on lock
        // holders.
        if (i < (themeColorModelList.size() - notExchangeCount)) {
            viewHolder.init(themeColorModelList.get(i));
        } else {
            final IndividualColorModel model = themeColorModelList.get(i);
            viewHolder.beanTv.setText("快使用" + model.beanCount + "轻豆进行解锁吧");
            // The listener is replaced on every bind, so a reused lock holder always unlocks the
            // model now at its position.
            viewHolder.openTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the model's serverId and bean cost, plus the model itself, to the
                    // presenter; the adapter's list stays unchanged until exchangeSuccess is
                    // called.
                    themeColorPresenter.openColor(1,13,model.serverId,model.beanCount,model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so RecyclerView asks for no type or bind before a
        // non-empty list is set.
        return themeColorModelList == null || themeColorModelList.size() == 0 ? 0 : themeColorModelList.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (position < (themeColorModelList.size() - notExchangeCount)) {
            return COMMON_VIEW_TYPE;
        }else{
            return NEED_OPEN_LOCK_VIEW_TYPE;
        }
    }

    /**
     * The unlocked model moves to the first locked position and the count drops. The boundary moves
     * one position later, so that position is next bound as an unlocked card, and its type change
     * gets a matching holder.
     */
    public void exchangeSuccess(IndividualColorModel model) {
        // The boundary is read before the remove. Example: with 5 items and 2 locked the boundary
        // is 3, so a model removed from position 4 is reinserted at 3 and counts as unlocked once
        // the count drops to 1.
        int boundary = themeColorModelList.size() - notExchangeCount;
        themeColorModelList.remove(model);
        themeColorModelList.add(boundary, model);
        notExchangeCount--;
        notifyDataSetChanged();
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.shadowLayout)
        ShadowLayout shadowLayout;
        SolidBgBtnTextView openTv;
        TextView beanTv;
        ImageView topImage;
        ImageView backImage;
        ImageView bottomImage;
        int viewType;

        /**
         * ButterKnife.bind sets shadowLayout first, and both init methods add views into it, so
         * this order must stay.
         */
        public SimpleViewHolder(View itemView,int viewType) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.viewType = viewType;
            if(viewType==COMMON_VIEW_TYPE){
                initShadowLayout(itemView.getContext());
            }else{
                initNeedOpenLockShadowLayout(itemView.getContext());
            }
        }

        /**
         * Builds the lock card: a 213 by 381 dp white panel with the lock label 80 dp from the
         * top. The cost text sits 130 dp above the bottom, and the 100 by 30 dp button 80 dp above
         * the bottom, just beneath it.
         */
        void initNeedOpenLockShadowLayout(Context context){
            FrameLayout frameLayout = new FrameLayout(context);
            FrameLayout.LayoutParams frameLayoutLP = new FrameLayout.LayoutParams(UIUtils.dpToPx(213), UIUtils.dpToPx(381));
            frameLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            frameLayout.setLayoutParams(frameLayoutLP);
            TextView untieTv = new TextView(context);
            FrameLayout.LayoutParams untieLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            untieLP.gravity = Gravity.CENTER_HORIZONTAL;
            untieLP.topMargin = UIUtils.dpToPx(80);
            untieTv.setLayoutParams(untieLP);
            untieTv.setText("未解锁");
            untieTv.setTextSize(14);
            untieTv.setTextColor(context.getResources().getColor(R.color.gray_999999));
            Bitmap lockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.individual_lock_image);
            BitmapDrawable lockBitmapDrawable = new BitmapDrawable(context.getResources(), lockBitmap);
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so without
            // setBounds the lock icon would not show.
            lockBitmapDrawable.setBounds(0, 0, lockBitmap.getWidth(), lockBitmap.getHeight());
            untieTv.setCompoundDrawablesRelative(null,lockBitmapDrawable,null,null);
            untieTv.setCompoundDrawablePadding(UIUtils.dpToPx(15));
            frameLayout.addView(untieTv);

            beanTv = new TextView(context);
            FrameLayout.LayoutParams beanLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            beanLP.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            beanLP.bottomMargin = UIUtils.dpToPx(130);
            beanTv.setLayoutParams(beanLP);
            beanTv.setTextSize(16);
            frameLayout.addView(beanTv);

            openTv = new SolidBgBtnTextView(context);
            FrameLayout.LayoutParams openLP = new FrameLayout.LayoutParams(UIUtils.dpToPx(100), UIUtils.dpToPx(30));
            openLP.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            openLP.bottomMargin = UIUtils.dpToPx(80);
            openTv.setGravity(Gravity.CENTER);
            openTv.setLayoutParams(openLP);
            openTv.setSolidColorTextColor(ThemeColorPresenter.COLOR_VALUE_SKY_BLUE,0xffffffff,0);
            openTv.setTextSize(16);
            openTv.setTextColor(0xffffffff);
            openTv.setText("启用");
            frameLayout.addView(openTv);
            shadowLayout.addView(frameLayout);

        }

        /**
         * Builds the preview card in drawing order: a 213 by 192 dp back image, then the 210 by
         * 189 dp top image over it, then the bottom image placed 189 dp down, just under the top
         * image. This leaves about 1.5 dp of the back image visible on each side.
         */
        void initShadowLayout(Context context) {
            backImage = new ImageView(context);
            FrameLayout.LayoutParams backLayoutParams = new FrameLayout.LayoutParams(UIUtils.dpToPx(213), UIUtils.dpToPx(192));
            backLayoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            backImage.setScaleType(ImageView.ScaleType.FIT_XY);
            backImage.setLayoutParams(backLayoutParams);
            shadowLayout.addView(backImage);
            topImage = new ImageView(context);
            FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(UIUtils.dpToPx(210), UIUtils.dpToPx(189));
            topLayoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            topImage.setLayoutParams(topLayoutParams);
            topImage.setImageResource(R.drawable.individual_top_image);
            topImage.setBackgroundResource(R.drawable.individual_top_image_bg);
            shadowLayout.addView(topImage);
            bottomImage = new ImageView(context);
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(UIUtils.dpToPx(210), UIUtils.dpToPx(189));
            imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageLayoutParams.topMargin = UIUtils.dpToPx(189);
            bottomImage.setLayoutParams(imageLayoutParams);
            bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bottomImage.setImageResource(R.drawable.individual_bottom_imageview);
            shadowLayout.addView(bottomImage);

        }

        void init(IndividualColorModel model) {
            if (model.useSelfDefineImage()) {
                ImageUtils.displayImage("file://" + model.selfDefineBgUrl, backImage);
            } else if (model.isServerTheme()) {
                ImageUtils.displayImage(model.colorBgUrl, backImage);
            } else {
                backImage.setImageResource(UIUtils.getMeasureBg(model.colorInt));
            }

            // An identity matrix with the color's red, green and blue added as offsets. For
            // colorInt 0xFF3366CC each channel gains 51, 102 and 204, clamped at 255, so dark
            // pixels take on the theme color while white stays white.
            float[] colorMatrix = new float[]{
                    1, 0, 0, 0, Color.red(model.colorInt), 0,
                    1, 0, 0, Color.green(model.colorInt), 0, 0, 1,
                    0, Color.blue(model.colorInt), 0, 0, 0, 1, 0
            };
            ((BitmapDrawable) topImage.getBackground().mutate()).setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }
}

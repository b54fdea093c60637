/*
 * Shows a bottom-sheet grid of share buttons and reports which one was tapped. The builder copies
 * a listener, a type and an extended flag onto a new dialog, then calls refreshButtons.
 * refreshButtons picks one of three icon/title sets from ShareResources and hands them to the
 * adapter. initContent inflates the list with a four-column grid, and refreshButtons switches it
 * to five columns when extended. On a tap, the item's position is turned into a platform code
 * using the same flags and passed to one listener method chosen by type, and then the dialog is
 * dismissed.
 */
package com.torravel.health.other.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.base.view.adapter.BaseRecyclerAdapter;
import com.torravel.health.base.contract.ItemSelectListener;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.other.widget.dialog.BaseBottomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.recyclerview.layout.RowMeasuringGridLayoutManager;
import com.dravanex.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享dialog
 */
public class ShareBottomDialog extends BaseBottomDialog {
  ShareSelectListener listener;
  boolean isExtended;
  ShareAdapter adapter;
  RecyclerView shareList;
  /**
   * Chooses which listener callback a tap reaches; the value 5 together with isExtended also
   * selects the SMS button set.
   */
  int type;

  public ShareBottomDialog(Context context) {
    super(context);
  }

  /**
   * Needs shareList and adapter, which initContent assigns, to exist already. It rebuilds the
   * whole item list on each call, so calling it again after changing the fields replaces the
   * buttons shown.
   */
  public ShareBottomDialog refreshButtons() {
    int shareIcons[];
    String[] shareTitles;
    List<ShareItem> shareItemList = new ArrayList<>();
    if (isExtended) {
      // Only the extended sets get five columns; otherwise the four columns set in initContent
      // stay.
      shareList.setLayoutManager(new RowMeasuringGridLayoutManager(getContext(), 5));
    }
    if (isExtended && type == 5) {
      shareIcons = ShareResources.smsShareIcons;
      shareTitles = ShareResources.smsShareTitles;
    } else {
      if (isExtended) {
        shareIcons = ShareResources.allShareIcons;
        shareTitles = ShareResources.allShareTitles;
      } else {
        shareIcons = ShareResources.basicShareIcons;
        shareTitles = ShareResources.basicShareTitles;
      }
    }

    // The icon array drives the loop, so each title array must be at least as long as its icon
    // array.
    for (int i = 0; i < shareIcons.length; i++) {
      ShareItem item = new ShareItem();
      item.text = shareTitles[i];
      item.iconRes = shareIcons[i];
      shareItemList.add(item);
    }
    adapter.setData(shareItemList);
    return this;
  }

  @Override
  protected void initContent(FrameLayout container) {
    shareList = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.share_bottom_dialog, container, true).findViewById(R.id.recycleView);
    shareList.setLayoutManager(new RowMeasuringGridLayoutManager(getContext(), 4));
    adapter = new ShareAdapter();
    shareList.setAdapter(adapter);
    adapter.setItemSelectListener(new ItemSelectListener<ShareItem>() {
      @Override
      public void onItemSelected(int position, ShareItem item) {
        //根据type和position计算platform
        int platform = 0;
        // Example: with isExtended true and type 5, tapping position 4 gives platform 5, while
        // position 0 gives 0.
        if (isExtended && type == 5) {
          switch (position) {
            case 1:
              platform = 2;
              break;
            case 2:
              platform = 1;
              break;
            case 3:
              platform = 3;
              break;
            case 4:
              platform = 5;
              break;
          }
        } else if (isExtended) {
          switch (position) {
            case 0:
              platform = 4;
              break;
            case 2:
              platform = 2;
              break;
            case 3:
              platform = 1;
              break;
            case 4:
              platform = 3;
              break;
          }
        } else {
          switch (position) {
            case 1:
              platform = 2;
              break;
            case 2:
              platform = 1;
              break;
            case 3:
              platform = 3;
              break;
          }
        }
        // Types 0 and 3 share one callback, as do 1 and 5; any other type calls no listener method
        // but the dialog is still dismissed.
        switch (type) {
          case 0:
          case 3:
            listener.onPrimarySelected(platform);
            break;
          case 1:
            listener.onSecondarySelected(platform);
            break;
          case 2:
            listener.onTertiarySelected(platform);
            break;
          case 5:
            listener.onSecondarySelected(platform);
            break;
        }
        dismiss();
      }
    });
  }


  public static class ShareDialogBuilder extends BaseDialog.BaseDialogBuilder {
    ShareSelectListener listener;
    boolean isExtended;
    int type;

    @Override
    public BaseDialog build() {
      return create();
    }

    /**
     * The fields are copied after applyTo and before refreshButtons, so the first button list
     * already reflects the chosen type and extended flag.
     */
    public ShareBottomDialog create() {
      applyDefaults();
      ShareBottomDialog dialog = new ShareBottomDialog(context);
      applyTo(dialog);
      dialog.listener = this.listener;
      dialog.type = this.type;
      dialog.isExtended = this.isExtended;
      dialog.refreshButtons();
      return dialog;
    }

    public ShareDialogBuilder setExtended(boolean extended) {
      isExtended = extended;
      return this;
    }

    public ShareDialogBuilder setListener(ShareSelectListener listener) {
      this.listener = listener;
      return this;
    }

    public ShareDialogBuilder setType(int type) {
      this.type = type;
      return this;
    }
  }

  public class ShareAdapter extends BaseRecyclerAdapter<ShareItem, ShareAdapter.ShareItemHolder> {

    @Override
    protected int getLayoutId() {
      return 0;
    }

    //创建一个空的holder
    @Override
    protected ShareItemHolder createHolderForView(View view) {
      return null;
    }

    /**
     * Builds each cell in code rather than from a layout: a TextView 70dp high whose clicks go to
     * the adapter itself.
     */
    @Override
    public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      TextView textView = new TextView(ShareBottomDialog.this.getContext());
      textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(70)));
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
      textView.setTextSize(12);
      textView.setOnClickListener(this);
      return new ShareItemHolder(textView);
    }

    @Override
    protected void bindItem(ShareItemHolder holder, ShareItem data) {
      holder.textView.setText(data.text);
      // The cast requires each icon resource to be a bitmap. It is bounded to 30dp square and
      // drawn above the label with 10dp between them.
      BitmapDrawable drawable = (BitmapDrawable) holder.itemView.getResources().getDrawable(data.iconRes);
      drawable.setBounds(0, 0, DensityUtil.dpToPx(30), DensityUtil.dpToPx(30));
      holder.textView.setCompoundDrawablesRelative(null, drawable, null, null);
      holder.textView.setCompoundDrawablePadding(DensityUtil.dpToPx(10));
      holder.textView.setPaddingRelative(0, DensityUtil.dpToPx(8), 0, 0);
    }

    public class ShareItemHolder extends BaseViewHolder {
      TextView textView;

      public ShareItemHolder(View view) {
        super(view);
        textView = (TextView) view;
      }
    }

  }

  /**
   * Each method receives the platform code computed in onItemSelected, not the dialog's own type
   * field.
   */
  public interface ShareSelectListener {
    void onPrimarySelected(int type);

    void onSecondarySelected(int type);

    void onTertiarySelected(int type);
  }

  /**
   * One button, holding its label and the drawable resource id used as its top icon.
   */
  public class ShareItem {
    String text;
    int iconRes;
  }
}

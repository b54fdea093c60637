/*
 * Shows a bottom dialog with a grid of share targets and reports the tapped target to a
 * ShareTypeListener as an integer code. Build copies includeMyCircles, contentType and listener
 * onto a new dialog and then calls shareDatas, which uses recyclerView and shareAdapter, so
 * initContentView must have run before it. The icon/title table that shareDatas picks and the
 * position-to-code mapping in the click handler both branch on the same
 * includeMyCircles/contentType pair, so the two must be changed together. A tap picks a listener
 * method from contentType, passes the code and closes the dialog.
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

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.dialog.BaseBottomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseBottomDialog {

  ShareAdapter shareAdapter;
  RecyclerView recyclerView;
  boolean includeMyCircles;
  ShareTypeListener listener;
  int contentType;

  public ShareDialog(Context context) {
    super(context);
  }

  /**
   * Fills the adapter from one of three parallel ShareConst tables, indexed together by i, so each
   * titles array must be at least as long as its images array. With includeMyCircles the grid
   * switches from the 4 columns set in initContentView to 5. Returns this so it can be chained.
   */
  public ShareDialog shareDatas() {
    List<ShareData> shareDataList = new ArrayList<ShareData>();

    if (includeMyCircles) {
      recyclerView.setLayoutManager(new ExtendGridLayoutManager(getContext(), 5));
    }

    int[] shareImgs;
    String[] shareTitles;
    if (includeMyCircles && contentType == 5) {
      shareImgs = ShareConst.imagesInPhone;
      shareTitles = ShareConst.shareTitlesInPhone;
    } else if (includeMyCircles) {
      shareImgs = ShareConst.imagesInCircle;
      shareTitles = ShareConst.shareTitlesInCircle;
    } else {
      shareImgs = ShareConst.images;
      shareTitles = ShareConst.shareTitles;
    }

    for (int i = 0; i < shareImgs.length; i++) {
      ShareData shareData = new ShareData();
      shareData.title = shareTitles[i];
      shareData.ivRes = shareImgs[i];
      //排除在外显示
      if (i == 0) {
        continue;
      }
      shareDataList.add(shareData);
    }

    shareAdapter.setModels(shareDataList);
    return this;
  }



  @Override
  protected void initContentView(FrameLayout container) {
    ViewGroup bottomLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
        R.layout.share_bottom_dialog, container, true);
    recyclerView = (RecyclerView) bottomLayout.findViewById(R.id.recycleView);
    recyclerView.setLayoutManager(new ExtendGridLayoutManager(getContext(), 4));
    shareAdapter = new ShareAdapter();
    recyclerView.setAdapter(shareAdapter);

    // Positions here are grid positions after entry 0 was skipped, so each case number is one less
    // than its table index.
    shareAdapter.setOnItemClickListener(new OnItemClickListener<ShareData>() {
      @Override public void onItemClick(int position, ShareData model) {

        // Stays 0 when the tapped position has no case in the chosen branch, and 0 is then passed
        // on to the listener.
        int shareTo = 0;
        if (includeMyCircles && contentType == 5) {
          //手机自建
          switch (position) {
            case 0:
              shareTo = 2;
              break;
            case 1:
              shareTo = 1;
              break;
            case 2:
              shareTo = 3;
              break;
            case 3:
              shareTo = 5;
              break;
          }
        } else if (includeMyCircles) {
          //亲友圈
          switch (position) {
            case 0:
              shareTo = 4;
              break;
            case 1:
              shareTo = 2;
              break;
            case 2:
              shareTo = 1;
              break;
            case 3:
              shareTo = 3;
              break;
          }
        } else {
          //系统或自建
          switch (position) {
            case 0:
              shareTo = 2;
              break;
            case 1:
              shareTo = 1;
              break;
            case 2:
              shareTo = 3;
              break;
          }
        }
        // Types 1 and 5 both go to shareListView, while 0 and 3 go to sharePicture. Any other
        // contentType calls nothing, but the dialog still closes.
        switch (contentType) {
          case 2:
            listener.shareWebUrl(shareTo);
            break;
          case 0:
          case 3:
            listener.sharePicture(shareTo);
            break;
          case 1:
            listener.shareListView(shareTo);
            break;
          case 5:
            listener.shareListView(shareTo);
            break;
        }
        dismiss();
      }
    });
  }

  /**
   * One grid cell: ivRes is a drawable resource id drawn above the title text.
   */
  public class ShareData {
    String title;
    int ivRes;
  }

  public interface ShareTypeListener {
    void shareListView(int shareTo);
    void sharePicture(int shareTo);
    void shareWebUrl(int shareTo);
  }

  /**
   * Builds each cell in code as a bare TextView, with the icon as a top compound drawable, instead
   * of inflating a layout.
   */
  public class ShareAdapter extends SimpleAdapter<ShareData, ShareAdapter.ShareItemViewHolder> {

    @Override
    protected ShareItemViewHolder buildHolder(View root) {
      return null;
    }

    @Override
    public ShareItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each cell is 70dp tall, wraps its width and centres its text horizontally. The adapter
      // itself is set as the click listener, which is how taps reach setOnItemClickListener.
      TextView tv = new TextView(getContext());
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              UIUtils.dpToPx(70));
      tv.setLayoutParams(layoutParams);
      tv.setGravity(Gravity.CENTER_HORIZONTAL);
      tv.setTextSize(12);
      tv.setOnClickListener(this);
      return new ShareItemViewHolder(tv);
    }

    @Override
    protected int getResId() {
      return 0;
    }

    @Override
    protected void init(ShareItemViewHolder vh, ShareData model) {
      vh.textView.setText(model.title);
      // The cast requires ivRes to be a bitmap drawable; any other drawable type throws
      // ClassCastException.
      BitmapDrawable drawable =
          (BitmapDrawable) vh.itemView.getResources().getDrawable(model.ivRes);

      // setCompoundDrawablesRelative draws with the drawable's own bounds, so without this 30x30dp
      // box the icon would not show at a set size.
      drawable.setBounds(0, 0, UIUtils.dpToPx(30), UIUtils.dpToPx(30));
      vh.textView.setCompoundDrawablesRelative(null, drawable, null, null);
      vh.textView.setCompoundDrawablePadding(UIUtils.dpToPx(10));
      vh.textView.setPaddingRelative(0, UIUtils.dpToPx(8), 0, 0);
    }

    public class ShareItemViewHolder extends SimpleViewHolder {

      TextView textView;

      public ShareItemViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView;
      }
    }
  }

  /**
   * Fields start as false, null and 0 until the setters below are called. build() fills the grid
   * at once, so every setter must be called before build().
   */
  public static class Build extends BaseDialog.BaseBuilder<ShareDialog> {
    boolean includeMyCircles;
    ShareTypeListener listener;
    int contentType;

    @Override public ShareDialog build() {
      initDefaultValue();
      ShareDialog shareDialog = new ShareDialog(context);
      initBaseProperties(shareDialog);
      shareDialog.listener = this.listener;
      shareDialog.contentType = this.contentType;
      shareDialog.includeMyCircles = includeMyCircles;
      // Runs after the three fields are copied, because both the table choice and the column count
      // read them.
      shareDialog.shareDatas();
      return shareDialog;
    }

    public Build includeMyCircles(boolean includeMyCircles) {
      this.includeMyCircles = includeMyCircles;
      return this;
    }

    public Build listener(ShareTypeListener listener) {
      this.listener = listener;
      return this;
    }

    public Build contentType(int contentType) {
      this.contentType = contentType;
      return this;
    }
  }
}

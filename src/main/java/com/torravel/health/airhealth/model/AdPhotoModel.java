/*
 * Holds one banner entry whose fields Gson fills from the JSON keys shown, and turns a tap on it
 * into navigation. navigate branches on linkType. A "web" type opens a web page with the link,
 * title and image. A "club" type with a non-empty linkCode first looks up the circle locally
 * through the given CircleCase, fetches it remotely only when that lookup returns null, then opens
 * the product-area screen or the circle screen. Each branch logs an analytics event before
 * starting a screen, and any other link type does nothing.
 */
package com.torravel.health.airhealth.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.torravel.health.R;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.airhealth.view.activity.ProductExperienceAreaActivity;
import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.umengutil.UmengUtils;

import kotlin.Pair;

public class AdPhotoModel {
    @SerializedName("title")
    public String title;

    @SerializedName("file_url")
    public String imageUrl;

    @SerializedName("link_url")
    public String linkUrl;

    @SerializedName("link_type")
    public String linkType;

    @SerializedName("link_code")
    public String linkCode;

    /**
     * Passes R.drawable.defaule_video to ImageUtils as the default image for this banner.
     */
    public void setImageInImageView(ImageView img) {
        ImageUtils.displayImage(imageUrl, img, R.drawable.defaule_video);
    }

    public void navigate(final Context context, CircleCase circleCase) {
        // linkType is dereferenced directly, so it must be non-null here; the match ignores case,
        // so "WEB" also takes this branch.
        if (linkType.equalsIgnoreCase("web")) {
            UmengUtils.onEvent(context,"view_banner_detail",new Pair<>("uri",linkUrl));
            context.startActivity(
                    WebActivity.getCallIntent(context,
                            title,
                            linkUrl,
                            "健康知识",
                            linkUrl,
                            "健康传承爱",
                            imageUrl)
            );
        } else if (linkType.equalsIgnoreCase("club") && !TextUtils.isEmpty(linkCode)) {


            // The local lookup comes first; the remote request below runs only when it returns
            // null.
            final CircleModel localCircle = circleCase.getLocalCircle(linkCode);
            if (localCircle != null) {
                // The event value is the server id prefixed with a fixed label string.
                UmengUtils.onEvent(context,"view_banner_detail",new Pair<>("circle_id",
                        "圈子id"+localCircle.getServerId()));
                if (localCircle.isProductArea()) {
                    context.startActivity(ProductExperienceAreaActivity.Companion.getCallIntent(context, localCircle));
                } else {
                    Intent intent = new Intent(context, CircleHomeActivity.class);
                    intent.putExtra("key_circle", localCircle);
                    context.startActivity(intent);
                }

            } else {
                // onNext repeats the product-area check from the local branch but falls back to
                // model.navigateToDetail instead of building an intent; onError is not overridden,
                // so errors stay with ProgressBarSubscriber.
                circleCase.getScanCircleDetail(linkCode)
                        .subscribe(new ProgressBarSubscriber<CircleModel>(context) {
                            @Override
                            public void onNext(CircleModel model) {
                                Pair pair = new Pair<>("circle_code", "圈子code"+model.getServerId());
                                UmengUtils.onEvent(context,"view_banner_detail", pair);
                                if (model.isProductArea()) {
                                    context.startActivity(ProductExperienceAreaActivity.Companion.getCallIntent(context, model));
                                } else {
                                    model.navigateToDetail(context);
                                }
                            }
                        });
            }
        }
    }
}

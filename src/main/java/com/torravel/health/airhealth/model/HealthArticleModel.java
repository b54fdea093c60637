/*
 * Holds an article's title, image URL, link and publication date, with helpers that format the
 * date and load the image.
 */
package com.torravel.health.airhealth.model;

import android.widget.ImageView;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.image.ImageUtils;

import java.util.Date;

public class HealthArticleModel {
    public String title;

    public String imageUrl;

    public String linkUrl;

    public Date publicationDate;

    public String getPublicationDateString() {
        // A missing date yields an empty string, so DateUtils is never called with null.
        if (publicationDate == null) {
            return "";
        } else {
            return DateUtils.dateToString(publicationDate);
        }
    }

    public void setAvatarInImageView(ImageView img) {
        ImageUtils.displayImage(imageUrl, img, R.drawable.image_default);
    }

}

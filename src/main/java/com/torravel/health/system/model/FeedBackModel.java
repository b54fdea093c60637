/*
 * Holds a single feedback entry that is shown in a list and passed between components as a
 * Parcelable. The id and feedBackId values decide whose avatar is shown and whether the entry
 * counts as the user's own. Image paths are joined with a shared host prefix to form full image
 * URLs. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.torravel.health.system.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.torravel.health.R;
import com.torravel.health.clubcircle.apiresult.ImageData;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.user.model.CurUser;

import java.util.ArrayList;
import java.util.List;

public class FeedBackModel implements Parcelable {

    public long id;//意见反馈id
    public long feedBackId;//意见反馈返回id
    public String content;
    public String email;
    public String timeStamp;
    public String hosts;
    public String[] paths;

    public void setAvatarInImageView(ImageView imageView) {
        String avatarUrl = null;
        // Only a nonzero id shows the current master user's avatar; otherwise a null URL is passed
        // with the launcher icon as the placeholder.
        if (id != 0) {
            avatarUrl = CurUser.INSTANCE.getMasterUser().avatar;
        }

        ImageUtils.displayImage(avatarUrl, imageView, R.mipmap.ic_launcher);
    }

    public String getTimeString(Context context) {
        // A null timeStamp yields an empty string; otherwise the text is reformatted with the
        // date_format_second pattern from resources.
        return timeStamp == null ? "" :
                DateUtils.stringToTime(timeStamp, context.getResources().getString(R.string.date_format_second));
    }

    public boolean isUserFeed() {
        // True only when id is 0 and feedBackId is positive; e.g. id 0 with feedBackId 5 gives
        // true, and id 3 with feedBackId 5 gives false.
        return id == 0 && feedBackId > 0;
    }

    public List<ImageData> getImage() {
        List<ImageData> models = new ArrayList<ImageData>();
        // A null or empty paths array yields an empty list rather than null.
        if (paths == null || paths.length <= 0)
            return models;
        for (String path : paths) {
            // Each URL is hosts followed directly by the path, and it is passed as both ImageData
            // arguments; e.g. hosts "h/" and path "p.jpg" give "h/p.jpg".
            models.add(new ImageData(hosts + path, hosts + path));
        }
        return models;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.feedBackId);
        dest.writeString(this.content);
        dest.writeString(this.email);
        dest.writeString(this.timeStamp);
        dest.writeString(this.hosts);
        dest.writeStringArray(this.paths);
    }

    public FeedBackModel() {
    }

    protected FeedBackModel(Parcel in) {
        this.id = in.readLong();
        this.feedBackId = in.readLong();
        this.content = in.readString();
        this.email = in.readString();
        this.timeStamp = in.readString();
        this.hosts = in.readString();
        // createStringArray reads what writeStringArray wrote, including a null array.
        this.paths = in.createStringArray();
    }

    public static final Parcelable.Creator<FeedBackModel> CREATOR = new Parcelable.Creator<FeedBackModel>() {
        @Override
        public FeedBackModel createFromParcel(Parcel source) {
            return new FeedBackModel(source);
        }

        @Override
        public FeedBackModel[] newArray(int size) {
            return new FeedBackModel[size];
        }
    };
}

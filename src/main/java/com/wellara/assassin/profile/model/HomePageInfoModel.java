/*
 * Response model for a user's home page, holding a visit total, user info, a photo list and a
 * greet count. Its PhotoModel wraps one image URL and is Parcelable, so it can be passed between
 * Android components; its parcel form is that single string.
 */
package com.wellara.assassin.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.UserModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;

public class HomePageInfoModel extends BaseModel {
    public String visit_total;
    public UserModel user_info;
    /**
     * Same type as the outer model, so a response can carry these fields one level down.
     */
    public HomePageInfoModel homepage_info;
    public ArrayList<PhotoModel> photos;
    public String greet_num; // 打招呼数量

    public static class PhotoModel implements Parcelable, ProguardKeep {
        public String url;
        public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
            @Override
            public PhotoModel createFromParcel(Parcel in) {
                return new PhotoModel(in);
            }

            @Override
            public PhotoModel[] newArray(int size) {
                return new PhotoModel[size];
            }
        };

        public PhotoModel(String _url) {
            this.url = _url;
        }

        /**
         * Reads back the one string that writeToParcel writes; any field added must be written and
         * read in the same order.
         */
        public PhotoModel(Parcel in) {
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }
    }
}

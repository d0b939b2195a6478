/*
 * Carries a theme as nested Parcelable objects: AppThemeEntity wraps an AppTheme, which holds a
 * background name and an Icons set of six strings. Each class writes its fields in a fixed order,
 * and its Parcel constructor reads them back in that same order. Nested objects go through
 * writeParcelable and are restored with the nested class's class loader. A field added on one side
 * must be added at the same position on the other, or every later read is shifted.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

/**
 * The type App theme entity.
 */
public class AppThemeEntity extends BaseEntity implements Parcelable {

    public AppTheme data;

    public AppThemeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data is written as a null marker and reads back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected AppThemeEntity(Parcel in) {
        // Uses AppTheme's class loader so its CREATOR can be found when the object is rebuilt.
        this.data = in.readParcelable(AppTheme.class.getClassLoader());
    }

    public static final Parcelable.Creator<AppThemeEntity> CREATOR = new Parcelable.Creator<AppThemeEntity>() {
        @Override
        public AppThemeEntity createFromParcel(Parcel source) {
            return new AppThemeEntity(source);
        }

        @Override
        public AppThemeEntity[] newArray(int size) {
            return new AppThemeEntity[size];
        }
    };

    /**
     * Nested theme payload; bg_name is written before icons, and the Parcel constructor reads them
     * in that order.
     */
    public static class AppTheme extends BaseEntity implements Parcelable {

        public String bg_name;
        public Icons icons;

        public AppTheme() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bg_name);
            dest.writeParcelable(this.icons, flags);
        }

        protected AppTheme(Parcel in) {
            this.bg_name = in.readString();
            this.icons = in.readParcelable(Icons.class.getClassLoader());
        }

        public static final Parcelable.Creator<AppTheme> CREATOR = new Parcelable.Creator<AppTheme>() {
            @Override
            public AppTheme createFromParcel(Parcel source) {
                return new AppTheme(source);
            }

            @Override
            public AppTheme[] newArray(int size) {
                return new AppTheme[size];
            }
        };
    }

    /**
     * Six separate string fields; writeToParcel and the Parcel constructor both walk them as
     * left_l, left_h, middle_l, middle_h, right_l, right_h, and that sequence is the parcel
     * layout.
     */
    public static class Icons extends BaseEntity implements Parcelable {

        public String left_l;
        public String left_h;
        public String middle_l;
        public String middle_h;
        public String right_l;
        public String right_h;

        public Icons() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.left_l);
            dest.writeString(this.left_h);
            dest.writeString(this.middle_l);
            dest.writeString(this.middle_h);
            dest.writeString(this.right_l);
            dest.writeString(this.right_h);
        }

        /**
         * Reads in exactly the order writeToParcel writes; a null string comes back as null.
         */
        protected Icons(Parcel in) {
            this.left_l = in.readString();
            this.left_h = in.readString();
            this.middle_l = in.readString();
            this.middle_h = in.readString();
            this.right_l = in.readString();
            this.right_h = in.readString();
        }

        public static final Parcelable.Creator<Icons> CREATOR = new Parcelable.Creator<Icons>() {
            @Override
            public Icons createFromParcel(Parcel source) {
                return new Icons(source);
            }

            @Override
            public Icons[] newArray(int size) {
                return new Icons[size];
            }
        };
    }
}

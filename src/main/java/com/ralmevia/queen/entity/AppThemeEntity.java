/*
 * Wraps an app theme so it can travel through an Android Parcel: the outer entity holds one
 * AppTheme, and an AppTheme holds a background name and an Icons set of six strings. Each level
 * writes its fields in writeToParcel and reads them back, in the same order, in its Parcel
 * constructor, which its CREATOR calls. Nested objects go through writeParcelable and
 * readParcelable, using the nested class's loader. Every CREATOR and writeToParcel first asks the
 * Robust PatchProxy whether a patch takes over, and returns early with the patch's outcome when it
 * does.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AppThemeEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppTheme data;

    public AppThemeEntity() {}
    public AppThemeEntity(Parcel in) {
        // readParcelable reads the class name that writeParcelable stored and builds the object
        // through AppTheme.CREATOR; a null data on the writing side comes back as null.
        data = in.readParcelable(AppTheme.class.getClassLoader());
    }

    public static class AppTheme extends BaseEntity implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String bg_name;
        public Icons icons;
        public AppTheme(Parcel in) {
            // The read order must mirror writeToParcel below, with bg_name first and then icons; a
            // change on one side alone shifts every later read.
            bg_name = in.readString();
            icons = in.readParcelable(Icons.class.getClassLoader());
        }
        public AppTheme() {}

        public static final Creator<AppTheme> CREATOR = new Creator<AppTheme>() {
            @Override
            public AppTheme createFromParcel(Parcel in) {
                // When a hot patch covers this method, PatchProxy reports isSupported and the
                // patch's object is returned instead of a freshly read one.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1734, new Class[]{Parcel.class}, AppTheme.class);
                if (result.isSupported) {
                    return (AppTheme) result.result;
                }
                return new AppTheme(in);
            }

            @Override
            public AppTheme[] newArray(int size) {
                return new AppTheme[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // If a patch handles this call, none of the normal writes below happen.
            if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1750, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            parcel.writeString(bg_name);
            // The same flags value i is passed on to the nested Icons write.
            parcel.writeParcelable(icons, i);
        }
    }

    public static class Icons extends BaseEntity implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String left_l;
        public String left_h;
        public String middle_l;
        public String middle_h;
        public String right_l;
        public String right_h;
        public Icons(Parcel in) {
            // The six strings are read in exactly the order writeToParcel writes them: left_l,
            // left_h, middle_l, middle_h, right_l, right_h.
            left_l = in.readString();
            left_h = in.readString();
            middle_l = in.readString();
            middle_h = in.readString();
            right_l = in.readString();
            right_h = in.readString();
        }
        public Icons() {}

        public static final Creator<Icons> CREATOR = new Creator<Icons>() {
            @Override
            public Icons createFromParcel(Parcel in) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1756, new Class[]{Parcel.class}, Icons.class);
                if (result.isSupported) {
                    return (Icons) result.result;
                }
                return new Icons(in);
            }

            @Override
            public Icons[] newArray(int size) {
                return new Icons[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1751, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            // A new field must be added here and in the Parcel constructor at the same position,
            // or every string after it is read into the wrong field.
            parcel.writeString(left_l);
            parcel.writeString(left_h);
            parcel.writeString(middle_l);
            parcel.writeString(middle_h);
            parcel.writeString(right_l);
            parcel.writeString(right_h);
        }
    }

    public static final Creator<AppThemeEntity> CREATOR = new Creator<AppThemeEntity>() {
        @Override
        public AppThemeEntity createFromParcel(Parcel in) {
            // Rebuilds the outer entity through its Parcel constructor unless a patch supplies the
            // object first.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1739, new Class[]{Parcel.class}, AppThemeEntity.class);
            if (result.isSupported) {
                return (AppThemeEntity) result.result;
            }
            return new AppThemeEntity(in);
        }

        @Override
        public AppThemeEntity[] newArray(int size) {
            return new AppThemeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1745, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Only data is written, so the outer object's Parcel holds just the nested theme.
        parcel.writeParcelable(data, i);
    }
}

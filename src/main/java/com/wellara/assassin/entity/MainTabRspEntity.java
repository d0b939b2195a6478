/*
 * Holds a list of MainTabEntity tabs, a default_tab string and an integer create_page_tab, and can
 * be parceled. The Parcel constructor reads the fields in the same order that writeToParcel writes
 * them: tabs, default_tab, create_page_tab.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

import java.util.List;

public class MainTabRspEntity extends BaseEntity implements Parcelable {
    public List<MainTabEntity> tabs;
    public String default_tab;
    /**
     * Starts at 1 only for objects built with the no-argument constructor; the Parcel constructor
     * replaces it with whatever value was written.
     */
    public int create_page_tab = 1;

    public MainTabRspEntity() {
    }

    protected MainTabRspEntity(Parcel in) {
        // createTypedArrayList pairs with writeTypedList and rebuilds each item through
        // MainTabEntity.CREATOR.
        this.tabs = in.createTypedArrayList(MainTabEntity.CREATOR);
        this.default_tab = in.readString();
        this.create_page_tab = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tabs);
        dest.writeString(this.default_tab);
        dest.writeInt(this.create_page_tab);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MainTabRspEntity> CREATOR = new Parcelable.Creator<MainTabRspEntity>() {
        @Override
        public MainTabRspEntity createFromParcel(Parcel source) {
            return new MainTabRspEntity(source);
        }

        @Override
        public MainTabRspEntity[] newArray(int size) {
            return new MainTabRspEntity[size];
        }
    };
}

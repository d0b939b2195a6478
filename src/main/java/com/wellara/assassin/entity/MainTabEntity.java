/*
 * Holds a single tab_name string that round-trips through a Parcel.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;

public class MainTabEntity extends BaseEntity implements Parcelable {
    
    public String tab_name;
    
    public MainTabEntity() {
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the Parcel constructor reads just this one string; a
        // null name reads back as null.
        dest.writeString(this.tab_name);
    }
    
    protected MainTabEntity(Parcel in) {
        this.tab_name = in.readString();
    }
    
    /**
     * Lets the platform rebuild instances from a Parcel and create arrays of them at a given size.
     */
    public static final Parcelable.Creator<MainTabEntity> CREATOR = new Parcelable.Creator<MainTabEntity>() {
        @Override
        public MainTabEntity createFromParcel(Parcel source) {
            return new MainTabEntity(source);
        }
        
        @Override
        public MainTabEntity[] newArray(int size) {
            return new MainTabEntity[size];
        }
    };
}

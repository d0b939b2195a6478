/*
 * Holds three lists of description lines and flattens them into a Parcel. One list is shown before
 * a call, one during an anonymous call and one during a named call.
 */
package com.wellara.assassin.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class LinkMatchDesEntity implements Parcelable, ProguardKeep {
    /**
     * 展示的描述数据 通话前 calling_before
     */
    public List<String> calling_before;
    /**
     * 展示的描述数据 通话中匿名状态  calling_anonymous
     */
    public List<String> calling_anonymous;
    /**
     * 展示的描述数据 通话中非匿名状态 calling_real_name
     */
    public List<String> calling_real_name;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is written as a string list, and createStringArrayList reads it back in the
        // same order. A null list round-trips as null.
        dest.writeStringList(this.calling_before);
        dest.writeStringList(this.calling_anonymous);
        dest.writeStringList(this.calling_real_name);
    }

    public LinkMatchDesEntity() {
    }

    /**
     * The lists come back as new ArrayList instances, whatever List type was stored before
     * writing.
     */
    protected LinkMatchDesEntity(Parcel in) {
        this.calling_before = in.createStringArrayList();
        this.calling_anonymous = in.createStringArrayList();
        this.calling_real_name = in.createStringArrayList();
    }

    /**
     * Parcelable readers need this to rebuild the type from a Parcel.
     */
    public static final Parcelable.Creator<LinkMatchDesEntity> CREATOR = new Parcelable.Creator<LinkMatchDesEntity>() {
        @Override
        public LinkMatchDesEntity createFromParcel(Parcel source) {
            return new LinkMatchDesEntity(source);
        }

        @Override
        public LinkMatchDesEntity[] newArray(int size) {
            return new LinkMatchDesEntity[size];
        }
    };
}

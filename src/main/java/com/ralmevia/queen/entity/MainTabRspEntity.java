/*
 * Response listing main tabs, with a default_tab name and a create_page_tab int that starts at 1.
 * The tabs list is parcelled with writeTypedList and rebuilt by createTypedArrayList using
 * MainTabEntity.CREATOR. The string and the int follow the list, in the same order on both sides.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class MainTabRspEntity extends BaseEntity implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<MainTabEntity> tabs;
    public String default_tab;
    public int create_page_tab = 1;

    public static final Creator<MainTabRspEntity> CREATOR = new Creator<MainTabRspEntity>() {
        @Override
        public MainTabRspEntity createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 1755, new Class[]{Parcel.class}, MainTabRspEntity.class);
            if (result.isSupported) {
                return (MainTabRspEntity) result.result;
            }
            return new MainTabRspEntity(in);
        }

        @Override
        public MainTabRspEntity[] newArray(int size) {
            return new MainTabRspEntity[size];
        }
    };

    public MainTabRspEntity() {
    }

    public MainTabRspEntity(Parcel in) {
        // A null list written by writeTypedList comes back as null; otherwise
        // MainTabEntity.CREATOR builds each element.
        tabs = in.createTypedArrayList(MainTabEntity.CREATOR);
        default_tab = in.readString();
        // Reading replaces the default of 1 with whatever value the sender wrote.
        create_page_tab = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1730, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        parcel.writeTypedList(tabs);
        parcel.writeString(default_tab);
        parcel.writeInt(create_page_tab);
    }
}

/*
 * Status-and-reason result that can travel between Android components as a Parcel. writeToParcel
 * writes status then reason, and the Parcel constructor, reached through CREATOR.createFromParcel
 * and createEntity, reads them back in that same order. Both writeToParcel and createEntity first
 * ask PatchProxy whether a replacement is installed, and use its outcome instead when isSupported
 * is true.
 */
package com.ralmevia.queen.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MessageContactEnableEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect; // robust设置的全局变量

    public int status;

    public String reason;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnable() {
        // Only status 1 counts as enabled; the default 0 and any other value give false.
        return status == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports isSupported, the patched code has handled the write and the body
        // below is skipped.
        if(PatchProxy.proxy(new Object[]{dest,flags},this,changeQuickRedirect,false,795, new Class[]{Parcel.class,Integer.class},Void.class).isSupported)
        return;
        // Order must match the Parcel constructor, which reads the int before the string; swapping
        // either side would misread the data.
        dest.writeInt(status);
        dest.writeString(reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageContactEnableEntity> CREATOR = new Creator<MessageContactEnableEntity>() {
        public static ChangeQuickRedirect patchRedirect; // robust设置的全局变量

        @Override
        public MessageContactEnableEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        @Override
        public MessageContactEnableEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public MessageContactEnableEntity createEntity(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 806, new Class[]{Parcel.class}, MessageContactEnableEntity.class);
            if (proxyResult.isSupported) {
                return (MessageContactEnableEntity) proxyResult.result;
            }
            return new MessageContactEnableEntity(in);
        }

        public MessageContactEnableEntity[] createEntityArray(int size) {
            return new MessageContactEnableEntity[size];
        }
    };

    public MessageContactEnableEntity(Parcel in) {
        status = in.readInt();
        reason = in.readString();
    }

    public MessageContactEnableEntity() {
    }
}

/*
 * Parcelable result holding two ints, status and oper_black_status. writeToParcel writes them in
 * that order, and the Parcel constructor, reached through CREATOR.createFromParcel and
 * createEntity, reads them in the same order; since both are ints, a mismatched order would not
 * fail but would silently swap the values. Before doing their own work, writeToParcel and
 * createEntity ask PatchProxy whether a replacement handles the call.
 */
package com.ralmevia.queen.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MessageContactStatusEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect; // robust设置的全局变量

    public int status;
    public int oper_black_status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(PatchProxy.proxy(new Object[]{dest,flags},this,changeQuickRedirect,false,801, new Class[]{Parcel.class,Integer.class},Void.class).isSupported)
        return;
        dest.writeInt(status);
        dest.writeInt(oper_black_status);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    public static final Creator<MessageContactStatusEntity> CREATOR = new Creator<MessageContactStatusEntity>() {
        public static ChangeQuickRedirect patchRedirect; // robust设置的全局变量

        @Override
        public MessageContactStatusEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        @Override
        public MessageContactStatusEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public MessageContactStatusEntity createEntity(Parcel in) {
            // If the patch reports isSupported, its returned object is used as is; otherwise the
            // Parcel constructor builds the entity.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 793, new Class[]{Parcel.class}, MessageContactStatusEntity.class);
            if (proxyResult.isSupported) {
                return (MessageContactStatusEntity) proxyResult.result;
            }
            return new MessageContactStatusEntity(in);
        }

        // Returns an array of nulls sized for the caller to fill, as Parcelable.Creator.newArray
        // expects.
        public MessageContactStatusEntity[] createEntityArray(int size) {
            return new MessageContactStatusEntity[size];
        }
    };

    public MessageContactStatusEntity(Parcel in) {
        status = in.readInt();
        oper_black_status = in.readInt();
    }

    public MessageContactStatusEntity() {
    }
}

/*
 * Models one recommended declaration card: the user, two lists of topic labels, a voice
 * declaration, a token, an online flag, a chat flag and fallback text. writeToParcel and the
 * Parcel constructor move the eight fields in one fixed order, and a parcel can only be read back
 * correctly while both sides keep that order. Nested objects and lists use their own CREATOR or
 * class loader. isOnline turns the integer status into a boolean, and every parcel method first
 * checks PatchProxy for a patched version.
 */
package com.ralmevia.queen.ex_declaration.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.topic.entity.TopicLabelsEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class RecDeclarationEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserInfoEntity user_info;
    public List<TopicLabelsEntity> user_info_labels;
    public List<TopicLabelsEntity> user_status_labels;
    public DeclarationVoiceEntity declaration;
    public String token;
    public int is_online;
    public boolean isOpenChat = false;
    /**
     * This default holds only for objects built with the no-argument constructor, while the Parcel
     * constructor replaces it with whatever string was written, null included.
     */
    public String no_dec_text = "暂无宣言";


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the exact value 1 means online. Status values of 0, 2 or -1 all give false.
     */
    public boolean isOnline(){
        return is_online == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 6041, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // The order here must match the Parcel constructor field by field, so adding or moving a
        // field means changing both methods at the same position.
        dest.writeParcelable(this.user_info, flags);
        dest.writeTypedList(this.user_info_labels);
        dest.writeTypedList(this.user_status_labels);
        dest.writeParcelable(this.declaration, flags);
        dest.writeString(this.token);
        dest.writeInt(this.is_online);
        // Parcel has no boolean writer in this call, so true is stored as the byte 1 and false as
        // 0.
        dest.writeByte(this.isOpenChat ? (byte) 1 : (byte) 0);
        dest.writeString(this.no_dec_text);
    }

    public RecDeclarationEntity() {
    }

    public RecDeclarationEntity(Parcel in) {
        this.user_info = in.readParcelable(UserInfoEntity.class.getClassLoader());
        this.user_info_labels = in.createTypedArrayList(TopicLabelsEntity.CREATOR);
        this.user_status_labels = in.createTypedArrayList(TopicLabelsEntity.CREATOR);
        this.declaration = in.readParcelable(DeclarationVoiceEntity.class.getClassLoader());
        this.token = in.readString();
        this.is_online = in.readInt();
        // Any non-zero byte reads back as true, so only 0 gives false.
        this.isOpenChat = in.readByte() != 0;
        this.no_dec_text = in.readString();
    }

    public static final Parcelable.Creator<RecDeclarationEntity> CREATOR = new Parcelable.Creator() {

        public RecDeclarationEntity readEntity(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6016, new Class[]{Parcel.class}, RecDeclarationEntity.class);
            if (proxy.isSupported) {
                return (RecDeclarationEntity)proxy.result;
            }
            return new RecDeclarationEntity(in);
        }


        public RecDeclarationEntity[] newEntityArray(int size) {
            return new RecDeclarationEntity[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.readEntity(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newEntityArray(size);
        }
    };
}

/*
 * Holds one lyric record (id, title, song name, singer and two lyric parts) and carries it between
 * Android components through a Parcel. The two part setters pass incoming text through
 * DesDecryptor.decrypt and keep the input unchanged when the result is the "err" marker, so a
 * stored part is plain text whenever decryption succeeds. writeToParcel and the Parcel constructor
 * use the same field order. Each method that calls PatchProxy first offers the call to a Robust
 * patch and runs its own body only when no patch reports it supported.
 */
package com.ralmevia.queen.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralmevia.queen.topic.DesDecryptor;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicLyricEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel returns the patch's
     * result when PatchProxy reports it supported, and otherwise calls the Parcel constructor.
     */
    public static final Parcelable.Creator<TopicLyricEntity> CREATOR = new Parcelable.Creator<TopicLyricEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TopicLyricEntity createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 2512, new Class[]{Parcel.class}, TopicLyricEntity.class);
            return patchProxyResult.isSupported ? (TopicLyricEntity) patchProxyResult.result : new TopicLyricEntity(source);
        }

        public TopicLyricEntity[] newArray(int size) {
            return new TopicLyricEntity[size];
        }
    };
    public long id;
    public String title;
    public String song_name;
    public String singer;
    public String first_part;
    public String second_part;

    public TopicLyricEntity() {
    }

    // Stores the decrypted text, or the raw value when decryption reports "err".
    public void setSecond_part(String second_part) {
        if (!PatchProxy.proxy(new Object[]{second_part}, this, changeQuickRedirect, false, 2532, new Class[]{String.class}, Void.class).isSupported) {
            String result = DesDecryptor.decrypt("YOUR_LYRIC_KEY", second_part);
            if (TextUtils.equals("err", result)) {
                this.second_part = second_part;
            } else {
                this.second_part = result;
            }
        }
    }

    /**
     * Works like setSecond_part: when decryption fails and returns "err", the raw input is stored
     * instead.
     */
    public void setFirst_part(String first_part) {
        if (!PatchProxy.proxy(new Object[]{first_part}, this, changeQuickRedirect, false, 2533, new Class[]{String.class}, Void.class).isSupported) {
            String result = DesDecryptor.decrypt("YOUR_LYRIC_KEY", first_part);
            if (TextUtils.equals("err", result)) {
                this.first_part = first_part;
            } else {
                this.first_part = result;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, 2534, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            dest.writeLong(this.id);
            dest.writeString(this.title);
            dest.writeString(this.song_name);
            dest.writeString(this.singer);
            dest.writeString(this.first_part);
            dest.writeString(this.second_part);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. It assigns first_part and
     * second_part directly rather than through the setters, so parcelled parts are not put through
     * decrypt a second time.
     */
    public TopicLyricEntity(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.song_name = in.readString();
        this.singer = in.readString();
        this.first_part = in.readString();
        this.second_part = in.readString();
    }
}

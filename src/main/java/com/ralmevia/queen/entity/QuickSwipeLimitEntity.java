/*
 * Holds the swipe-limit settings (countdown, duration, count, title and content) and moves them
 * through a Parcel. writeToParcel and the Parcel constructor handle the five fields in one fixed
 * order. CREATOR builds instances through createEntity, where PatchProxy may supply the result
 * before the Parcel constructor runs.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 左滑右滑次数标题、内容
 */

public class QuickSwipeLimitEntity implements Parcelable, ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The defaults 5, 5 and 6 and the two texts apply only to the no-argument constructor, because
     * the Parcel constructor overwrites every field.
     */
    public int                          countdown_time = 5;     // 倒计时
    public int                          duration_time  = 5;
    public int                          count          = 6;
    public String                       title          = "慢，慢一点";   // 标题内容
    public String                       content        = "左滑右滑慢一点，匹配来的快一点"; // 描述内容

    public static final Creator<QuickSwipeLimitEntity> CREATOR = new Creator<QuickSwipeLimitEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        // 根据Parcel对象创建实例
        @Override
        public QuickSwipeLimitEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        public QuickSwipeLimitEntity createEntity(Parcel in) {
            // When PatchProxy reports the call as supported, its result is returned instead of an
            // entity freshly read from the Parcel.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, quickRedirect, false, 1746, new Class[]{Parcel.class}, QuickSwipeLimitEntity.class);
            if (proxy.isSupported) {
                return (QuickSwipeLimitEntity) proxy.result;
            }
            return new QuickSwipeLimitEntity(in);
        }

        @Override
        public QuickSwipeLimitEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public QuickSwipeLimitEntity[] createEntityArray(int size) {
            return new QuickSwipeLimitEntity[size];
        }
    };

    public QuickSwipeLimitEntity() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: three ints, then two strings. For example,
     * reading count before countdown_time would turn a written 5, 5, 6 into countdown 6 and count
     * 5.
     */
    public QuickSwipeLimitEntity(Parcel in) {
        countdown_time = in.readInt();
        duration_time = in.readInt();
        count = in.readInt();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A supported patch result skips all the writes below, so nothing from this entity reaches
        // dest.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 1747, new Class[]{Parcel.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        dest.writeInt(countdown_time);
        dest.writeInt(duration_time);
        dest.writeInt(count);
        dest.writeString(title);
        dest.writeString(content);
    }
}

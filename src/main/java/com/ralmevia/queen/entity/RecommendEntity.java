/*
 * Describes one recommended user for swiping: a token, uid, distance, a TagBoardEntity of tag
 * groups and a UserInfoEntity. Both classes parcel themselves field by field. RecommendEntity
 * nests the tag board and user info with writeParcelable and readParcelable, so each nested class
 * rebuilds itself through its own CREATOR. Each CREATOR routes through createEntity, where
 * PatchProxy can supply the result first. Every Parcel constructor must read its fields in the
 * same order its writeToParcel writes them.
 */
package com.ralmevia.queen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于推荐用户滑动的用户实体
 */

public class RecommendEntity extends BaseEntity implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String token;
    public int uid;
    public String distance;
    public TagBoardEntity tagboard;
    public UserInfoEntity info;

    /**
     * Groups TagContentEntity labels under a type and a title, and parcels the labels as a generic
     * list.
     */
    public static class TagBoardEntity extends BaseEntity implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String title;
        public List<TagContentEntity> labels;

        public static final Creator<TagBoardEntity> CREATOR = new Creator<TagBoardEntity>() {
            public static ChangeQuickRedirect quickRedirect;

            // 根据Parcel对象创建实例

            public TagBoardEntity createEntity(Parcel in) {
                // If PatchProxy reports support, its result is used instead of reading the Parcel.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, quickRedirect,
                                                                 false, 1733,
                                                                 new Class[]{Parcel.class},
                                                                 TagBoardEntity.class);
                if (proxy.isSupported) {
                    return (TagBoardEntity) proxy.result;
                }
                return new TagBoardEntity(in);
            }

            @Override
            public TagBoardEntity createFromParcel(Parcel in) {
                return createEntity(in);
            }

            // 创建指定长度的原始对象s数组

            public TagBoardEntity[] createEntityArray(int size) {
                return new TagBoardEntity[size];
            }

            @Override
            public TagBoardEntity[] newArray(int size) {
                return createEntityArray(size);
            }
        };

        public TagBoardEntity() {
        }

        /**
         * Reads type, title and then labels, mirroring the order in writeToParcel.
         */
        public TagBoardEntity(Parcel in) {
            type = in.readInt();
            title = in.readString();

            // List<TagContentEntity> 反序列化
            labels = new ArrayList<>();
            // readList fills the new ArrayList, so labels is never null after reading. Elements
            // are rebuilt using TagContentEntity's class loader, which lets readList find that
            // class.
            in.readList(labels, TagContentEntity.class.getClassLoader());
        }

        // Parcelable 未定义类型
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A supported patch result replaces all the writes below.
            if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 1737,
                                        new Class[]{Parcel.class, Integer.class}, Void.class)
                        .isSupported) {
                return;
            }
            dest.writeInt(type);
            dest.writeString(title);

            // List<TagContentEntity> 序列化
            dest.writeList(labels);
        }
    }

    public static final Creator<RecommendEntity> CREATOR = new Creator<RecommendEntity>() {
        public static ChangeQuickRedirect quickRedirect;

        // 根据Parcel对象创建实例
        @Override
        public RecommendEntity createFromParcel(Parcel in) {
            return createEntity(in);
        }

        // createFromParcel goes through this method, so a patch can take over construction before
        // the Parcel constructor runs.
        public RecommendEntity createEntity(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, quickRedirect, false,
                                                             1731,
                                                             new Class[]{Parcel.class},
                                                             RecommendEntity.class);
            if (proxy.isSupported) {
                return (RecommendEntity) proxy.result;
            }
            return new RecommendEntity(in);
        }

        @Override
        public RecommendEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public RecommendEntity[] createEntityArray(int size) {
            return new RecommendEntity[size];
        }
    };

    public RecommendEntity() {
    }

    /**
     * Reads token, uid, distance, tagboard, info, in the same order as writeToParcel. Either nested
     * object may come back null if it was written as null.
     */
    public RecommendEntity(Parcel in) {
        token = in.readString();
        uid = in.readInt();
        distance = in.readString();
        tagboard = in.readParcelable(TagBoardEntity.class.getClassLoader()); // 读取自定义实体对象
        info = in.readParcelable(UserInfoEntity.class.getClassLoader()); // 读取自定义实体对象
    }

    // Parcelable 未定义类型
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the patch proxy handles the call, none of the five fields is written.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 1744,
                                    new Class[]{Parcel.class, Integer.class}, Void.class)
                    .isSupported) {
            return;
        }
        dest.writeString(token);
        dest.writeInt(uid);
        dest.writeString(distance);
        // The flags value is passed straight through to the nested entities. A null tagboard or
        // info is written as null and comes back null when read.
        dest.writeParcelable(tagboard, flags); // 写入自定义实体对象
        dest.writeParcelable(info, flags); // 写入自定义实体对象
    }
}

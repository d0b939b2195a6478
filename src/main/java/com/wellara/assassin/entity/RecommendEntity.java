/*
 * Holds a uid, a token, a distance string, a tag board and a UserInfoEntity, and can be parceled.
 * The nested TagBoardEntity groups TagContentEntity labels under a type and a title, and
 * RecommendEntity writes it as a nested Parcelable. In each class the reader must mirror its
 * writer field by field.
 */
package com.wellara.assassin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.user.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendEntity extends BaseEntity implements Parcelable {
    public int uid;
    public String token;
    public String distance;
    public RecommendEntity.TagBoardEntity tagboard;
    public UserInfoEntity info;

    /**
     * Groups a list of TagContentEntity labels under an integer type and a title; its parcel order
     * is type, title, labels.
     */
    public static class TagBoardEntity extends BaseEntity implements Parcelable {
        public int type;
        public String title;
        public List<TagContentEntity> labels;

        public TagBoardEntity() {
        }

        protected TagBoardEntity(Parcel in) {
            this.type = in.readInt();
            this.title = in.readString();
            // readList adds into an existing list, so a fresh ArrayList is made first. The
            // TagContentEntity class loader lets the generic reader rebuild each label that
            // writeList wrote.
            this.labels = new ArrayList<TagContentEntity>();
            in.readList(this.labels, TagContentEntity.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.title);
            // writeList stores each label as a generic value tagged with its class, which is why
            // the reader takes a class loader rather than a CREATOR.
            dest.writeList(this.labels);
        }

        public static final Creator<RecommendEntity.TagBoardEntity> CREATOR = new Creator<TagBoardEntity>() {
            @Override
            public TagBoardEntity createFromParcel(Parcel source) {
                return new TagBoardEntity(source);
            }

            @Override
            public TagBoardEntity[] newArray(int size) {
                return new TagBoardEntity[size];
            }
        };
    }

    public RecommendEntity() {
    }

    protected RecommendEntity(Parcel in) {
        this.token = in.readString();
        this.uid = in.readInt();
        this.distance = in.readString();
        // Order token, uid, distance, tagboard, info must match writeToParcel exactly.
        this.tagboard = in.readParcelable(TagBoardEntity.class.getClassLoader());
        this.info = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeInt(this.uid);
        dest.writeString(this.distance);
        // The incoming flags are passed through, so nested objects are written in the same context
        // as this one.
        dest.writeParcelable(this.tagboard, flags);
        dest.writeParcelable(this.info, flags);
    }

    public static final Creator<RecommendEntity> CREATOR = new Creator<RecommendEntity>() {
        @Override
        public RecommendEntity createFromParcel(Parcel source) {
            return new RecommendEntity(source);
        }

        @Override
        public RecommendEntity[] newArray(int size) {
            return new RecommendEntity[size];
        }
    };
}

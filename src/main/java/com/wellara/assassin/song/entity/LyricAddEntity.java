/*
 * Response type for SongNetManager.addLyric: a BaseEntity whose data is a nested LyricAdd holding
 * an int status and a nullable Long singer_id. Both levels are Parcelable, and the outer one
 * writes the inner one as a nested parcelable.
 */
package com.wellara.assassin.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LyricAddEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public LyricAdd data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data is written as a null marker; the constructor reads it back with LyricAdd's
        // class loader.
        dest.writeParcelable(this.data, flags);
    }

    public LyricAddEntity() {
    }

    protected LyricAddEntity(Parcel in) {
        this.data = in.readParcelable(LyricAdd.class.getClassLoader());
    }

    public static final Creator<LyricAddEntity> CREATOR = new Creator<LyricAddEntity>() {
        @Override
        public LyricAddEntity createFromParcel(Parcel source) {
            return new LyricAddEntity(source);
        }

        @Override
        public LyricAddEntity[] newArray(int size) {
            return new LyricAddEntity[size];
        }
    };

    public static class LyricAdd implements Parcelable, ProguardKeep {
        public int status;
        public Long singer_id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Status goes first and singer_id second, matching the read order in the LyricAdd
            // Parcel constructor.
            dest.writeInt(this.status);
            // writeValue is used instead of writeLong because singer_id is a boxed Long that may
            // be null; writeValue tags the type, so readValue below restores either null or the
            // number.
            dest.writeValue(this.singer_id);
        }

        public LyricAdd() {
        }

        protected LyricAdd(Parcel in) {
            this.status = in.readInt();
            this.singer_id = (Long) in.readValue(Long.class.getClassLoader());
        }

        public static final Creator<LyricAdd> CREATOR = new Creator<LyricAdd>() {
            @Override
            public LyricAdd createFromParcel(Parcel source) {
                return new LyricAdd(source);
            }

            @Override
            public LyricAdd[] newArray(int size) {
                return new LyricAdd[size];
            }
        };
    }
}

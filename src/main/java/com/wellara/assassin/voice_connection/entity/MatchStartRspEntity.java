/*
 * Response wrapper that carries a MatchStartEntity payload and passes between components as a
 * Parcelable.
 */
package com.wellara.assassin.voice_connection.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MatchStartRspEntity extends BaseEntity implements Parcelable, ProguardKeep {

    /**
     * 开始匹配
     */
    public MatchStartEntity data;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the payload together with its class name so that readParcelable can rebuild it. A
        // null payload is written as a null marker.
        dest.writeParcelable(this.data, flags);
    }

    public MatchStartRspEntity() {
    }

    protected MatchStartRspEntity(Parcel in) {
        // The payload class's loader resolves that class name on read, and a missing payload gives
        // null data.
        this.data = in.readParcelable(MatchStartEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<MatchStartRspEntity> CREATOR = new Parcelable.Creator<MatchStartRspEntity>() {
        @Override
        public MatchStartRspEntity createFromParcel(Parcel source) {
            return new MatchStartRspEntity(source);
        }

        @Override
        public MatchStartRspEntity[] newArray(int size) {
            return new MatchStartRspEntity[size];
        }
    };
}

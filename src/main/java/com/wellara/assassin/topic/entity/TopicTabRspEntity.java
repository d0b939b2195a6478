/*
 * Response wrapper telling the client which tab to open by default, with one value for registered
 * users and one for users who are not. The nested TopicTab carries both ints through a Parcel in a
 * fixed order and starts them at 0.
 */
package com.wellara.assassin.topic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicTabRspEntity extends BaseEntity implements Parcelable, ProguardKeep {
    public TopicTab data;

    public static class TopicTab implements Parcelable, ProguardKeep {
        // 未报名用户默认进入的tab
        public int not_register_default_type = 0;

        //已报名用户默认进入的tab
        public int register_default_type = 0;

        /**
         * not_register_default_type is read first, matching writeToParcel; swapping the order on
         * only one side would swap the two tabs.
         */
        protected TopicTab(Parcel in) {
            not_register_default_type = in.readInt();
            register_default_type = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(not_register_default_type);
            dest.writeInt(register_default_type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a TopicTab from a Parcel through the protected constructor.
         */
        public static final Creator<TopicTab> CREATOR = new Creator<TopicTab>() {
            public TopicTab createFromParcel(Parcel in) {
                return new TopicTab(in);
            }

            public TopicTab[] newArray(int size) {
                return new TopicTab[size];
            }
        };

        /**
         * Leaves both tab types at their initial value of 0.
         */
        public TopicTab() {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

/*
 * Paged result of recent profile visitors: a description, visit totals kept as strings, and the
 * visitor list. These sit in a Parcelable holder so they can pass between Android components. The
 * Parcel constructor reads the fields back in exactly the order writeToParcel wrote them, and
 * CREATOR is how the framework rebuilds instances from a Parcel.
 */
package com.wellara.assassin.add_friend.new_add_friend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralmevia.common.base.BaseModel;
import com.wellara.assassin.profile.model.VisitorModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻页查询最近来访
 */

public class VisitPeopleListModel extends BaseModel {

    public VisitModelInfo info;

    public static class VisitModelInfo implements Parcelable, ProguardKeep{
        public String visit_desc;
        public String visit_total;
        public String visit_user_total;
        public List<VisitorModel> visit_list;

        public VisitModelInfo(){

        }

        /**
         * Must read in the same order as writeToParcel: three strings, then the list; reordering
         * either side shifts every field read after it.
         */
        protected VisitModelInfo(Parcel in) {
            visit_desc = in.readString();
            visit_total = in.readString();
            visit_user_total = in.readString();
            // The list is created here before readList fills it, so an unparcelled info always has
            // a non-null visit_list.
            visit_list = new ArrayList<VisitorModel>();
            in.readList(visit_list, VisitorModel.class.getClassLoader());
        }

        public static final Creator<VisitModelInfo> CREATOR = new Creator<VisitModelInfo>() {
            @Override
            public VisitModelInfo createFromParcel(Parcel in) {
                return new VisitModelInfo(in);
            }

            @Override
            public VisitModelInfo[] newArray(int size) {
                return new VisitModelInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(visit_desc);
            dest.writeString(visit_total);
            dest.writeString(visit_user_total);
            dest.writeList(visit_list);
        }
    }
}

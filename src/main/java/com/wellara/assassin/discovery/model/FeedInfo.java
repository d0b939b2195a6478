/*
 * Holds one feed entry as public fields, with nested types for its content, attachments, location,
 * creator, mentions and visitor lists. Identity rests on feed_id alone, since equals and hashCode
 * both use only that field. Two feeds with matching ids are therefore equal and share a hash
 * bucket, whatever their other fields hold.
 */
package com.wellara.assassin.discovery.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class FeedInfo implements ProguardKeep {
    public String feed_id;
    public int type;
    public long create_time;
    public List<VisitedListInfo> visited_list;
    public CreatorInfo creator;
    public LocationInfo location;
    public int burn_time;
    public int end_time;
    public FeedContentInfo content;
    public List<AtExtraInfo> at_extra;

    /**
     * Any object that is not a FeedInfo, null included, is unequal. Two feeds with id "7" are
     * equal even when their create_time values differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof FeedInfo))
            return false;
        FeedInfo feedInfo = (FeedInfo) o;
        return feed_id.equals(feedInfo.feed_id);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return feed_id.hashCode();
    }

    public static class FeedContentInfo implements ProguardKeep {
        public int type;
        public FeedDataInfo data;
        public List<FeedAttachmentsInfo> attachments;
    }

    /**
     * The friend-circle holder reads cover and image from here and prefers image when both are
     * set.
     */
    public static class FeedDataInfo implements ProguardKeep {
        public String cover;
        public int duration;
        public String image;
        public String video;
        public int height;
        public int width;
    }

    public static class FeedAttachmentsInfo implements ProguardKeep {
        public FeedAttachmentsDataInfo data;
        public int type;
    }

    public static class FeedAttachmentsDataInfo implements ProguardKeep {
        public String front_image; //封面
        public int width;
        public int height;
    }

    public static class AtExtraInfo implements ProguardKeep {
        public String name;
        public long uid;
    }

    public static class LocationInfo implements ProguardKeep {
        public String longitude;
        public String latitude;
        public String display_address;
        public String info;
    }

    public static class CreatorInfo implements ProguardKeep {
        public long uid;
        public String portrait;
        public String nick;
        public int sex;
    }

    //中间层
    public static class VisitedListInfo implements ProguardKeep {
        public String title;
        public List<VisitedInfo> users;
    }

    public static class VisitedInfo implements ProguardKeep {
        public long uid;
        public String portrait;
        public String nick;
        public int sex;


    }
}

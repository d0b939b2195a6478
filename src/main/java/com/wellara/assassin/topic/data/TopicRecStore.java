package com.wellara.assassin.topic.data;

import android.text.TextUtils;

import com.wellara.assassin.topic.entity.TopicRecEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the recommendation feed of this version's card stack and de-duplicates appended items.
 */
public class TopicRecStore {

    /**
     * getRecList returns this same list, so callers see later appends.
     */
    private List<TopicRecEntity> recs = new ArrayList<>();

    public List<TopicRecEntity> getRecList() {
        return recs;
    }

    /**
     * 判断新的列表是否已经存在
     */
    public boolean appendNewRecs(List<TopicRecEntity> cacheNew) {
        // A null input counts as "no new items" and returns true.
        if (cacheNew == null) {
            return true;
        }
        // Stays true unless something is added, so an empty list also returns true.
        boolean noNewItems = true;
        // Each item is checked against the list as it grows, so duplicates inside cacheNew are
        // added once.
        for (TopicRecEntity newRec : cacheNew) {
            boolean found = false;
            for (TopicRecEntity existRec : recs) {
                // Type 1 items are diversion cards matched by card id; every other type is matched
                // by topic_id joined to uid with "_".
                if (newRec.type == 1) {
                    if (existRec.type == 1 && newRec.diversion_card != null && existRec.diversion_card != null
                        && existRec.diversion_card.id == newRec.diversion_card.id) {
                        found = true;
                        break;
                    }
                } else {
                    // Topic 42 by uid 7 gives the key "42_7". Items missing topic_info or
                    // user_info, or type 1 items without a diversion card, never match and are
                    // always added.
                    if (newRec.topic_info != null && newRec.user_info != null && existRec.topic_info != null && existRec.user_info != null
                        && TextUtils.equals(newRec.topic_info.topic_id + "_" + newRec.user_info.uid, existRec.topic_info.topic_id + "_" + existRec.user_info.uid)) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                noNewItems = false;
                recs.add(newRec);
            }
        }
        return noNewItems;
    }
}

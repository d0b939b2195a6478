/*
 * Keeps a running list of recommended users and merges new pages into it without repeating a uid.
 * addRecommendList forwards to mergeRecommendations. Merges append to the same list object that
 * getRecommendations returns, so callers holding that list see the additions.
 */
package com.ralmevia.queen.model;

import com.ralmevia.queen.entity.RecommendEntity;
import com.ralmevia.queen.entity.RecommendListEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class RecommendStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<RecommendEntity> recommendations = new ArrayList<>();

    public List<RecommendEntity> getRecommendations() {
        return this.recommendations;
    }

    /**
     * Replaces the list that later merges append to; the new list must accept add.
     */
    public void setRecommendations(List<RecommendEntity> recommendations) {
        this.recommendations = recommendations;
    }

    public boolean addRecommendList(RecommendListEntity list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 4121, new Class[]{RecommendListEntity.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return mergeRecommendations(list);
    }

    // Appends users not yet stored; returns true when nothing new was added.
    private boolean mergeRecommendations(RecommendListEntity list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 4122, new Class[]{RecommendListEntity.class}, Boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (list == null) {
            return true;
        } else {
            boolean noNewUsers = true;
            // list.recommendation must be non-null. Duplicates within one page are skipped too,
            // because each added user is already in the stored list when later items are checked.
            // For example, stored uids 1, 2 and incoming 2, 3, 3 add a single 3 and return false.
            for (RecommendEntity el : list.recommendation) {
                boolean isExist = false;
                for (RecommendEntity re : this.recommendations) {
                    // uids are compared with ==, and each incoming item scans the whole stored
                    // list, so the cost grows with both sizes.
                    if (el.uid == re.uid) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    this.recommendations.add(el);
                    noNewUsers = false;
                }
            }
            return noNewUsers;
        }
    }
}

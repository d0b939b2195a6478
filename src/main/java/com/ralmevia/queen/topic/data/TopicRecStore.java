/*
 * Holds the recommendation feed for TopicContract.TopicRecModel: the list of recommendation items
 * plus page, selection and scroll-position numbers. New pages pass through appendNewRecs, which
 * appends only items not already held and reports whether nothing new arrived. updateRecItem
 * inserts and setRecPageCount removes an item by position. Two requests are forwarded as Rx
 * Observables to TopicNetMannager and VipNetManager.
 */
package com.ralmevia.queen.topic.data;

import android.text.TextUtils;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.TopicNetMannager;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.vip.VipNetManager;
import com.ralmevia.queen.vip.entity.VipAdPopopEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TopicRecStore implements TopicContract.TopicRecModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<TopicRecEntity> recs = new ArrayList<>();

    @Override
    public List<TopicRecEntity> getRecList() {
        return recs;
    }

    @Override
    public void setRecList(List<TopicRecEntity> entities) {
        // Replaces the list by reference, so later appends, inserts and removals change the
        // caller's list.
        recs = entities;
    }

    @Override
    public boolean addRecList(List<TopicRecEntity> entities) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entities}, this, changeQuickRedirect, false, 2763, new Class[]{List.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Returns true when no item was appended.
        return appendNewRecs(entities);
    }

    /**
     * 判断新的列表是否已经存在
     */
    public boolean appendNewRecs(List<TopicRecEntity> cacheNew) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cacheNew}, this, changeQuickRedirect, false, 2764, new Class[]{List.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A null page counts as nothing new.
        if (cacheNew == null) {
            return true;
        }
        boolean noNewItems = true;
        // Type 1 items match other type 1 items by diversion_card.id; every other item matches any
        // held item by topic_id and uid joined with an underscore, e.g. topic 42 by user 7 gives
        // 42_7. An item lacking the needed fields matches nothing and is appended, and items added
        // earlier in this loop are compared too.
        for (TopicRecEntity newRec : cacheNew) {
            boolean found = false;
            for (TopicRecEntity existRec : recs) {
                if (newRec.type == 1) {
                    if (existRec.type == 1 && newRec.diversion_card != null && existRec.diversion_card != null
                        && existRec.diversion_card.id == newRec.diversion_card.id) {
                        found = true;
                        break;
                    }
                } else {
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
        // E.g. held keys [42_7] and a page [42_7, 43_7] append 43_7 and return false; a page of
        // only 42_7 returns true.
        return noNewItems;
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> requestLike(long diversionId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{diversionId}, this, changeQuickRedirect, false, 2765, new Class[]{Long.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<RspQueenDefault<BaseEntity>>) proxyResult.result;
        }
        // Delegates to TopicNetMannager.exposeDiversion with the id and returns its Observable
        // without subscribing to it.
        return TopicNetMannager.exposeDiversion(diversionId);
    }

    /**
     * Holds the index given to setSelectedIndex; no other method here reads or changes it.
     */
    private int feedCount;

    @Override
    public void setSelectedIndex(int index) {
        feedCount = index;
    }

    @Override
    public int getSelectedIndex() {
        return feedCount;
    }

    /**
     * 推荐的页数标记
     */
    private int feedPage;
    /**
     * 最后滑动的位置
     */
    private int feedOffset;

    @Override
    public void setRecPage(int index) {
        feedPage = index;
    }

    @Override
    public int getRecPage() {
        return feedPage;
    }

    @Override
    public void setLastPosition(int index) {
        feedOffset = index;
    }

    @Override
    public int getLastPosition() {
        return feedOffset;
    }

    @Override
    public Observable<RspQueenData<VipAdPopopEntity>> requestVipAd(String filename) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filename}, this, changeQuickRedirect, false, 2766, new Class[]{String.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable<RspQueenData<VipAdPopopEntity>>) proxyResult.result;
        }
        // Delegates to the shared VipNetManager.instance with the given file name and returns its
        // Observable as is.
        return VipNetManager.instance.requestAdPopup(filename);
    }

    @Override
    public void updateRecItem(TopicRecEntity cTopicItem, int position) {
        if (PatchProxy.proxy(new Object[]{cTopicItem, new Integer(position)}, this, changeQuickRedirect, false, 2767, new Class[]{TopicRecEntity.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Inserts at position, shifting later items right; position must lie between 0 and the
        // current size.
        recs.add(position, cTopicItem);
    }

    @Override
    public void setRecPageCount(int mAdapterPosition) {
        if (PatchProxy.proxy(new Object[]{new Integer(mAdapterPosition)}, this, changeQuickRedirect, false, 2768, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Removes only when the position is inside the list; a position at or past the end is
        // ignored.
        if (recs.size() > mAdapterPosition) {
            recs.remove(mAdapterPosition);
        }
    }

}

/*
 * Keeps the hot-topic list in memory for TopicContract.HotListView. setHotList replaces the list
 * wholesale, while setHotListCache merges new entries in through mergeHotList, skipping any whose
 * activity_id is already held, so repeated loads keep first-seen order without repeats. getHotList
 * creates an empty list when none is held, and getLastRefreshTime reads the activity_id of the
 * last entry.
 */
package com.ralmevia.queen.topic.data;

import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.entity.hot.TopicHotListEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class TopicHotListStore implements TopicContract.HotListView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<TopicHotListEntity> hotList;

    @Override
    public void setHotList(List<TopicHotListEntity> list) {
        hotList = list;
    }

    @Override
    public void setHotListCache(List<TopicHotListEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 2774, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Created first because mergeHotList iterates and adds to hotList without a null check of
        // its own.
        if (hotList == null) {
            hotList = new ArrayList<>();
        }
        mergeHotList(list);
    }

    /**
     * 合并现有缓存和新请求的缓存
     */
    private void mergeHotList(List<TopicHotListEntity> cacheNew) {
        if (PatchProxy.proxy(new Object[]{cacheNew}, this, changeQuickRedirect, false, 2775, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (cacheNew == null) {
            return;
        }
        // Each new item is compared with every held item, including ones added earlier in this
        // loop, so repeats inside cacheNew are dropped too; e.g. held ids [5, 7] merged with [7,
        // 9, 9] gives [5, 7, 9].
        for (TopicHotListEntity newTopic : cacheNew) {
            boolean found = false;
            for (TopicHotListEntity exsit : hotList) {
                // A null new item matches nothing and is therefore appended; null held items are
                // passed over.
                if (newTopic != null && exsit != null && newTopic.activity_id == exsit.activity_id) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                hotList.add(newTopic);
            }
        }
    }

    @Override
    public List<TopicHotListEntity> getHotList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2776, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        if (hotList == null) {
            hotList = new ArrayList();
        }
        return hotList;
    }

    @Override
    public long getLastRefreshTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2777, new Class[0], Long.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).longValue();
        }
        if (hotList == null || hotList.size() == 0) {
            return 0;
        }
        // Takes the last entry's activity_id, or 0 when the list is null, empty or ends in null.
        TopicHotListEntity entity = hotList.get(hotList.size() - 1);
        return entity != null ? entity.activity_id : 0;
    }
}

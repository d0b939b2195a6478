/*
 * Holds the current user's topic list and its summary entity for TopicContract.TopicMylistView.
 * setTopicList stores a new first page and gives its first items color pairs by position,
 * appendTopicList adds later pages at the end, updateTopicItem inserts at an index, and
 * setMylistPage removes one item while lowering the summary's counts. getLastId reads the topic_id
 * of the last held item.
 */
package com.ralmevia.queen.topic.data;

import android.support.annotation.NonNull;

import com.ralmevia.queen.topic.TopicColorUtil;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicMylistEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class TopicMylistStore implements TopicContract.TopicMylistView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<TopicEntity> topics = new ArrayList<>();
    private TopicMylistEntity mylist;


    @Override
    public void setMylist(TopicMylistEntity mylistEntity) {
        mylist = mylistEntity;
    }

    @Override
    public TopicMylistEntity getMylistEntity() {
        return mylist;
    }

    @Override
    public void setTopicList(List<TopicEntity> topicList) {
        if (PatchProxy.proxy(new Object[]{topicList}, this, changeQuickRedirect, false, 2769, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Stored by reference, even when null, so the color assignment below changes the caller's
        // objects.
        topics = topicList;
        if (topicList != null) {
            // At most the first three items get colors, by index 0 to 2; e.g. a list of 2 gets
            // pairs 0 and 1, and a list of 10 gets pairs 0, 1 and 2. Items added by
            // appendTopicList get none here.
            int max = topicList.size() > 3 ? 3 : topicList.size();
            for (int i = 0; i < max; i++) {
                topicList.get(i).colors = TopicColorUtil.colorPairAt(i);
            }
        }
    }

    @Override
    public void appendTopicList(List<TopicEntity> topicList) {
        if (PatchProxy.proxy(new Object[]{topicList}, this, changeQuickRedirect, false, 2770, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Requires both topics and topicList to be non-null; items go to the end without removing
        // duplicates.
        topics.addAll(topicList);
    }

    @Override
    public void updateTopicItem(@NonNull TopicEntity topicItem, int position) {
        if (PatchProxy.proxy(new Object[]{topicItem, new Integer(position)}, this, changeQuickRedirect, false, 2771, new Class[]{TopicEntity.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Inserts rather than replaces, shifting later items right; position must lie between 0
        // and the current size.
        topics.add(position, topicItem);
    }

    @Override
    public void setMylistPage(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2772, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // A null list or a position at or past the end leaves both the list and the summary
        // unchanged.
        if (topics == null || topics.size() <= position) {
            return;
        } else {
            TopicEntity entity = topics.get(position);
            // Counts are lowered before the item is removed, e.g. all_count 10 and all_reply_count
            // 50, removing a topic with reply_num 8, gives 9 and 42.
            if (mylist != null) {
                mylist.all_count--;
                mylist.all_reply_count -= entity.reply_num;
            }

            topics.remove(position);
        }
    }

    @Override
    public List<TopicEntity> getTopicList() {
        return topics;
    }

    @Override
    public long getLastId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2773, new Class[0], Long.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).longValue();
        }
        if (topics == null || topics.size() == 0) {
            return 0;
        }
        // topic_id of the last item, or 0 when the list is null, empty or ends in null.
        TopicEntity entity = topics.get(topics.size() - 1);
        return entity != null ? entity.topic_id : 0;
    }

}

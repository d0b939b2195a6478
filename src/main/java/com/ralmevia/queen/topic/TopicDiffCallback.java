/*
 * Tells RecyclerView's DiffUtil how the feed changed between an old and a new list of
 * recommendation entries. Two entries are the same item when their topic id and user uid, joined
 * as "topicId_uid", match. An entry that is null or lacks topic_info or user_info never matches.
 * areContentsTheSame uses the same key test, so items that match are never reported as changed and
 * DiffUtil sends no change notifications for them.
 */
package com.ralmevia.queen.topic;

import android.support.v7.util.DiffUtil;

import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TopicDiffCallback extends DiffUtil.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both lists are kept by reference, not copied, so they must not be modified while DiffUtil is
     * calculating.
     */
    private final List<TopicRecEntity> oldList;
    private final List<TopicRecEntity> newList;

    public TopicDiffCallback(final List<TopicRecEntity> oldList, final List<TopicRecEntity> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3010, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }


        return oldList.size();
    }

    @Override
    public int getNewListSize() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }


        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 3012, new Class[]{Integer.class, Integer.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }


        // Also returns false when newItemPosition is past the end of newList. The old position is
        // not range-checked, so positions must stay below getOldListSize(), which DiffUtil
        // ensures.
        if (oldList == null || newList == null || oldList.get(oldItemPosition) == null || oldList.get(oldItemPosition).topic_info == null || oldList.get(oldItemPosition).user_info == null || newList.size() <= newItemPosition) {
            return false;
        }

        if (newList.get(newItemPosition) == null || newList.get(newItemPosition).topic_info == null || newList.get(newItemPosition).user_info == null) {
            return false;
        }

        // Example: topic 42 by user 7 gives "42_7". The underscore keeps topic 4 by user 27
        // ("4_27") from colliding with it.
        final String oldIdForAdapterPosition = oldList.get(oldItemPosition).topic_info.topic_id + "_" + oldList.get(oldItemPosition).user_info.uid;
        final String idForAdapterPosition = newList.get(newItemPosition).topic_info.topic_id + "_" + newList.get(newItemPosition).user_info.uid;
        return oldIdForAdapterPosition.equals(idForAdapterPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 3013, new Class[]{Integer.class, Integer.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }


        // Unlike areItemsTheSame, this method does not check newItemPosition against the size of
        // newList; DiffUtil only calls it for pairs that areItemsTheSame has already matched.
        if (oldList == null || newList == null || oldList.get(oldItemPosition) == null || oldList.get(oldItemPosition).topic_info == null || oldList.get(oldItemPosition).user_info == null) {
            return false;
        }
        if (newList.get(newItemPosition) == null || newList.get(newItemPosition).topic_info == null || newList.get(newItemPosition).user_info == null) {
            return false;
        }

        final String oldIdForAdapterPosition = oldList.get(oldItemPosition).topic_info.topic_id + "_" + oldList.get(oldItemPosition).user_info.uid;
        final String idForAdapterPosition = newList.get(newItemPosition).topic_info.topic_id + "_" + newList.get(newItemPosition).user_info.uid;
        return oldIdForAdapterPosition.equals(idForAdapterPosition);

    }
}

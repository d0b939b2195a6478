/*
 * Holds the state of one topic detail screen in memory: the detail entity, the reply and like
 * lists, two page numbers and two totals, all set and read through TopicContract.TopicDetailData.
 * The list setters replace a list only when given a non-null one, and the append methods add to
 * the held list in place, so a list returned by a getter is the same object that later appends
 * grow. getTopicId and getUid are derived from the lists rather than stored. Several methods first
 * pass their arguments to PatchProxy.proxy and return its result at once when it reports
 * isSupported.
 */
package com.ralmevia.queen.topic.data;

import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.entity.TopicDetailEntity;
import com.ralmevia.queen.topic.entity.TopicDetailLikeEntity;
import com.ralmevia.queen.topic.entity.TopicDetailReplyEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailStore implements TopicContract.TopicDetailData {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns immediately and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TopicDetailEntity detail;

    /**
     * Starts empty, so getters and appends work before any setReplyList call.
     */
    private List<TopicDetailReplyEntity> replies = new ArrayList<>();

    private List<TopicDetailLikeEntity> likes = new ArrayList<>();

    @Override
    public void setTopicDetail(TopicDetailEntity detailEntity) {
        detail = detailEntity;
    }

    @Override
    public TopicDetailEntity getTopicDetail() {
        return detail;
    }

    @Override
    public void setReplyList(List<TopicDetailReplyEntity> replyList) {
        // A null list is ignored and the previous list kept; a non-null one is stored by
        // reference, so later appendReplyList calls add into the caller's own list.
        if (replyList != null) {
            replies = replyList;
        }
    }

    @Override
    public void appendReplyList(List<TopicDetailReplyEntity> replyList) {
        if (PatchProxy.proxy(new Object[]{replyList}, this, changeQuickRedirect, false, 2759, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // Adds the new page to the end without removing duplicates; a null page is ignored.
        if (replies != null && replyList != null) {
            replies.addAll(replyList);
        }
    }

    @Override
    public List<TopicDetailReplyEntity> getReplyList() {
        return replies;
    }

    @Override
    public long getTopicId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2760, new Class[0], Long.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).longValue();
        }
        // No replies gives 0.
        if (replies == null || replies.size() == 0) {
            return 0;
        }
        // Reads the last reply's reply_info.reply_id, e.g. replies with ids 11, 12 and 15 give 15;
        // a null last entry or null reply_info also gives 0.
        TopicDetailReplyEntity entity = replies.get(replies.size() - 1);
        return entity != null && entity.reply_info != null ? entity.reply_info.reply_id : 0;
    }

    @Override
    public void setLikeList(List<TopicDetailLikeEntity> likeList) {
        if (likeList != null) {
            likes = likeList;
        }
    }

    @Override
    public void appendLikeList(List<TopicDetailLikeEntity> likeList) {
        if (PatchProxy.proxy(new Object[]{likeList}, this, changeQuickRedirect, false, 2761, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (likes != null && likeList != null) {
            likes.addAll(likeList);
        }
    }

    @Override
    public List<TopicDetailLikeEntity> getLikeList() {
        return likes;
    }

    @Override
    public long getUid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2762, new Class[0], Long.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).longValue();
        }
        // Returns the count of likes held, e.g. 20 after one page of 20 and 40 after appending
        // another; likes starts non-null and setLikeList ignores null, so size() is called without
        // a check.
        return likes.size();
    }

    /**
     * Page numbers kept for the caller; replyPage is written by setLikeStatus and read by
     * getReplyPage, and likePage is written by setLikePage.
     */
    private int replyPage;
    private int likePage;

    /**
     * 回复总数
     */
    private int replyCursor;
    /**
     * 赞总数
     */
    private int likeCursor;

    @Override
    public void setLikeStatus(int status) {
        replyPage = status;
    }

    @Override
    public int getReplyPage() {
        return replyPage;
    }

    @Override
    public void setLikePage(int likeStatus) {
        likePage = likeStatus;
    }

    @Override
    public int getLikePage() {
        return likePage;
    }

    @Override
    public void setReplyCount(int cursor) {
        // Stored as given; nothing here ties it to replies.size().
        replyCursor = cursor;
    }

    @Override
    public int getReplyTotal() {
        return replyCursor;
    }

    @Override
    public void setLikeCount(int cursor) {
        likeCursor = cursor;
    }

    @Override
    public int getLikeTotal() {
        return likeCursor;
    }
}

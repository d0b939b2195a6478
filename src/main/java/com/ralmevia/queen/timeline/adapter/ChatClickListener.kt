/*
 * Handles a tap on a feed item's open-chat button. When both the poster's user_info and the post
 * are present, it reports a tease event and opens a chat with the poster, then reports a chat
 * event on every click. On success the chat callback sets the item's open-chat flags, has the
 * holder's adapter rebind the row, and forwards to the adapter's onOpenChatCallback if set. On
 * failure it only forwards the failure.
 */
package com.ralmevia.queen.timeline.adapter

import android.view.View
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeedlistChat
import com.ralmevia.track.codegen.TrackBjFeedlistTease
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ChatClickListener constructor(
        private val detail: TimelineDetail,
        private val holder: TimelineFeedAdapter.ViewHolder
) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        // When a patch assigned to patchRedirect handles this click, PatchProxy reports it as
        // supported and the whole body is skipped, tracking included.
        if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 8601, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        if (detail.user_info != null && detail.post != null) {
            // 点击open chat按钮事件（feedlist_Tease）
            val bj_feedlist_tease = TrackBjFeedlistTease()
            bj_feedlist_tease.feed_id = detail.post.post_id.toString()
            bj_feedlist_tease.token = detail.token
            bj_feedlist_tease.uid = detail.post.uid.toString()
            TrackUtils.track(bj_feedlist_tease)
            val pageParam = ChatUiManager.ChatPageParam()
            pageParam.page_from = 7
            pageParam.item_id = detail.post.post_id
            // The callback reads holder.adapterPosition when it fires rather than at click time,
            // so a row that moved while the chat was opening is still the one refreshed.
            ChatUiManager.startChatWithCallback(v.context, detail.user_info.uid, pageParam, object : ChatUiManager.ChatResultCallback {
                var patchRedirect: ChangeQuickRedirect? = null
                override fun onSuccess() {
                    if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 8584, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                        return
                    }
                    // The open-chat flag is kept on the detail and, when present, on its post.
                    // Both are set before the row is rebound.
                    detail.isOpenChat = true
                    if (detail.post != null) {
                        detail.post.isOpenChat = true
                    }
                    holder.adapter.notifyItemChanged(holder.adapterPosition)
                    if (holder.adapter.onOpenChatCallback != null) {
                        holder.adapter.onOpenChatCallback!!.onSuccess()
                    }
                }

                override fun onFailure() {
                    if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 8585, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                        return
                    }
                    if (holder.adapter.onOpenChatCallback != null) {
                        holder.adapter.onOpenChatCallback!!.onFailure()
                    }
                }
            }, false)
        }
        // 点击open chat按钮事件
        val bj_feedlist_chat = TrackBjFeedlistChat()
        // This chat event is sent on every click, even when no chat was opened above; without a
        // post only the token is filled in.
        if (detail.post != null) {
            bj_feedlist_chat.feed_id = detail.post.post_id.toString()
            bj_feedlist_chat.uid = detail.post.uid.toString()
        }
        bj_feedlist_chat.token = detail.token
        TrackUtils.track(bj_feedlist_chat)
    }
}

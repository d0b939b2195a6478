/*
 * Click listener on a feed item's avatar that opens the poster's profile with the argument 3. When
 * a post is attached, it also reports a photo event with the post id and uid.
 */
package com.ralmevia.queen.timeline.adapter

import android.view.View
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeedlistPhoto
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class ProfileClickListener constructor(private val detail: TimelineDetail) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf<Any>(v), this, patchRedirect, false, 8574, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
            return
        }
        // Without user_info nothing happens. With user_info the profile opens even if post is
        // null, but the photo event needs the post's ids and is then skipped.
        if (detail.user_info != null) {
            ProfileNavigator.startFlutterProfile(v.context, detail.user_info.uid, 3)
            if (detail.post != null) {
                val bj_feedlist_photo = TrackBjFeedlistPhoto() // 点击user头像事件（feedlist_photo）
                bj_feedlist_photo.feed_id = detail.post.post_id.toString()
                bj_feedlist_photo.uid = detail.post.uid.toString()
                TrackUtils.track(bj_feedlist_photo)
            }
        }
    }
}

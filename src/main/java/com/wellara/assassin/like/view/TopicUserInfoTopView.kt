/*
 * Fills a header for a recommended topic's poster, binding nickname, zodiac, age, avatar and a
 * gender badge from the entity's user info, plus a formatted update time. Tapping the avatar opens
 * that user's profile and, when topic info is present, reports a tracking event.
 */
package com.wellara.assassin.like.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.chatui.utils.ChatTimeFormatter
import com.ralmevia.track.codegen.TrackBjLikemelistAvatarClick
import com.wellara.assassin.R
import com.ralmevia.queen.profile.ProfileNavigator
import com.wellara.assassin.topic.entity.TopicRecEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.common.util.ImageLoader
import kotlin.math.pow

class TopicUserInfoTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.like_top_info_layout, this)
    }

    /**
     * User fields are bound only when user_info is non-null, but the update time is formatted
     * either way.
     */
    fun refreshData(topicRecEntity: TopicRecEntity) {
        val userInfo = topicRecEntity?.user_info
        if(null != userInfo) {
            findViewById<TextView>(R.id.constellation).text = userInfo.zodiac
            findViewById<TextView>(R.id.nick_name).text = userInfo.nick
            findViewById<TextView>(R.id.age).text = userInfo?.age.toString()
            ImageLoader.load(userInfo?.portrait, findViewById<SimpleDraweeView>(R.id.avatar), R.drawable.default_head)
            // The listener captures this entity and userInfo. Each refreshData call therefore
            // replaces the previous listener with one bound to the new data.
            findViewById<SimpleDraweeView>(R.id.avatar).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ProfileNavigator.startFlutterProfile(context, userInfo.uid, 2)
                    // Without topic_info the profile still opens, but no tracking event is sent.
                    topicRecEntity?.topic_info?.let {
                        val trackEvent = TrackBjLikemelistAvatarClick()
                        trackEvent.obj_uid = userInfo.uid.toString()
                        trackEvent.obj_id = it.topic_id.toString()
                        trackEvent.active_id = it.activity_id.toString()
                        // from is "3" for like topics and "4" for every other topic.
                        trackEvent.`from` = if (it.isLikeTopic()) {
                            3
                        } else {
                            4
                        }.toString()
                        TrackUtils.track(trackEvent)
                    }
                }
            })

            // Any user not reported as female gets the male badge.
            if(userInfo.isFemale()) {
                findViewById<LinearLayout>(R.id.gender_bg).setBackgroundResource(R.drawable.female_icon_bg)
                findViewById<ImageView>(R.id.gender).setImageResource(R.drawable.female_white_icon)
            } else {
                findViewById<LinearLayout>(R.id.gender_bg).setBackgroundResource(R.drawable.male_icon_bg)
                findViewById<ImageView>(R.id.gender).setImageResource(R.drawable.male_white_icon)
            }
        }

        // Scale the timestamp up to 13 digits (milliseconds)
        val diff: Int = 13 - topicRecEntity.update_time.toString().length
        // A 10-digit value such as 1234567890 gives diff 3 and becomes 1234567890000, while values
        // of 13 or more digits are left alone. The result is written back into the entity, so
        // calling again on the same entity sees 13 digits and does not scale twice.
        if (diff > 0) {
            topicRecEntity.update_time *= 10.0.pow(diff).toLong()
        }
        val formatter = ChatTimeFormatter()
        var time = formatter.format(topicRecEntity.update_time)
        findViewById<TextView>(R.id.update_time).text = time
    }
}

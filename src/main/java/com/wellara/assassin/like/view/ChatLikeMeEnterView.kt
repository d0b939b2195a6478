/*
 * Shows an entry card for the likes-me page and opens the page registered under
 * LikeRouter.likeMePage() on any tap. The layout is inflated into this view in init. Callers then
 * pass data to refreshData whenever it changes. refreshData switches between a filled container
 * and an empty container, sets the count label, loads the avatar and toggles a red unread dot.
 */
package com.wellara.assassin.like.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.assassin.R
import com.wellara.assassin.like.LikeRouter
import com.wellara.assassin.like.LikeNavigator
import com.wellara.assassin.like.entity.LikeMeEnterEntity
import com.ralmevia.common.util.ImageLoader

class ChatLikeMeEnterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.like_me_enter_layout,this)
        setOnClickListener {
            LikeNavigator.open(context,LikeRouter.likeMePage())
        }
    }

    /**
     * Null data shows the empty container and hides the count and red dot. Otherwise the total
     * picks the visible container, the avatar loads from cover_portrait, and unread_num decides
     * whether the red dot shows.
     */
    fun refreshData(data: LikeMeEnterEntity?) {
        if(null == data) {
            findViewById<TextView>(R.id.like_num).text =""
            findViewById<ImageView>(R.id.like_red).visibility=View.INVISIBLE
            findViewById<FrameLayout>(R.id.like_me_container).visibility=View.INVISIBLE
            findViewById<FrameLayout>(R.id.like_me_none_container).visibility=View.VISIBLE
        } else {

            // Counts above 99 are capped in the label, so 150 shows as "99+" while 42 shows as
            // "42". A total of zero or less shows the empty container and leaves the label text as
            // it was.
            if(data.total > 99) {
                findViewById<FrameLayout>(R.id.like_me_container).visibility=View.VISIBLE
                findViewById<FrameLayout>(R.id.like_me_none_container).visibility=View.INVISIBLE
                findViewById<TextView>(R.id.like_num).text ="99+"
            } else if (data.total > 0) {
                findViewById<FrameLayout>(R.id.like_me_container).visibility=View.VISIBLE
                findViewById<FrameLayout>(R.id.like_me_none_container).visibility=View.INVISIBLE
                findViewById<TextView>(R.id.like_num).text =data.total.toString()
            } else {
                findViewById<FrameLayout>(R.id.like_me_none_container).visibility=View.VISIBLE
                findViewById<FrameLayout>(R.id.like_me_container).visibility=View.INVISIBLE
            }

           // The avatar is loaded for every non-null entity, whichever container is visible.
           ImageLoader.load(data.cover_portrait, findViewById<SimpleDraweeView>(R.id.like_me_avatar), R.drawable.default_head)

            // INVISIBLE rather than GONE keeps the dot's space in the layout, so nothing shifts
            // when it toggles.
            if(data.unread_num > 0) {
                findViewById<ImageView>(R.id.like_red).visibility=View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.like_red).visibility=View.INVISIBLE
            }
        }
    }
}

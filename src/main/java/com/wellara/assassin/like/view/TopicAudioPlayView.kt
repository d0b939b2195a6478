/*
 * Inflates the topic audio play layout into this RelativeLayout and adds nothing else: no state,
 * no listeners and no methods of its own.
 */
package com.wellara.assassin.like.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.wellara.assassin.R

class TopicAudioPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.topic_audio_play_layout, this)
    }
}

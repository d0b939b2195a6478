/*
 * Draws a fire icon whose image reflects a numeric level, with a progress overlay driven by a
 * fractional percent. setProgress picks one of five level drawables, and refreshPercent decides
 * whether the empty icon shows alongside fire_progress.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralmevia.queen.R
import kotlinx.android.synthetic.main.chat_fire_icon_layout.view.*

class ChatFireIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_fire_icon_layout, this)
        fire_empty.visibility = View.VISIBLE
    }

    // Levels are clamped to the available drawables: 0 or any negative uses level 1, and anything
    // from 5 up, such as 7, uses level 5.
    fun setProgress(level: Int) {
        if (level <= 1) {
            fire_empty.setImageResource(R.drawable.chat_fire_level_1)
        } else if (level == 2) {
            fire_empty.setImageResource(R.drawable.chat_fire_level_2)
        }  else if (level == 3) {
            fire_empty.setImageResource(R.drawable.chat_fire_level_3)
        }  else if (level == 4) {
            fire_empty.setImageResource(R.drawable.chat_fire_level_4)
        } else if (level >= 5) {
            fire_empty.setImageResource(R.drawable.chat_fire_level_5)
        }
    }

    // A percent of 0.5 keeps the empty icon and passes 0.5 to fire_progress, and exactly 1.0 hides
    // the empty icon. Values above 1.0 match no branch and change nothing.
    private fun refreshPercent(percent: Float) {

        if (percent <= 0) {
            fire_empty.visibility = View.VISIBLE
        } else if (percent < 1.0F) {
            fire_empty.visibility = View.VISIBLE
            fire_progress.refreshPercent(percent)
        } else if (percent == 1.0F){
            fire_empty.visibility = View.GONE
            fire_progress.refreshPercent(percent)
        }
    }
}

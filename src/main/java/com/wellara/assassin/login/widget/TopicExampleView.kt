/*
 * Inflates a topic example card and fills it from a TopicRecEntity: the label text, a small circle
 * that is hidden for the first three positions and otherwise shown at random about one time in
 * three at a random offset, and a background chosen by type.
 */
package com.wellara.assassin.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.wellara.assassin.R
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.util.ScreenUtils

class TopicExampleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.topic_example_layout, this)
    }

    /**
     * A type of 0 selects the normal background and any other value the small one; requestLayout
     * makes the circle's changed margins take effect.
     */
    public fun bindData(topic: TopicRecEntity, position: Int, type: Int) {
        findViewById<TextView>(R.id.topic_content).text = topic.topic_info?.activity_label
        if (position < 3) {
            findViewById<ImageView>(R.id.small_circle).visibility = View.GONE
        } else if (randomInRange(0, 3) == 1) {
            findViewById<ImageView>(R.id.small_circle).visibility = View.VISIBLE

            // The top margin falls between 0 and just under 30dp in pixels, the left margin
            // between 0 and 19 raw pixels.
            findViewById<ImageView>(R.id.small_circle).layoutParams.apply {
                (this as LayoutParams).topMargin = randomInRange(0, ScreenUtils.dpToPx(context, 30f))
                (this as LayoutParams).leftMargin = randomInRange(0, 20)
            }
        } else {
            findViewById<ImageView>(R.id.small_circle).visibility = View.GONE
        }
        if (type == 0)
            findViewById<ImageView>(R.id.ex_bg).setImageResource(R.drawable.topic_ex_normal_bg)
        else
            findViewById<ImageView>(R.id.ex_bg).setImageResource(R.drawable.topic_ex_small_bg)
        requestLayout()
    }

    /********
     * 取随意两个数之间的一个随机整数
     */
    private fun randomInRange(min: Int, max: Int): Int {
        // Truncation means max itself is never returned; for example, (0, 3) yields 0, 1 or 2.
        return (Math.random() * (max - min) + min).toInt()
    }
}

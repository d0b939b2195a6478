/*
 * Inflates a topic example card and fills it from a TopicRecEntity: the label text, a small circle
 * image that appears only for some positions at random offsets, and one of two backgrounds chosen
 * by type. Child views are fetched through findCachedView, which keeps findViewById results in a
 * lazily created map until clearViewCache empties it.
 */
package com.ralmevia.queen.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ralmevia.queen.R
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.util.ScreenUtils

import java.util.HashMap

import kotlin.jvm.JvmOverloads

class TopicExampleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.topic_example_layout, this)

    }

    fun bindData(topic: TopicRecEntity, position: Int, type: Int) {
        (findCachedView(R.id.topic_content) as TextView).text = topic.topic_info?.activity_label

        // Both branches set the circle's visibility, so rebinding a view to another position never
        // keeps the earlier state. Positions 0 to 2 always hide it.
        if (position < 3) {
            (findCachedView(R.id.small_circle) as ImageView).visibility = View.GONE
        } else {
            // 23333，从第4个开始1/3概率随机添加小泡泡语音
            if (random(0, 3) == 1) {
                (findCachedView(R.id.small_circle) as ImageView).visibility = View.VISIBLE
                // The margins below are written into the existing params object in place. The
                // requestLayout at the end of bindData makes them take effect.
                val params = (findCachedView(R.id.small_circle) as ImageView).layoutParams as FrameLayout.LayoutParams

                // The top margin ranges from 0 to just under 30dp converted to pixels. The left
                // margin is 0 to 19 raw pixels, with no dp conversion.
                params.topMargin = random(0, ScreenUtils.dpToPx(context, 30f))
                params.leftMargin = random(0, 20)
            } else {
                (findCachedView(R.id.small_circle) as ImageView).visibility = View.GONE
            }
        }
        if (type == 0) {
            (findCachedView(R.id.ex_bg) as ImageView).setImageResource(R.drawable.topic_ex_normal_bg)
        } else {
            (findCachedView(R.id.ex_bg) as ImageView).setImageResource(R.drawable.topic_ex_small_bg)
        }
        requestLayout()
    }

    /**
     * Returns an integer in [from, to) because Math.random() lies in [0, 1). For example,
     * random(0, 3) yields 0, 1 or 2 with about equal chance, so the check against 1 holds about a
     * third of the time.
     */
    private fun random(from: Int, to: Int): Int {
        return (Math.random() * (to - from) + from).toInt()
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * A lookup counts as a miss when the map has no entry or holds null. An id whose findViewById
     * returned null is therefore searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (viewCache!![id] == null) {
            val view = findViewById<View>(id)
            viewCache!![id] = view
            return view
        } else {
            return viewCache!![id]
        }
    }

    /**
     * 释放viewCache中缓存的View对象
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

}

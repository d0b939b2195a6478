/*
 * Lays out topic views in a horizontally scrolling grid of columns with random widths and top
 * margins. refreshData chains each view to earlier ones with RelativeLayout rules and routes taps
 * to onViewSelectListener unless playClickable is false. After 300 ms it scrolls toward the item a
 * third of the way into the list.
 */
package com.wellara.assassin.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.wellara.assassin.R
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.ResourceUtils
import kotlinx.android.synthetic.main.flow_random_scroll_layout.view.*

class FlowRandomScrollView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    // Inflating with this as root attaches the layout, so flow_container and flow_scroll resolve
    // from this view.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.flow_random_scroll_layout, this)
    }

    private var selectView: View? = null

    var onViewSelectListener: OnViewSelectListener? = null

    // When false, taps on topic views are ignored and the listener is not called.
    var playClickable = true

    // Null input does nothing. Each call appends views, and neighbours are found by child index,
    // so the rules match topic indices only while flow_container started empty.
    fun refreshData(topics: List<TopicRecEntity>?) {
        if (topics == null) return
        topics.indices.forEachIndexed { index, _ ->
            val topicView = TopicExampleView(context)
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // the first lineNum items alternate between a normal and a double random width
            when (index < lineNum) {
                true -> {
                    // Odd indices in the first column get twice the random part, e.g. 60dp plus
                    // 110px becomes 60dp plus 220px.
                    when (index % 2 == 0) {
                        true -> {
                            lp.width = ScreenUtils.dpToPx(context, 60f) + random(100, 120)
                            lp.topMargin = random(20, 50)
                        }
                        else -> {
                            lp.width = ScreenUtils.dpToPx(context, 60f) + random(100, 120) * 2
                            lp.topMargin = random(20, 50)
                        }
                    }
                }
                else -> {
                    lp.width = ScreenUtils.dpToPx(context, 60f) + random(100, 120)
                    lp.topMargin = random(20, 50)
                }
            }
            // items are laid out in columns of lineNum, each column to the right of the previous one
            if (index - lineNum >= 0) {
                val view = flow_container.getChildAt(index - lineNum)
                lp.addRule(RelativeLayout.RIGHT_OF, view.id)
            }
            if (index - 1 >= 0) {
                when (index < lineNum) {
                    true -> {
                        val view = flow_container.getChildAt(index - 1)
                        lp.addRule(RelativeLayout.BELOW, view.id)
                    }
                    else -> {
                        if (index % lineNum != 0) {
                            val view = flow_container.getChildAt(index - 1)
                            lp.addRule(RelativeLayout.BELOW, view.id)
                        }
                    }
                }
            }
            topicView.layoutParams = lp
            topicView.id = View.generateViewId()
            topicView.bindData(topics[index], index, 0)
            flow_container.addView(topicView)
            topicView.setOnClickListener {
                when (playClickable) {
                    false -> return@setOnClickListener
                    true -> {}
                }
                topicView.requestLayout()
                selectView = topicView
                onViewSelectListener?.onViewSelectListener(topics[index], topicView, index)
            }
        }
        // scroll so that the item at a third of the list sits at the middle of the screen
        flow_scroll.postDelayed({
            val child = flow_container.getChildAt(topics.size / 3) ?: return@postDelayed
            // Subtracting half the screen width puts the child's left edge at the screen centre.
            // For 9 topics the child is index 3, the top of the second column.
            flow_scroll.smoothScrollTo(child.left - ResourceUtils.getDisplayMetrics().widthPixels / 2, 0)
        }, 300)
    }

    private val lineNum = 3

    // Truncation gives min up to max minus one, e.g. random(100, 120) ranges from 100 to 119
    // pixels.
    private fun random(min: Int, max: Int) = (min + Math.random() * (max - min)).toInt()

    interface OnViewSelectListener {
        fun onViewSelectListener(topic: TopicRecEntity, view: View, position: Int)
    }
}

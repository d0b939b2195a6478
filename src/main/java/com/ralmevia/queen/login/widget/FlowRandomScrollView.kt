/*
 * A RelativeLayout that lays out one topic card per entry in a grid three rows tall, filled column
 * by column, inside a horizontal scroller. Cards get random widths and top margins. refreshData
 * builds the cards and wires their taps to the listener, then scrolls part-way along after a
 * delay. Views are looked up through findCachedView, which keeps each lookup result in a shared
 * map.
 */
package com.ralmevia.queen.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import com.ralmevia.queen.R
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

/**
 * 流随机滚动ScrollView
 */
class FlowRandomScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var selectView: View? = null    //被选中的view
    /**
     * Lookup results keyed by view id; created lazily on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Number of rows; card i goes to column i / 3 and row i % 3.
     */
    private val lineNum: Int = 3
    private var playClickable: Boolean = true

    private var onViewSelectListener: OnViewSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.flow_random_scroll_layout, this)
    }

    /**
     * 设置数据
     */
    fun refreshData(topics: List<TopicRecEntity>?) {
        // A null list adds nothing and skips the scroll.
        topics ?: return
        for (i in 0 until topics.size) {
            val topicView = TopicExampleView(context)
            //处理layoutParams
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            //前三个视图中，奇数位置的宽度加倍
            if (i < lineNum) {
                // Widths are 60dp plus a random pixel amount from 100 to 119; only card 1 gets
                // that amount twice, e.g. 60dp + 2*110 = 60dp + 220px.
                if (i % 2 == 0) {
                    layoutParams.width = ScreenUtils.dpToPx(context, 60f) + random(100, 120)
                    layoutParams.topMargin = random(20, 50)
                } else {
                    layoutParams.width = ScreenUtils.dpToPx(context, 60f) + random(100, 120) * 2
                    layoutParams.topMargin = random(20, 50)
                }
            } else {
                layoutParams.width = ScreenUtils.dpToPx(context, 60f) + random(100, 120)
                layoutParams.topMargin = random(20, 50)
            }
            //从第二列起放在前一列同行视图的右侧
            if (i - lineNum >= 0) {
                val lastBottomView = (findCachedView(R.id.flow_container) as RelativeLayout).getChildAt(i - lineNum)
                layoutParams.addRule(RIGHT_OF, lastBottomView.id)
            }
            //不是每列第一个的视图放在前一个视图下方
            if (i - 1 >= 0 && i < lineNum) {
                val lastTopView = (findCachedView(R.id.flow_container) as RelativeLayout).getChildAt(i - 1)
                layoutParams.addRule(BELOW, lastTopView.id)
            } else if (i - 1 >= 0 && i % lineNum != 0) {
                val lastTopView = (findCachedView(R.id.flow_container) as RelativeLayout).getChildAt(i - 1)
                layoutParams.addRule(BELOW, lastTopView.id)
            }
            topicView.layoutParams = layoutParams
            // The id is set before the card is added so that later cards can reference it in
            // RIGHT_OF and BELOW rules.
            topicView.id = View.generateViewId()
            //设置数据
            topicView.bindData(topics[i], i, 0)
            //添加到容器
            (findCachedView(R.id.flow_container) as RelativeLayout).addView(topicView)
            //点击事件
            val position = i
            topicView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (playClickable) {
                        // Taps are ignored while playClickable is false; otherwise the tapped card
                        // becomes selectView and the listener gets its topic, view and index.
                        topicView.requestLayout()
                        selectView = topicView
                        onViewSelectListener?.apply { onViewSelectListener(topics[position], topicView, position) }
                    } else {
                        return
                    }
                }
            })
        }
        //滚动居中
        (findCachedView(R.id.flow_scroll) as HorizontalScrollView).postDelayed(object : Runnable {
            override fun run() {
                val childView = findCachedView(R.id.flow_scroll) as HorizontalScrollView
                // Targets the card at index size / 3, e.g. card 3 for 9 topics, which is the top
                // of the second column. It returns if no such child exists.
                val view = (findCachedView(R.id.flow_container) as RelativeLayout).getChildAt(topics.size / 3) ?: return
                // Moves that card's left edge to the middle of the screen.
                childView.smoothScrollTo(view.left - AppContextHolder.getDisplayMetrics().widthPixels / 2, 0)
            }
        }, 300)

    }

    private fun random(min: Int, max: Int): Int {
        // Truncates a value in [min, max), so max itself is never returned.
        return (Math.random() * (max - min) + min).toInt()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        // A null result is stored but still counts as a miss, so it is looked up again next time.
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    /**
     * Needed if the layout's views are replaced, because otherwise stale references are returned.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    interface OnViewSelectListener {
        fun onViewSelectListener(topic: TopicRecEntity, view: View, position: Int)
    }
}

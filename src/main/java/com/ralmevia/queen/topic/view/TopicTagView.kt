/*
 * Shows up to three topic labels in a row: the constructor inflates the tag layout into this
 * frame, and each setData call clears its container and adds one TopicTagItem per entry, so
 * repeated calls replace the old tags.
 */
package com.ralmevia.queen.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ralmevia.queen.R
import com.ralmevia.queen.topic.entity.TopicLabelsEntity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

class TopicTagView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.topic_tag_layout, this)
    }

    /**
     * 显示数据（最多显示 3 个标签）
     */
    fun setData(datas: List<TopicLabelsEntity>?) {
        // Clearing before the null or empty check means such input leaves the row empty rather
        // than showing stale tags.
        findViewById<LinearLayout>(R.id.container).removeAllViews()
        if (datas == null||datas.isEmpty()) return
        val size = datas.size
        // Example: five labels give indices 0 to 2, and two labels give 0 and 1.
        for (i in 0 until Math.min(size, 3)) {
            val tagItemView = TopicTagItem(context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The 11dp gap is added only before the second and later tags, so the first sits flush
            // at the start.
            if (i>0) params.leftMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 11.0f)
            tagItemView.layoutParams = params
            tagItemView.setData(datas[i])
            findViewById<LinearLayout>(R.id.container).addView(tagItemView)
        }
    }
}

/*
 * Shows up to three topic labels in one row. Each setData call builds a fresh TopicTagItem for
 * each shown label and adds it to the inflated container.
 */
package com.wellara.assassin.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.wellara.assassin.R
import com.wellara.assassin.topic.entity.TopicLabelsEntity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.ResourceUtils

/**
 * @description: 话题标签列表View
 */
class TopicTagView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.topic_tag_layout, this)
  }

  fun setData(datas: List<TopicLabelsEntity>?) {
    val container = findViewById<LinearLayout>(R.id.container)
    // Clearing first keeps repeated calls from piling up chips, and null or empty input leaves the
    // row blank.
    container.removeAllViews()
    if (datas == null || datas.isEmpty()) {
      return
    }

    for (i in 0 until datas.size.coerceAtMost(3)) {
      val item = TopicTagItem(context)
      val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
      // Chips after the first get an 11dp left gap, so five labels show only three chips, with
      // gaps of 0, 11 and 11dp.
      if (i > 0) lp.leftMargin = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 11f)
      item.layoutParams = lp
      item.setData(datas[i])
      container.addView(item)
    }
  }
}

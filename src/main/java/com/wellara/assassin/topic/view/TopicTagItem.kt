/*
 * Inflates one topic label chip and paints it from a TopicLabelsEntity. The entity's background
 * and text colors override the layout defaults only when they are non-empty, and its text always
 * fills the title.
 */
package com.wellara.assassin.topic.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.wellara.assassin.R
import com.wellara.assassin.topic.entity.TopicLabelsEntity

/**
 * @description: 话题标签item
 */
class TopicTagItem @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.toipic_tag_item_assassin, this)
  }

  fun setData(entity: TopicLabelsEntity?) {
    val container = findViewById<FrameLayout>(R.id.layout)
    val title = findViewById<TextView>(R.id.title)
    // mutate() keeps the color change from spreading to other views that share this background
    // resource. The layout's background must be a GradientDrawable, or this cast throws.
    val drawable = container.background.mutate() as GradientDrawable
    if (!TextUtils.isEmpty(entity?.bg_color)) {
      drawable.setColor(Color.parseColor(entity!!.bg_color))
    }
    if (!TextUtils.isEmpty(entity?.text_color)) {
      title.setTextColor(Color.parseColor(entity!!.text_color))
    }
    // A null entity leaves both colors unchanged and the title empty.
    title.text = entity?.text
  }
}

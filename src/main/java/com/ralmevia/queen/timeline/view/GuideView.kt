/*
 * Inflates a guide overlay: an image plus a CircleView hole. Its source (HOME or FEED) and style
 * come from XML attributes. The setters change the image, the hole's position and the margin of
 * the guide line. A tap hides the overlay and saves a preference flag chosen by the source, so the
 * guide counts as shown.
 */
package com.ralmevia.queen.timeline.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.queen.R
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.base.utils.prefs.PrefsUtils
import kotlinx.android.synthetic.main.guide_layout.view.*

public class GuideView : LinearLayout {

  // Holds HOME or FEED. It picks the image and the preference key.
  private var mFrom = 1
  private var NewStyle: Boolean = false

  companion object {
    public const val HOME = 0
    public const val FEED = 1
  }

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.guide_layout, this)
    // Index 0 is the source, defaulting to FEED. Index 1 is the new-style flag, defaulting to
    // false.
    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.GuideView, defStyleAttr, 0)
    mFrom = typedArray.getInt(0, FEED)
    NewStyle = typedArray.getBoolean(1, false)
    typedArray.recycle()
    // FEED saves "guide_feed". Any other source saves "guide_voice".
    container.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        visibility = View.GONE
        // Remember that this guide has been shown
        PrefsUtils.booleanPreference(if (mFrom == FEED) "guide_feed" else "guide_voice", false).set(true)
      }
    })
    // These setters run after the inflate because they use the inflated child views.
    setGuideFrom(mFrom)
    setNewStyle(NewStyle)
  }

  fun setGuideFrom(from: Int) {
    this.mFrom = from
    when (from) {
      HOME -> {
        FrescoImageLoader.setResourceImage(image, R.drawable.voice_guide);
      }
      // FEED also moves the hole to 23dp. HOME keeps CircleView's 35dp default, and any other
      // value leaves the image and hole unchanged.
      FEED -> {
        FrescoImageLoader.setResourceImage(image, R.drawable.feed_guide);
        (circle as CircleView).setY(ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 23f))
      }
    }
  }

  // Both branches set the hole margin to 33dp. Only the new style also sets the guide line's right
  // margin, to 90 raw pixels rather than dp.
  fun setNewStyle(isNewStyle: Boolean) {
    if (isNewStyle) {
      (guide_line_img.layoutParams as RelativeLayout.LayoutParams).rightMargin = 90
      (circle as CircleView).setCx(33)
    } else {
      (circle as CircleView).setCx(33)
    }
  }

  // Calling this after setNewStyle overrides its values. With 4 tabs, the hole margin is 35dp and
  // the line margin 32dp; otherwise they are 88dp and 86dp.
  fun setIs4Tab(is4Tab: Boolean) {
    if (is4Tab) {
      (guide_line_img.layoutParams as RelativeLayout.LayoutParams).rightMargin = ScreenUtils.dpToPx(context, 32f)
      (circle as CircleView).setCx(35)
    } else {
      (guide_line_img.layoutParams as RelativeLayout.LayoutParams).rightMargin = ScreenUtils.dpToPx(context, 86f)
      (circle as CircleView).setCx(88)
    }
  }

}

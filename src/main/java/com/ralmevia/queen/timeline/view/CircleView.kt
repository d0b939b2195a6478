/*
 * Draws a half-transparent black layer the size of the screen, with a fully transparent circle cut
 * out of it, so the content under the hole stays visible. The circle's centre is set from outside:
 * setCx gives a right margin in dp and setY gives the y position in pixels.
 */
package com.ralmevia.queen.timeline.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

public class CircleView : View {

  private var paintCircle: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

  private var paintRect: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var margin: Int = 0
  /**
   * The y position is in pixels. It defaults to 35dp and setY replaces it.
   */
  private var circleY = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 35f)

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
  }

  @SuppressLint("DrawAllocation")
  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    // Drawing into an offscreen layer makes SRC_OUT clear only this layer's pixels and not what
    // sits beneath, so the hole shows through. With a null canvas, nothing is drawn.
    val saved: Int? = if (canvas != null) canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), null) else null
    paintRect.color = Color.parseColor("#80000000")

    // Dim the whole screen, then cut a transparent circle out of it
    val floatCanvasRect = Rect(0, 0, ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()), ScreenUtils.getScreenHeight(AppContextHolder.getAppContext()))
    canvas?.drawRect(floatCanvasRect, paintRect)
    // SRC_OUT keeps the source only where the destination is empty. A transparent source drawn
    // over the dim rectangle therefore leaves alpha 0 inside the circle.
    val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    paintCircle.xfermode = porterDuffXfermode

    // The centre is measured from the screen's right edge. For example, setCx(33) puts the centre
    // 33dp left of the screen's right edge, after dpToPx turns 33dp into pixels.
    val cx = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()) - ScreenUtils.dpToPx(AppContextHolder.getAppContext(), margin.toFloat());


    val radius = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 22f)
    paintCircle.color = Color.TRANSPARENT
    canvas?.drawCircle(cx.toFloat(), circleY.toFloat(), radius.toFloat(), paintCircle)
    // The xfermode is cleared so the shared paint does not keep SRC_OUT once this draw is done.
    paintCircle.xfermode = null
    if (saved != null) {
      canvas?.restoreToCount(saved)
    }
  }

  /**
   * This only stores the margin and does not invalidate. The new x is used on the next draw.
   */
  public fun setCx(rightMargin: Int) {
    margin = rightMargin
  }

  fun setY(y: Int) {
    circleY = y
    postInvalidate()
  }
}

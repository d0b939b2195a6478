package com.ralmevia.queen.gift.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * 礼物分页的圆点指示器：当前页用选中色，其余用默认色；只有一页时不画。
 */
class ViewPagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * A radius of 3dp with 8dp between centres leaves 2dp between neighbouring dots.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    /**
     * Both colours start at 0, which is transparent, so dots stay invisible until the colours are
     * set.
     */
    private var defaultColor = 0
    private var selectedColor = 0
    private var pageCount = 0
    private var current = 0

    fun setDefaultColor(color: Int) {
        defaultColor = color
        invalidate()
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setPageCount(count: Int) {
        pageCount = count
        // Keeps current inside the new page range.
        if (current >= count) current = 0
        invalidate()
    }

    fun setViewPager(viewPager: ViewPager) {
        current = viewPager.currentItem
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                current = position
                invalidate()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount <= 1) return
        // Dots are centred. With 4 pages, density 2 and a 200px width, total is 48px and the
        // centres fall at 76, 92, 108 and 124.
        val total = (pageCount - 1) * spacing
        var x = (width - total) / 2
        val y = height / 2f
        for (i in 0 until pageCount) {
            paint.color = if (i == current) selectedColor else defaultColor
            canvas.drawCircle(x, y, radius, paint)
            x += spacing
        }
    }
}

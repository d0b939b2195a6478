/*
 * Draws a fixed drawable as a fill gauge that reveals only the bottom fraction of the bitmap set
 * by refreshPercent. refreshPercent clamps the value and schedules a redraw, and onDraw then clips
 * the canvas before drawing the bitmap at the top-left at its own pixel size.
 */
package com.ralmevia.queen.chat.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View

import com.ralmevia.queen.R

/**
 * 聊天页面：聊天火焰进度View
 */
class ChatFireProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mBitPaint:Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var mBitmap: Bitmap
    /**
     * Fraction of the bitmap height to show, always kept in 0..1 by refreshPercent; starts at 0,
     * so nothing is visible until it is set.
     */
    private var mPercent:Float = 0f

    init {
        initPaint()
        initBitmap()
    }

    private fun initPaint() {
        mBitPaint.isFilterBitmap = true
        mBitPaint.isDither = true
    }

    private fun initBitmap() {
        // The cast needs the resource to be a BitmapDrawable, otherwise construction throws a
        // ClassCastException.
        mBitmap = (resources.getDrawable(R.drawable.chat_fire_level_5,null) as BitmapDrawable).bitmap
    }

    fun refreshPercent(percent:Float) {
        // Out-of-range input is clamped, for example -0.2 becomes 0 and 1.5 becomes 1.
        mPercent = when {
            percent < 0 -> {
                0f
            }
            percent > 1 -> {
                1f
            }
            else -> {
                percent
            }
        }
        // postInvalidate can be called from any thread and leads to a later onDraw with the new
        // value.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The clip keeps the rows from height minus height times percent down to the bottom. With
        // a height of 100 and a percent of 0.3, rows 70 to 100 are kept. At 0 the rectangle has no
        // height, so nothing is drawn.
        if(mPercent != 1f) {
            //需要显示一部分
            canvas?.clipRect(0f, mBitmap.height.toFloat() - mBitmap.height * mPercent, mBitmap.width.toFloat(), mBitmap.height.toFloat())
        }
        canvas?.drawBitmap(mBitmap, 0f, 0f, mBitPaint)
    }

}

/*
 * A `FrameLayout` that times how long it stays attached to a window and reports that exposure time
 * to an optional listener. The attach and detach hooks call the public `item…` methods, which can
 * also be called directly.
 */
package com.ralmevia.queen.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class BaseListItemFrameLayout : FrameLayout {

    private var attachTime:Long = 0
    var stateChangeListener:OnViewAttachStateChangeListener ?= null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    /**
     * 记录曝光开始时间并通知监听器
     */
    fun itemAttachedToWindow(){
        // With no listener, no start time is recorded. A listener set after attaching therefore
        // gets no duration on the next detach, because `attachTime` is still 0.
        if(stateChangeListener != null){
            attachTime = System.currentTimeMillis()
            stateChangeListener?.onAttachedToWindow()
        }
    }

    /**
     * 上报自上次附加以来的曝光时长并重置计时
     */
    fun itemDetachedFromWindow(){
        if(stateChangeListener != null ){
            // For example, attaching at 1000 ms and detaching at 4500 ms reports 3500.
            if(attachTime > 0){
                stateChangeListener?.onDetachedFromWindow((System.currentTimeMillis() - attachTime))
            }
            // The reset means a second detach without a new attach reports nothing.
            attachTime = 0
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        itemAttachedToWindow()
    }



    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        itemDetachedFromWindow()
    }

    interface OnViewAttachStateChangeListener{
        fun onAttachedToWindow()
        fun onDetachedFromWindow(exposureTime:Long)
    }
}

/*
 * Polls on a Handler to catch a download that has started but still shows zero progress, and
 * reports it through CheckListener.onTimeOut. startCheck builds the Handler through init, cancels
 * any queued check, posts a delayed TYPE_DEAL message and stores the listener. Each delivered
 * message reads BgmStatusManager's progress, play id and download start time, then either fires
 * the timeout or posts itself again. clear cancels queued checks and drops the Handler, so a later
 * startCheck builds a new one.
 */
package com.ralmevia.queen.song.manager

import android.os.Handler
import android.os.Message
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

//Handler定时检查下载是否超时仍没有进度
class CheckDownLoadManager {
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        var TYPE_DEAL = 1
        /**
         * If startCheck is called when the download starts, checks run about every 1000 ms, and
         * the timeout fires on the first check that finds more than 3000 ms elapsed since
         * downStartTime, so around the third or fourth check.
         */
        var DELAY_TIME: Long = 1000
        var RETRY_TIME_LENGTH: Long = 3000
    }
    
    /**
     * Stays null until init runs and again after clear; while it is null, sendCheckMsg and
     * removeMsg do nothing.
     */
    var mHandler: Handler? = null
    private var mCallBack: CheckListener? = null
    
    fun init() {
        // When a redirect is installed and PatchProxy reports the call as supported, the body
        // below is skipped; the same gate, with its own number, opens every method in these files.
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7110, arrayOf<Class<*>>(), Void::class.java)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        
        // The Handler is created only once, so repeated startCheck calls reuse it; Handler() binds
        // to the calling thread's Looper, so init must run on a thread that has one.
        if (mHandler == null) {
            mHandler = Handler(Handler.Callback { message ->
                if (changeQuickRedirect != null) {
                    val patchProxyResult1 = PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 7123, arrayOf<Class<*>>(Message::class.java), Boolean::class.javaObjectType)
                    if (patchProxyResult1.isSupported) {
                        return@Callback patchProxyResult1.result as Boolean
                    }
                }
                
                if (message.what == TYPE_DEAL) {
                    // The loop ends without rescheduling when no listener is set, progress has
                    // left 0, no play id is above 0, or no start time is recorded; only a download
                    // stuck at zero keeps polling.
                    if (mCallBack != null && BgmStatusManager.getInstance().currentProgress == 0f && BgmStatusManager.getInstance().getCurrentPlayId() > 0 && BgmStatusManager.getInstance().downStartTime > 0) {
                        if (System.currentTimeMillis() - BgmStatusManager.getInstance().downStartTime > RETRY_TIME_LENGTH) {
                            mCallBack!!.onTimeOut()
                            // After reporting, no further check is queued, and any TYPE_DEAL
                            // message still pending is discarded.
                            removeMsg()
                        } else {
                            sendCheckMsg()
                        }
                    }
                }
                // Returning false lets the Handler also pass the message on to its own
                // handleMessage.
                false
            })
        }
    }
    
    fun startCheck(callBack: CheckListener) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(callBack), this,
                    changeQuickRedirect, false, 7111, arrayOf<Class<*>>(CheckListener::class.java),
                    Void::class.java)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        
        init()
        // Cancelling first keeps a single check loop running when startCheck is called again.
        removeMsg()
        sendCheckMsg()
        // The listener is stored after posting; the first check runs only DELAY_TIME later.
        mCallBack = callBack
    }
    
    private fun sendCheckMsg() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect,
                    false, 7112, arrayOf<Class<*>>(), Void::class.java)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        
        if (mHandler != null) {
            mHandler!!.sendEmptyMessageDelayed(TYPE_DEAL, DELAY_TIME)
        }
    }
    
    fun removeMsg() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this,
                    changeQuickRedirect, false, 7113, arrayOf<Class<*>>(), Void::class.java)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        
        if (mHandler != null) {
            mHandler!!.removeMessages(TYPE_DEAL)
        }
    }
    
    fun clear() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this,
                    changeQuickRedirect, false, 7114, arrayOf<Class<*>>(), Void::class.java)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        
        removeMsg()
        mHandler = null
    }
    
   
    interface CheckListener {
        /**
         * 超时
         */
        fun onTimeOut()
    }
}

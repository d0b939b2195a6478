/*
 * Runs a video call on top of an activity, using a single FaceTimeVideoView as both the push and
 * pull surface of a FaceTimeVideoManager and adding it to the given root view. Subclasses supply
 * startHeart, and stopHeart cancels the roomHeart subscription. Push start, call end and
 * phone-call handling all start or stop that heartbeat alongside the streams. The class registers
 * itself as a lifecycle observer, so when the activity is destroyed it unregisters the phone
 * listener, releases the video manager and clears subscriptions and listeners.
 */
package com.ralmevia.facetime

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.media.AudioManager
import android.support.v7.app.AppCompatActivity
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.view.ViewGroup
import com.ralmevia.facetime.listener.HeartListener
import com.ralmevia.facetime.view.FaceTimeVideoView
import com.quavatro.ingkee.logger.Logger
import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class FaceTimeManager(mRootView: ViewGroup, private val mActivity: AppCompatActivity) :
    LifecycleObserver {
    open var mSubscription: CompositeSubscription = CompositeSubscription()
    /**
     * Kept free of duplicates by addHeartListener and emptied in onDestroy.
     */
    var mLinkHeartListeners: MutableList<HeartListener<Any?>> = mutableListOf()

    private val mFaceTimeVideoView: FaceTimeVideoView =
        FaceTimeVideoView(mActivity)

    var faceTimeVideoManager: FaceTimeVideoManager? = null

    private var mPhoneStateListener: CustomPhoneStateListener? = null

    init {
        mActivity.lifecycle.addObserver(this)
        faceTimeVideoManager = FaceTimeVideoManager(mActivity)
        // The same view receives both the local push and the remote pull stream.
        faceTimeVideoManager!!.attachPushView(mFaceTimeVideoView)
        faceTimeVideoManager!!.attachPullView(mFaceTimeVideoView)
        mRootView.addView(mFaceTimeVideoView)
        // The listener is registered here and removed with listen(LISTEN_NONE) in onDestroy.
        registerPhoneStateListener()
        //音量键默认调节媒体音量
        mActivity.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    fun initPushSmallWH(width: Int, height: Int, rightMargin: Int, topMargin: Int) {
        mFaceTimeVideoView.initSmallWH(width, height, rightMargin, topMargin)
    }

    fun startPushStream(pushAddr: String) {
        faceTimeVideoManager?.startPushStream(pushAddr)
        startHeart()
    }

    fun startPushStreamPreview(pushAddr: String) {
        // Unlike startPushStream, this first switches the view to full push layout and stops the
        // preview.
        stopPreview()
        faceTimeVideoManager?.startPushStream(pushAddr)
        startHeart()
    }

    fun startPullStream(pullAddr: String) {
        faceTimeVideoManager?.startPullStream(pullAddr)

    }

    fun stopPreview() {

        mFaceTimeVideoView.setFullPushLayout()
        faceTimeVideoManager?.stopPreview()
    }

    fun startPreview() {
        faceTimeVideoManager?.startPreview()
    }


    /**
     * Stops both streams but restarts the local preview, so the camera stays live after the call
     * ends.
     */
    fun endFaceTime() {
        faceTimeVideoManager?.stopPushStream()
        faceTimeVideoManager?.stopPullStream()
        faceTimeVideoManager?.startPreview()
        stopHeart()
    }

    abstract fun startHeart()

    /**
     * stopHeart does not null this field, so it keeps the unsubscribed Subscription until it is
     * reassigned.
     */
    var roomHeart: Subscription? = null
    fun stopHeart() {//停止直播心跳
        Logger.log("stopSgHeart 心跳停止")
        if (roomHeart != null) roomHeart!!.unsubscribe()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregistering first means no later call-state callback can pause or resume the manager
        // after release.
        mPhoneStateListener?.let {
            (mActivity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)
                ?.listen(it, PhoneStateListener.LISTEN_NONE)
        }
        mPhoneStateListener = null
        faceTimeVideoManager?.release()
        stopHeart()
        mSubscription.clear()
        mLinkHeartListeners.clear()
    }

    fun addHeartListener(heartListener: HeartListener<Any?>) {
        // Adding a listener that is already registered does nothing.
        if (heartListener !in mLinkHeartListeners) mLinkHeartListeners.add(heartListener)
    }

    fun removeHeartListener(heartListener: HeartListener<Any?>) {
        mLinkHeartListeners.remove(heartListener)
    }

    private fun registerPhoneStateListener() {
        val customPhoneStateListener = CustomPhoneStateListener()
        mPhoneStateListener = customPhoneStateListener
        val telephonyManager =
            mActivity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        telephonyManager?.listen(customPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    inner class CustomPhoneStateListener : PhoneStateListener() {
        /**
         * Set only on RINGING, so IDLE resumes only a pause this listener caused. An outgoing call
         * goes OFFHOOK without ringing and pauses nothing.
         */
        private var pauseByPhone = false

        override fun onServiceStateChanged(serviceState: ServiceState) {
            super.onServiceStateChanged(serviceState)

        }

        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            when (state) {
                // Restarts the heartbeat and resumes video, then clears the flag so later IDLE
                // events are ignored.
                TelephonyManager.CALL_STATE_IDLE -> if (pauseByPhone) {
                    Logger.log("电话挂断")
                    startHeart()
                    pauseByPhone = false
                    faceTimeVideoManager?.resume()
                }
                // Stops the heartbeat and pauses video while the phone rings.
                TelephonyManager.CALL_STATE_RINGING -> {
                    Logger.log("电话响铃")
                    stopHeart()
                    faceTimeVideoManager?.pause()
                    pauseByPhone = true
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                }
                else -> {
                }
            }
        }
    }

    companion object {
        const val HEART_PERIOD = 2
    }
}

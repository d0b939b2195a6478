/*
 * Provides the call control bar for a one-to-one voice session. It inflates its layout, wires the
 * speaker and mute buttons to the audio manager of a bound SocialGameService, and runs a countdown
 * that reports each tick, updates the time text and starts warning animations. Until bindService
 * is called, service is null and button clicks change nothing. Binding registers the view as a
 * headset listener. Detaching stops the timer and animations, unregisters the listener and drops
 * the service.
 */
package com.wellara.assassin.voice_connection.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wellara.assassin.R
import com.wellara.assassin.util.CommonUtils
import com.wellara.assassin.util.RxCountDown
import com.ralmevia.facetime.listener.HeadSetStatesListener
import com.wellara.assassin.voice_connection.service.CallStateHolder
import com.wellara.assassin.voice_connection.service.SocialGameAudioManager
import com.wellara.assassin.voice_connection.service.SocialGameService
import java.util.Locale

class Link1V1ControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), HeadSetStatesListener {

    /**
     * Holds only the most recent timer; start cancels the previous one before replacing it, so two
     * countdowns never update the text at once.
     */
    private var countDownTimer: CountDownTimer? = null
    private var service: SocialGameService? = null
    private var animatorScaleSet: AnimatorSet? = null
    private var animatorShakeSet: AnimatorSet? = null


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer first so that no pending tick touches the view after it has left the
        // window.
        stopAll()
        service?.audioManager?.removeHeadsetListener(this)
        // Clearing the reference means any later button click or headset callback skips every
        // audio manager call.
        service = null
    }

    fun setOnHandUpClickListener(onClickListener: OnClickListener) {
        // The session manager is reset each time a hang-up listener is attached, as well as at
        // every start.
        CallStateHolder.SessionManager.reset()
        findViewById<ImageView>(R.id.hang_up).setOnClickListener(onClickListener)
    }

    fun bindService(service: SocialGameService) {
        this.service = service
        this.service?.audioManager?.addHeadsetListener(this)
        // Sets the mute icon from the current audio state at bind time, because the layout's
        // default icon may not match it.
        if (service.audioManager != null) {
            findViewById<ImageView>(R.id.voice_mute).setImageResource(if (service.audioManager!!.isAudioMuted) R.drawable.link_voice_mute else R.drawable.link_voice_mute_un)
        }
    }



    init {
       LayoutInflater.from(context).inflate(R.layout.link_1v1_control_layout, this, true)
       // The speaker button starts disabled when a headset is already connected;
       // onHeadSetStatesListener changes this later.
       val justifyHeadSet =SocialGameAudioManager.isHeadsetConnected(context)
       findViewById<ImageView>(R.id.speaker).isEnabled = !justifyHeadSet
       findViewById<ImageView>(R.id.speaker).setOnClickListener(object : OnClickListener{
           override fun onClick(v: View?) {
               // Toggles first and then reads isSpeakerOn, so the icon shows the state after the
               // change.
               service?.audioManager?.toggleSpeaker()
               if (service!=null && service?.audioManager!=null){
                   findViewById<ImageView>(R.id.speaker).setImageResource(if(service!!.audioManager!!.isSpeakerOn) R.drawable.link_speaker else R.drawable.link_speaker_un)
               }
           }
       })
        findViewById<ImageView>(R.id.voice_mute).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                service?.audioManager?.toggleAudioMute()
                if (service!=null && service?.audioManager!=null){
                    findViewById<ImageView>(R.id.voice_mute).setImageResource(if(service!!.audioManager!!.isAudioMuted) R.drawable.link_voice_mute else R.drawable.link_voice_mute_un)
                }
            }
        })
    }

    fun start(startTime: Long, countDown: Int, callback: RxCountDown.OnCountDownCallback?) {
        animatorScaleSet?.cancel()
        animatorShakeSet?.cancel()
        CallStateHolder.SessionManager.reset()
        countDownTimer?.cancel()
        var du: Int = countDown
        // A countdown of -1 shows a fixed label. The duration then stays negative, so
        // CountDownTimer finishes without any tick and the label is never overwritten.
        if (countDown == -1) {
            findViewById<TextView>(R.id.time).text = "不限时"
            findViewById<TextView>(R.id.time).setTextColor(Color.parseColor("#FFFFFF"))

        }
        // startTime is compared with epoch seconds. The countdown is shortened only when fewer
        // than 8 seconds have passed. For example, countDown 300 with 3 seconds elapsed gives du
        // 297, while 8 or more seconds elapsed leaves the full 300.
        if (startTime != 0L) {
            if (System.currentTimeMillis() / 1000 - startTime < 8) {
                du = (countDown - (System.currentTimeMillis() / 1000 - startTime).toInt())
            }
        }
        // du is multiplied as an Int and only then widened to Long, with ticks one second apart.
        countDownTimer = object : CountDownTimer((du * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // Integer division truncates, so 59 999 ms left reads as 59.
                val seconds = (millisUntilFinished / 1000).toInt()
                callback?.onTick(seconds)
                findViewById<TextView>(R.id.time).text = formatSeconds(seconds.toLong())
                // Each check fires only on a tick that lands exactly on that second.
                if (seconds == 60) {
                    CommonUtils.remindTimeRunningOut()
                    CallStateHolder.SessionManager.onOneMinuteLeft()
                    startShakeAnim()
                }
                if (seconds == 10){
                    CallStateHolder.SessionManager.onTenSecondsLeft()
                    startScaleAnim()
                }
                // The text is white above 10 seconds and turns the warning colour from 10 seconds
                // down.
                if(seconds > 10){
                    findViewById<TextView>(R.id.time).setTextColor(Color.parseColor("#FFFFFF"))
                }else{
                    findViewById<TextView>(R.id.time).setTextColor(Color.parseColor("#FF8A8A"))
                }
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
    }

    /**
     * Examples: 45 gives "00:45", 125 gives "02:05", 3725 gives "01:02:05", and 0 or a negative
     * value gives "00:00".
     */
    private fun formatSeconds(seconds: Long): String {
        return if (seconds <= 0) "00:00"
        else if (seconds < 60) String.format(Locale.getDefault(), "00:%02d", seconds % 60)
        else if (seconds < 3600) String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        else String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }


    private fun startScaleAnim() {
        // Both sets are cancelled so that only one animation drives the time view.
        animatorScaleSet?.cancel()
        animatorShakeSet?.cancel()
        val timeView = findViewById<TextView>(R.id.time)
        val animator1 = ObjectAnimator.ofFloat(timeView, View.SCALE_X, 1f, 1.3f, 1f)
        val animator2 = ObjectAnimator.ofFloat(timeView, View.SCALE_Y, 1f, 1.3f, 1f)
        animator1.repeatMode = ValueAnimator.RESTART
        // A repeat count of 10 means 11 runs of 960 ms each, about 10.6 seconds, which spans the
        // final ten-second stretch.
        animator1.repeatCount = 10
        animator2.repeatMode = ValueAnimator.RESTART
        animator2.repeatCount = 10
        animator1.duration = 960
        animator2.duration = 960
        animatorScaleSet = AnimatorSet()
        animatorScaleSet!!.playTogether(animator1, animator2)
        animatorScaleSet!!.start()
    }


    fun startShakeAnim() {
        animatorScaleSet?.cancel()
        animatorShakeSet?.cancel()
        val timeView = findViewById<TextView>(R.id.time)
        // The view swings between +8 and -8 degrees over one second and ends back at 0 rotation.
        val animator1 = ObjectAnimator.ofFloat(timeView, View.ROTATION, 0.0f, 8.0f, -8.0f, 8.0f, -8.0f, 8.0f, -8.0f, 8.0f, -8.0f, 8.0f, -8.0f, 8.0f, -8.0f, 0.0f)
        animator1.duration = 1000
        animatorShakeSet = AnimatorSet()
        animatorShakeSet!!.playTogether(animator1)
        animatorShakeSet!!.start()
    }

    override fun onHeadSetStatesListener(headSetStatus: Int) {
        when (headSetStatus) {
            /*扬声器变成可以切换的状态*/
            1 -> {
                findViewById<ImageView>(R.id.speaker).isEnabled = true
                if(service!=null && service?.audioManager!=null){
                    findViewById<ImageView>(R.id.speaker).setImageResource(if(service!!.audioManager!!.isSpeakerOn) R.drawable.link_speaker else R.drawable.link_speaker_un)
                    // Re-applies the current speaker state to the audio manager so that routing
                    // matches the icon once switching is allowed again.
                    service!!.audioManager!!.setSpeakerOn(service!!.audioManager!!.isSpeakerOn)
                }
            }
            /*扬声器不可切换*/
            0 -> {
                // Any status other than 1 or 0 is ignored.
                findViewById<ImageView>(R.id.speaker).isEnabled = false
                findViewById<ImageView>(R.id.speaker).setImageResource(R.drawable.link_speaker_un)
            }
        }
    }

    /**
     * Stops timing and animations only; it leaves the time text, the listener registration and the
     * service reference untouched.
     */
    fun stopAll() {
        animatorScaleSet?.cancel()
        animatorShakeSet?.cancel()
        countDownTimer?.cancel()
    }
}

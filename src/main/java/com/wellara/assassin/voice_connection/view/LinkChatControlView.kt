/*
 * A call-control bar that inflates its layout and forwards speaker and mute button presses to the
 * audio manager of a bound SocialGameService. Until bindService is called, clicks do nothing
 * because the service is null. After each change, icons are redrawn from the audio manager's
 * reported state rather than assumed. Binding registers the view for headset updates. Detaching
 * unregisters it, drops the service and stops the call timer.
 */
package com.wellara.assassin.voice_connection.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.wellara.assassin.R
import com.wellara.assassin.voice_connection.listener.HeadsetStateListener
import com.wellara.assassin.voice_connection.service.CallStateHolder
import com.wellara.assassin.voice_connection.service.SocialGameAudioManager
import com.wellara.assassin.voice_connection.service.SocialGameService
import kotlinx.android.synthetic.main.link_chat_control_layout.view.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class LinkChatControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), HeadsetStateListener {

    private var service: SocialGameService? = null
    private var subscription: Subscription? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.link_chat_control_layout, this, true)

        val isHeadsetConnected = SocialGameAudioManager.isHeadsetConnected(context)
        // Reads the headset state once at construction, so the speaker button starts disabled
        // while a headset is plugged in.
        speaker.isEnabled = !isHeadsetConnected

        speaker.setOnClickListener {
            service?.audioManager?.toggleSpeaker()
            service?.audioManager?.let {
                // The icon is read back from isSpeakerOn after the toggle, so it shows the
                // resulting state even if the toggle had no effect.
                speaker.setImageResource(if (it.isSpeakerOn()) R.drawable.link_speaker else R.drawable.link_speaker_un)
            }
        }

        voice_mute.setOnClickListener {
            service?.audioManager?.toggleAudioMute()
            service?.audioManager?.let {
                voice_mute.setImageResource(if (it.isAudioMuted()) R.drawable.link_voice_mute else R.drawable.link_voice_mute_un)
            }
        }
    }

    fun setOnHandUpClickListener(onClickListener: OnClickListener) {
        CallStateHolder.onHangUpListenerSet()
        hang_up_btn.setOnClickListener(onClickListener)
    }

    fun bindService(service: SocialGameService) {
        this.service = service

        // Registration makes onHeadSetStatesListener run for this view; onDetachedFromWindow
        // removes it again.
        service.audioManager?.addHeadsetListener(this)

        service.audioManager?.let {
            voice_mute.setImageResource(if (it.isAudioMuted()) R.drawable.link_voice_mute else R.drawable.link_voice_mute_un)
        }
    }

    fun changeToSpeaker() {
        service?.audioManager?.setSpeakerOn(true)
        service?.audioManager?.let {
            speaker.setImageResource(if (it.isSpeakerOn()) R.drawable.link_speaker else R.drawable.link_speaker_un)
        }
    }

    fun changeToReceiver() {
        service?.audioManager?.setSpeakerOn(false)
        service?.audioManager?.let {
            speaker.setImageResource(if (it.isSpeakerOn()) R.drawable.link_speaker else R.drawable.link_speaker_un)
        }
    }

    // Updates the elapsed call time once per second.
    fun start() {
        // Cancelling the previous timer keeps repeated start calls from running two counters, and
        // each restart counts from zero again.
        subscription?.unsubscribe()
        // interval emits 0 after the first second and then 1, 2 and so on, so the display lags
        // real time by one second.
        subscription = Observable.interval(1L, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                time.text = formatSeconds(it)
            }
            .subscribe()
    }

    /**
     * For example, 59 gives "00:59", 125 gives "02:05" and 3725 gives "01:02:05"; zero or negative
     * values give "00:00".
     */
    private fun formatSeconds(seconds: Long): String {
        return if (seconds <= 0L) {
            "00:00"
        } else if (seconds < 60) {
            String.format(Locale.getDefault(), "00:%02d", seconds % 60)
        } else if (seconds < 3600) {
            String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        }
    }

    override fun onHeadSetStatesListener(headSetStatus: Int) {
        // Only statuses 0 and 1 are handled; any other value leaves the button unchanged.
        when (headSetStatus) {
            0 -> {
                speaker.isEnabled = false
                speaker.setImageResource(R.drawable.link_speaker_un)
            }

            1 -> {
                speaker.isEnabled = true
                service?.audioManager?.let {
                    speaker.setImageResource(if (it.isSpeakerOn()) R.drawable.link_speaker else R.drawable.link_speaker_un)
                    it.setSpeakerOn(it.isSpeakerOn())
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        service?.audioManager?.removeHeadsetListener(this)
        // Clearing the service turns later button clicks into no-ops.
        service = null

        subscription?.unsubscribe()
    }
}

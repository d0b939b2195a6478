/*
 * A hold-to-talk voice button: pressing starts an AudioRecorder, sliding up past a threshold marks
 * the take for cancellation, and releasing either hands the file to the RecordStateListener set,
 * discards it as too short, or discards it as cancelled. Touch events go through actionDown,
 * actionMove and actionUp, which share the isRecording and cancelRecord flags. upToDo reads
 * cancelRecord to choose the outcome, so the flag must be set before actionUp runs. A
 * RecordCountDown started on each press reports elapsed time, warns in the last ten seconds and
 * forces a release at maxRecordTime. resetRecord returns the label, dialog, timestamps and
 * countdown to the idle state.
 */
package com.ralmevia.queen.audio

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.callback.RecordStateListener
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.match_pair.dialog.RecordShortDialog
import com.ralmevia.queen.util.PermissionUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.util.SystemInfoUtil
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.base.utils.prefs.PrefsUtils
import com.quavatro.ingkee.logger.Logger
import com.quavatro.meelivevideo.RecordAudioManager
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * Chat录音按钮
 */
class VoiceRecordingButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "AudioRecordView"
    }

    /** 最大录音时间和录音最短的间隔   */
    private var maxRecordTime = 60 * 1000
    /**
     * Milliseconds. This is both the delay before checkFirst shows the tip dialog and the window
     * in which stopTooShort and continueRecord treat a release or move as immediate. maxRecordTime
     * above is the countdown length, 60000 ms by default.
     */
    private var minRecordTime = 300
    /** 语音录制框   */
    private var tipDialog: ChatVoiceRecordingTipDialog? = null
    /** 是否正在录音   */
    private var isRecording = false
    /** 是否需要取消录音   */
    private var cancelRecord = false
    /** 录音时间计数器   */
    private var recordCountDown: RecordCountDown? = null
    /** 录制管理器 */
    private var recorder: AudioRecorder? = null
    /** 按下的点  */
    private var downX = 0
    /**
     * Press position in view pixels. actionMove compares only downY with the current y to detect
     * the upward cancel slide.
     */
    private var downY = 0

    /** 录音开始时间戳   */
    private var recordStartTimeStamp = 0L
    /** 开始录音时间   */
    private var startTime = 0L
    /** 停止录音时间判断时间段过短   */
    private var stopTooShortTime = 0L
    /** 录音时间过短提示框   */
    private var shortDialog: RecordShortDialog? = null
    /** 语音监听器   */
    private val voiceListeners = hashSetOf<RecordStateListener>()
    /** 订阅集合   */
    private val compositeSubscription = CompositeSubscription()

    /** userid   */
    private var contactId = 0
    /** 取消的距离   */
    private val cancelDistanceX = ScreenUtils.dpToPx(context, 120f)
    /**
     * 120 dp converted to pixels. Sliding up by more than this from downY marks the take for
     * cancellation.
     */
    private val cancelDistanceY = ScreenUtils.dpToPx(context, 120f)
    /** 监听   */
    private var onDownListener: OnDownListener? = null

    init {
        // The id passed to AudioRecorder defaults to the current user's uid. setContactId can
        // replace it before a press.
        contactId = QueenUserManager.getInstance().getUid()
        init()
    }

    /**
     * Takes effect on the next press, because stopCountDown drops the timer after each take and
     * startCountDown then builds a new one with this value.
     */
    fun setMaxRecordTime(maxRecordTime: Int) {
        this.maxRecordTime = maxRecordTime
    }

    fun setMinRecordTime(minRecordTime: Int) {
        this.minRecordTime = minRecordTime
    }

    fun setOnDownListener(onDownListener: OnDownListener) {
        this.onDownListener = onDownListener
    }

    /**
     * 初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.chat_voice_recording_button_layout, this)

        /* 点击录音按钮 */
        val recordBtn = findViewById<FrameLayout>(R.id.voice_btn)

        // Returning true consumes every event, so the button keeps receiving MOVE, UP and CANCEL
        // for the whole gesture. The activated flag is set on DOWN and cleared after UP or CANCEL.
        recordBtn.setOnTouchListener(object: OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val view= findViewById<FrameLayout>(R.id.voice_btn)
                        view.isActivated = true
                        actionDown(event)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        actionMove(event)
                    }

                    MotionEvent.ACTION_UP -> {
                        actionUp()
                        val view = findViewById<FrameLayout>(R.id.voice_btn)
                        view.isActivated = false
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        // Marking the take as cancelled makes actionUp stop the recorder, delete
                        // the file and report the cancel to listeners.
                        cancelRecord = true
                        actionUp()
                        val view = findViewById<FrameLayout>(R.id.voice_btn)
                        view.isActivated = false

                    }
                }
                return true
            }
        })
    }

    /**
     * Listeners are kept in a HashSet, so adding the same instance twice registers it once. A null
     * listener is ignored.
     */
    fun addVoiceListener(listener: RecordStateListener?) {
        if (listener != null) {
            voiceListeners.add(listener)
        }
    }

    fun setContactId(contact_id: Int) {
        contactId = contact_id
    }

    /**
     * If the view leaves the window mid-take, the take is cancelled: the file is deleted and
     * listeners get onError(2). Clearing the subscriptions then drops any checkFirst task that has
     * not run yet.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isRecording) {
            cancelRecord = true
            actionUp()
        }
        resetRecord()
        compositeSubscription.clear()
    }
    //开始录制
    private fun startRecord():Boolean{
        // While the preference is still at its default of true, the press only runs a brief probe
        // recording and flips the flag, and actionDown returns without a real take. Later calls
        // return false.
        if (PrefsUtils.getBooleanPref("RECORD_AUDIO", true).get()) {
            recorder = AudioRecorder(0, null)
            recorder!!.recordBriefly()
            PrefsUtils.getBooleanPref("RECORD_AUDIO", true).set(false)
            return true
        } else {
            return false
        }
    }

    /**
     * 按下
     */
    private fun actionDown(event: MotionEvent) {
        onDownListener?.onDownListener()
        /* 记录开始录音按下的点 */
        downX = event.x.toInt()
        downY = event.y.toInt()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(startRecord()){
                return
            }
        } else {
            // On M and later, a missing microphone permission requests only the ungranted ones,
            // with request code 100, and ends this press without recording.
            val permissions = PermissionUtils.recordAudioPermissions
            if (!QueenPermission.hasPermissions(permissions)) {
                val deniedPermissions = PermissionUtils.filterUngrantedPermissions(context, permissions)
                if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
                    QueenPermission.requestPermissions(context, AppContextHolder.getString(R.string.apply_for_permission), 100, *deniedPermissions)
                }
                PrefsUtils.getBooleanPref("RECORD_AUDIO", true).set(false)
                return

            }
        }
        /** 停止播放音频   */
        MediaManager.release()
        Logger.info("MediaManager", "release17")

        // From here the take is live. Playback has been stopped, the countdown restarts, and any
        // recorder left from the probe is stopped before a new one is created.
        isRecording = true
        startCountDown()
        if (recorder != null) {
            recorder!!.stopRecord()
            recorder = null
        }

        //首次按下出现取消
        checkFirst()
        for (listener in voiceListeners) {
            listener.onStart()
        }

        recordStartTimeStamp = System.currentTimeMillis()//记录录音开始的时间戳
        // Power callbacks are posted to the view before touching the dialog. Volume is capped at
        // 100 and is ignored while there is no dialog or the take is marked for cancel.
        recorder = AudioRecorder(contactId, object: RecordAudioManager.SpectrumListenr{

            override fun AudioPower(power: Int, timestamp: Long) {
                post{
                    if (tipDialog != null && tipDialog!!.isShowing && !cancelRecord) {
                        tipDialog!!.updateVolume(Math.min(100, power))
                    }
                }
            }
        })
        recorder!!.startRecord()//开始录音
    }

    /**
     * 是否是手指在录音按钮范围内，如果还在范围内，继续录音，否则取消录音
     */
    private fun actionMove(event: MotionEvent) {
        if (!isRecording){
            return
        }
        // Only an upward slide counts. For example, down at 900 px and now at 700 px with a 360 px
        // threshold gives 200, so recording continues. Sliding back down clears cancelRecord, so
        // releasing there saves the take.
        if (downY - event.y > cancelDistanceY) {
            cancelRecord = true
            // 3: 上滑取消状态
            wantToCancel(3)
            for (listener in voiceListeners) {
                listener.onProgress(3)
            }
        } else {
            cancelRecord = false
            //继续录音
            continueRecord()
            // 5: 录音中状态
            for (listener in voiceListeners) {
                listener.onProgress(5)
            }
        }
    }

    /**
     * startTime anchors every minRecordTime check. With minRecordTime at 300 ms, a release after
     * 200 ms sets stopTooShortTime, the difference is 200, which is at most 300, so the delayed
     * task below returns without showing the dialog.
     */
    private fun checkFirst() {
        startTime = System.currentTimeMillis()
        stopTooShortTime = 0L
        SystemInfoUtil.vibrate()
        /* 首先开始显示：上滑即可取消 */

        val subscription = AndroidSchedulers.mainThread().createWorker().schedule({
            if (stopTooShortTime != 0L && stopTooShortTime - startTime <= minRecordTime || !isRecording)
                return@schedule
            val tips = findViewById<TextView>(R.id.record_btn_txt)
            tips.setText(R.string.voice_btn_up)
            tipDialog?.dismiss()

            // Any earlier dialog is dismissed first, so only one tip dialog is tracked at a time.
            tipDialog = ChatVoiceRecordingTipDialog(context)

            tipDialog!!.showTip()
            tipDialog!!.showRecordingState()
        }, minRecordTime.toLong(), TimeUnit.MILLISECONDS)

        // Kept in the composite so that onDetachedFromWindow can cancel the task if it is still
        // pending.
        compositeSubscription.add(subscription)
    }

    private fun wantToCancel(state: Int) {
        when (state) {
            3 -> tipDialog?.showCancelState()
            else -> {
            }
        }
    }

    /**
     * The recorder reference is not cleared here, and upToDo relies on that when it reads the file
     * path and duration after calling this.
     */
    fun resetRecord() {
        findViewById<TextView>(R.id.record_btn_txt).setText(R.string.voice_btn_down)
        isRecording = false
        cancelRecord = false
        if (tipDialog != null) {
            tipDialog!!.hideTip()
        }
        tipDialog = null
        stopTooShortTime = 0L
        recordStartTimeStamp = 0L
        startTime = 0L
        stopCountDown()
    }

    /**
     * 停止录音，录音时间过短
     */
    private fun stopTooShort() {
        // Setting stopTooShortTime also keeps checkFirst's pending task silent. Within
        // minRecordTime of the press, one hint is shown and no reset happens here. Otherwise a
        // different hint is shown and resetRecord restores the idle state.
        stopTooShortTime = System.currentTimeMillis()
        if (stopTooShortTime - startTime <= minRecordTime) {
            if (shortDialog == null) {
                shortDialog = RecordShortDialog(context)
            }
            if (shortDialog != null){
                shortDialog!!.showWithHint("按住录制")
            }
        } else {
            if (shortDialog == null) {
                shortDialog = RecordShortDialog(context)
            }
            if (shortDialog != null){
                shortDialog!!.showWithHint("说话时间过短")
            }
            resetRecord()
            if (tipDialog != null) {
                tipDialog!!.hideTip()
            }
        }
    }

    /**
     * 停止录音，录音时间过长，执行松开按钮的动作
     */
    private fun stopTooLong() {
        actionUp()
    }

    /**
     * 是否是手指在录音按钮范围内，如果还在范围内，继续录音，否则取消录音
     */
    private fun continueRecord() {
        // Before minRecordTime has passed, checkFirst has not yet created the tip dialog, so there
        // is no state to switch back to.
        if (System.currentTimeMillis() - startTime <= minRecordTime) {
            return
        }
        if (tipDialog != null){
            tipDialog!!.showRecordingState()
        }
    }

    /**
     * Repeat releases stop here, for example a CANCEL after the countdown already ended the take.
     */
    private fun actionUp() {
        if (!isRecording){
            return
        }
        upToDo()
    }

    private fun upToDo() {
        isRecording = false
        // A saved take shorter than 1000 ms is deleted and reported with onError(1). A longer one
        // goes to onFinish with its path and duration. A cancelled take is stopped, deleted and
        // reported with onError(2). The 1000 ms limit is separate from minRecordTime.
        if (!cancelRecord && recorder != null) {
            recorder!!.stopRecord()
            if (recorder!!.getDuration() < 1000){
                recorder!!.scheduleDelete()
                stopTooShort()
                // 1: 录音时间过短
                for (listener in voiceListeners) {
                    listener.onError(1)
                }
            } else {
                resetRecord()
                for (listener in voiceListeners) {
                    listener.onFinish(recorder!!.getFilePath(), recorder!!.getDuration().toInt())
                }
            }
        } else {
            /** 取消  */
            if (recorder != null) {
                recorder!!.stopRecord()
                recorder!!.scheduleDelete()
            }
        }
        if (cancelRecord) {
            resetRecord()
            // 2: 录音已取消
            for (listener in voiceListeners) {
                listener.onError(2)
            }
        }
        // Whatever the outcome, the countdown stops, the cancel flag is cleared and the dialog is
        // hidden, so the next press starts fresh.
        stopCountDown()
        //重置取消录制标志
        cancelRecord = false
        // 置空
        if (tipDialog != null) tipDialog!!.hideTip()
        tipDialog = null
    }

    /**
     * 开启录制语音倒计时
     */
    private fun startCountDown() {
        // Calling cancel and then start restarts the timer from its full length, even when an
        // existing instance is reused.
        if (recordCountDown == null) {
            recordCountDown = RecordCountDown(maxRecordTime.toLong(), 1)
        }
        // 一致的状态
        recordCountDown!!.cancel()
        recordCountDown!!.start()
    }

    /**
     * 结束录制语音倒计时
     */
    private fun stopCountDown() {
        if (recordCountDown != null) {
            recordCountDown!!.cancel()
            recordCountDown = null
        }
    }

    /**
     * Splits milliseconds into minutes and remaining whole seconds, each padded to two digits. For
     * example, 75000 ms gives 1 and 15, returned as 01:15.
     */
    private fun formatTime(time: Long): String {
        var minuteStr: String
        var secondStr: String

        val minute = time / (1000 * 60)
        val second = time % (1000 * 60) / 1000

        minuteStr = "" + minute.toString()

        secondStr = "" + second.toString()

        if (minuteStr.length < 2) {
            minuteStr = "0" + minuteStr
        }
        if (secondStr.length < 2) {
            secondStr = "0" + secondStr
        }
        return minuteStr + ":" + secondStr
    }

    /**
     * 录制语音倒计时
     */
    inner class RecordCountDown
    (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        // Stored per timer instance, so the final-seconds vibration fires once per take.
        private var isShock = false
        override fun onTick(millisUntilFinished: Long) {
            Log.i(TAG, "RecordCountDown: " + millisUntilFinished)
            // When the take has already ended, the timer stops itself. onFinish then does nothing
            // because isRecording is false.
            if (!isRecording) {
                recordCountDown!!.cancel()
                recordCountDown!!.onFinish()
            } else {
                // Elapsed milliseconds: with maxRecordTime at 60000 and 45000 left, listeners get
                // 15000.
                val mTimer = maxRecordTime - millisUntilFinished
                for (listener in voiceListeners) {
                    listener.onStateChange(Math.abs(mTimer).toInt())
                }
                /*最后十秒即使震动提示*/
                if (millisUntilFinished / 1000 <= 10) {
                    //震动提示
                    if (!isShock) {
                        // The check above uses whole seconds, so it holds once fewer than 11000 ms
                        // remain, since 10999 / 1000 = 10. The vibration fires only on the first
                        // such tick, and later ticks just update the dialog.
                        SystemInfoUtil.vibrate()
                        isShock = true
                    }
                    /*更新时间*/
                    if (tipDialog != null) {
                        tipDialog!!.updateCountDown(millisUntilFinished/1000)
                    }
                }
            }
        }

        // Reaching maxRecordTime while still recording saves the take as if the finger were
        // lifted. cancelRecord is cleared so that upToDo takes the finish path.
        override fun onFinish() {
            if (isRecording) {
                //停止录音
                cancelRecord = false
                stopTooLong()
            }
        }
    }

    /**
     * 录音按下监听
     */
    interface OnDownListener {
        /**
         * Called at the start of every press, before any permission check or recording.
         */
        fun onDownListener()
    }
}

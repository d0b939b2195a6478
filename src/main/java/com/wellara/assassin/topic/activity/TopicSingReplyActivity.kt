/*
 * Lets the user record a sung reply to a topic's lyric, then publishes it and moves to a chat with
 * the topic's author. onCreate reads a TopicRecEntity from the intent, and initData wires the
 * record view, the playback control and the lyric text views together. While the topic's clip
 * plays, the first lyric part is highlighted; any state change from the record view moves the
 * highlight to the second part. When the record view reports a finished upload, replySing posts
 * the reply. On success it opens the chat page, stores a break-ice event and finishes. Tracking
 * events are sent on visit, on recording clicks and on publish clicks.
 */
package com.wellara.assassin.topic.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.track.codegen.TrackBjCouplesingPublishClick
import com.ralmevia.track.codegen.TrackBjCouplesingRecordingClick
import com.ralmevia.track.codegen.TrackBjCouplesingVisit
import com.wellara.assassin.R
import com.wellara.assassin.audio.MediaManager
import com.wellara.assassin.audio.VoiceLineView
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.base.widget.QueenTitleBar
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.chat.event.ContactBreakIceEvent
import com.ralmevia.queen.profile.ProfileUserInfoLoader
import com.ralmevia.queen.topic.TopicBreakIceHolder
import com.wellara.assassin.topic.TopicNetMannager
import com.ralmevia.queen.topic.entity.TopicContent
import com.wellara.assassin.topic.entity.TopicContentV2Entity
import com.wellara.assassin.topic.entity.TopicRecEntity
import com.ralmevia.queen.topic.entity.TopicReplyRspEntity
import com.ralmevia.queen.topic.view.TopicPlayControlView
import com.wellara.assassin.topic.view.TopicRecordView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.common.util.ImageLoader
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.RecordAudioManager
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

class TopicSingReplyActivity : BaseActivity(), View.OnClickListener, QueenPermission.PermissionCallbacks {

    /**
     * Read from the intent in onCreate. When it is null, initData returns at once, so no
     * listeners, playback or lyric text are set up.
     */
    private var mTopicRecEntity: TopicRecEntity? = null
    /**
     * Sent as the from field of every tracking event, converted to a string.
     */
    private var mFrom: Int = 0
    /**
     * Defaults to 0 when the extra is absent, and is passed to replyTopic as actionFrom.
     */
    private var mIsActivityPage: Int = 0
    /**
     * Holds only the reply request's subscription, so onDestroy can unsubscribe it; the profile
     * and chat-page subscriptions are not added here.
     */
    private val mSubscription = CompositeSubscription()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras must be read before initData runs, because initData and the tracking below
        // depend on them.
        mTopicRecEntity = intent.getParcelableExtra("TOPIC_REC_ENTITY")
        mIsActivityPage = intent.getIntExtra("TOPIC_IS_ACTIVITY_PAGE", 0)
        setContentView(R.layout.activity_sing_reply_assassin)
        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#39EFE3"))
        StatusBarUtil2.setStatusBarDarkFont(false, this)
        // The record view is released before finishing, the same as in onBackPressed and
        // onDestroy.
        findViewById<QueenTitleBar>(R.id.title_bar).setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (findViewById<TopicRecordView>(R.id.record_view))?.release()
                finish()
            }
        })
        // Playback is released before initData schedules the topic clip to start.
        MediaManager.release()
        Logger.info("MediaManager", "release16")

        initData()

        // Starts with the first lyric part highlighted; the record view's state listener later
        // switches to the second part.
        switchState(true)

        // Each id field is filled only when its topic_info or user_info is present; otherwise it
        // stays unset and only from is sent.
        var trackBjCouplesingVisit = TrackBjCouplesingVisit()
        mTopicRecEntity?.apply {
            topic_info?.let {
                trackBjCouplesingVisit.active_id = it.activity_id.toString()
                trackBjCouplesingVisit.obj_id = it.topic_id.toString()
            }
            user_info?.let {
                trackBjCouplesingVisit.obj_uid = it.uid.toString()
            }
        }
        trackBjCouplesingVisit.from = mFrom.toString()
        TrackUtils.track(trackBjCouplesingVisit)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            else -> {
            }
        }

    }

    /**
     * Hands the result to QueenPermission, passing this activity as the PermissionCallbacks
     * receiver.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    /**
     * Clearing the composite unsubscribes the reply request, so its callbacks cannot open the chat
     * page or touch views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<TopicRecordView>(R.id.record_view)?.release()
        mSubscription.clear()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        findViewById<TopicRecordView>(R.id.record_view)?.release()
        finish()
    }

    private fun initData() {
        if (mTopicRecEntity == null) return
        // The portrait is loaded on the main thread because observeOn switches there before
        // doOnNext touches the view.
        ProfileUserInfoLoader.fetchUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext({ ImageLoader.loadImage(it?.portrait, findViewById<SimpleDraweeView>(R.id.portrait), 0) })
                .subscribe(DefaultSubscriber<Any?>("fetchUserInfo"))


        // Every state change, whatever its value, first moves the highlight to the second lyric
        // part and only then adjusts the playback control.
        findViewById<TopicRecordView>(R.id.record_view)!!.setStateChangeListener(object : TopicRecordView.StateChangeListener {
            override fun onStateChanged(state: Int) {
                Logger.info("onStateChange:", state)
                switchState(false)
                // States 0 and 2 show the playback controls, 1 and 3 hide them and stop playback
                when (state) {
                    0, 2 -> {
                        findViewById<TopicPlayControlView>(R.id.play_control_view).visibility = View.VISIBLE
                    }
                    1, 3 -> {
                        findViewById<TopicPlayControlView>(R.id.play_control_view).visibility = View.GONE
                        findViewById<TopicPlayControlView>(R.id.play_control_view).stopPlay()
                    }
                }
            }

        })

        // Called repeatedly during recording, so the voice line follows the current input level.
        findViewById<TopicRecordView>(R.id.record_view)!!.setSpectrumListenr(object : RecordAudioManager.SpectrumListenr {
            override fun AudioPower(spectrumLevel: Int, timestamp: Long) {
                // spectrumLevel is passed to the voice line as the volume; timestamp is not used.
                findViewById<VoiceLineView>(R.id.voice_line).setVolume(spectrumLevel, true)
            }

        })

        // A successful upload with non-null content goes on to publish the reply. The loading
        // shown by the record view is dismissed here on failure and in checkReplyResponse on a
        // response.
        findViewById<TopicRecordView>(R.id.record_view)!!.setUploadLintener(object : TopicRecordView.UploadListener {
            override fun onUploadSuccess(topicContent: TopicContent?) {
                if (topicContent != null) {
                    replySing(topicContent, mIsActivityPage)
                }
            }

            override fun onUploadFailed() {
                findViewById<TopicRecordView>(R.id.record_view)!!.dismissLoading()
            }

        })
        // Flag 0 sends a recording-click event and flag 1 a publish-click event; any other flag is
        // ignored. Both events are filled the same way as the visit event in onCreate.
        findViewById<TopicRecordView>(R.id.record_view).setClickListener(object : TopicRecordView.RecordClickListener {
            override fun onRecordAction(flag: Int) {
                when (flag) {
                    0 -> {
                        val trackBjCouplesingRecordingClick = TrackBjCouplesingRecordingClick()
                        mTopicRecEntity?.let {
                            it.topic_info?.let {
                                trackBjCouplesingRecordingClick.obj_id = it.topic_id.toString()
                                trackBjCouplesingRecordingClick.active_id = it.activity_id.toString()

                            }
                            it.user_info?.let {
                                trackBjCouplesingRecordingClick.obj_uid = it.uid.toString()
                            }
                        }
                        trackBjCouplesingRecordingClick.from = mFrom.toString()
                        TrackUtils.track(trackBjCouplesingRecordingClick)
                    }
                    1 -> {
                        val trackBjCouplesingPublishClick = TrackBjCouplesingPublishClick()
                        mTopicRecEntity?.let {
                            it.topic_info?.let {
                                trackBjCouplesingPublishClick.obj_id = it.topic_id.toString()
                                trackBjCouplesingPublishClick.active_id = it.activity_id.toString()
                            }
                            it.user_info?.let {
                                trackBjCouplesingPublishClick.obj_uid = it.uid.toString()
                            }
                        }
                        trackBjCouplesingPublishClick.from = mFrom.toString()
                        TrackUtils.track(trackBjCouplesingPublishClick)
                    }
                }
            }
        })

        // Stays null when topic_info or content_v2 is missing; the play control then gets a null
        // url and a duration of 0.
        var contentV2Entity: TopicContentV2Entity? = null
        mTopicRecEntity?.let {
            contentV2Entity = it.topic_info?.content_v2
        }
        findViewById<TopicPlayControlView>(R.id.play_control_view).setData(contentV2Entity?.voice_url, contentV2Entity?.duration ?: 0)
        findViewById<TopicPlayControlView>(R.id.play_control_view).setPlayCallBack(object : TopicPlayControlView.PlayCallBackListener {
            override fun onPlayProgress(state: Int) {
            }


            override fun onPlayStop() {
            }

            // Playback is not allowed while the record view is recording, so it is stopped at
            // once; otherwise the highlight returns to the first lyric part.
            override fun onPlayStart() {
                Logger.debug("onPlay_RecordState", ";" + findViewById<TopicRecordView>(R.id.record_view).getRecordState())
                if ((findViewById<TopicRecordView>(R.id.record_view))!!.isRecording()) {
                    findViewById<TopicPlayControlView>(R.id.play_control_view).stopPlay()
                    Logger.debug("onPlay_RecordState", "----stopplay");
                } else {
                    switchState(true)
                }
            }
        })
        // Start playback shortly after the view is laid out
        findViewById<TopicPlayControlView>(R.id.play_control_view).apply {
            postDelayed(object : Runnable {
                override fun run() {
                    findViewById<TopicPlayControlView>(R.id.play_control_view).startPlay()
                }

            }, 100)
        }


        (mTopicRecEntity as TopicRecEntity).apply {
            topic_info?.let {
                it.content_v2?.lyric?.let {
                    findViewById<TextView>(R.id.title_tv).setText(
                            if (TextUtils.isEmpty(it.title)) {
                                it.song_name + "-" + it.singer
                            } else {
                                it.title
                            })
                    findViewById<TextView>(R.id.first_tv).setText(it.first_part)
                    findViewById<TextView>(R.id.second_tv).setText(it.second_part)
                }
            }
        }

    }

    /**
     * true shows the first marker image and styles the first part at 23dp in dark_black, with the
     * second at 15dp in grey; false swaps the two. INVISIBLE keeps the hidden image's space, so
     * the lyric layout does not shift.
     */
    private fun switchState(firstPlay: Boolean) {
        if (firstPlay) {
            findViewById<ImageView>(R.id.first_img).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.second_img).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.first_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
            findViewById<TextView>(R.id.first_tv).setTextColor(resources.getColor(R.color.dark_black))

            findViewById<TextView>(R.id.second_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            findViewById<TextView>(R.id.second_tv).setTextColor(resources.getColor(R.color.t_reply_sing_grey))

        } else {
            findViewById<ImageView>(R.id.first_img).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.second_img).visibility = View.VISIBLE

            findViewById<TextView>(R.id.first_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            findViewById<TextView>(R.id.first_tv).setTextColor(resources.getColor(R.color.t_reply_sing_grey))

            findViewById<TextView>(R.id.second_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f)
            findViewById<TextView>(R.id.second_tv).setTextColor(resources.getColor(R.color.dark_black))
        }
    }

    /**
     * Runs only when both topic_info and user_info exist, sending the topic id, the author's uid,
     * the uploaded content, the constant 2 and actionFrom.
     */
    private fun replySing(topicContent: TopicContent, actionFrom: Int) {
        mTopicRecEntity?.let {
            if (it.topic_info != null && it.user_info != null) {
                val d = TopicNetMannager.replyTopic(mTopicRecEntity!!.topic_info!!.topic_id, mTopicRecEntity!!.user_info!!.uid, topicContent, 2, actionFrom)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(object : Func1<RspQueenDefault<TopicReplyRspEntity>, Boolean> {
                            override fun call(t: RspQueenDefault<TopicReplyRspEntity>): Boolean {
                                return checkReplyResponse(t)
                            }

                            // Loading is dismissed for every response that reaches the filter.
                            // Only a successful response with a non-null resultEntity passes;
                            // otherwise the error message is shown as a toast and nothing further
                            // happens.
                            private fun checkReplyResponse(data: RspQueenDefault<TopicReplyRspEntity>?): Boolean {
                                findViewById<TopicRecordView>(R.id.record_view)!!.dismissLoading()
                                if (data?.isSuccess == true && data?.resultEntity != null) {
                                    return true
                                } else {
                                    ToastUtils.showToast(data?.errorMessage)
                                    return false
                                }
                            }
                        })
                        .doOnNext(object : Action1<RspQueenDefault<TopicReplyRspEntity>> {
                            override fun call(t: RspQueenDefault<TopicReplyRspEntity>) {
                                openMessagePage()
                            }

                            // Opens the chat with the topic author's uid and finishes this
                            // activity when the chat page observable emits. Nothing happens when
                            // user_info or uid is null.
                            private fun openMessagePage() {
                                mTopicRecEntity?.user_info?.uid?.let {
                                    ChatUiManager.openChatPageObservable(this@TopicSingReplyActivity, it, ChatUiManager.ChatPageParam(0, 6))
                                            .doOnNext(object : Action1<Any?> {
                                                override fun call(t: Any?) {
                                                    finish()
                                                }
                                            })
                                            .subscribe(DefaultSubscriber<Any?>("startMessagePageObservable"))
                                    // The break-ice event is stored right after subscribing,
                                    // without waiting for the chat page to open.
                                    val topicId = mTopicRecEntity?.topic_info?.topic_id
                                    if (topicId != null) {
                                        // The break-ice event is stored on the shared
                                        // TopicBreakIceHolder keyed by the replied user's uid and
                                        // topic id. It is set only when the topic id is known.
                                        TopicBreakIceHolder.getInstance().contactBreakIceEvent = ContactBreakIceEvent(it, topicId);
                                    }
                                }
                            }
                        })
                        .subscribe(DefaultSubscriber("replyTopic"))
                // Added so onDestroy can unsubscribe the request while it is still in flight.
                mSubscription.add(d)
            }
        }
    }
}

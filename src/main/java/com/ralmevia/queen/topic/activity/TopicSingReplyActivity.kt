/*
 * Hosts a sung-reply screen for a topic. It reads a TopicRecEntity from the intent and plays the
 * topic's audio in play_control_view. record_view records, uploads and hands back a TopicContent,
 * which replySing posts through TopicNetMannager; onReplySuccess then opens the chat with the
 * topic's user and finishes. switchState moves the highlight between the two lyric lines: the
 * first while the topic plays, the second after any record state change. Reply subscriptions live
 * in mSubscription until onDestroy, and record_view is released on title back, system back and
 * destroy.
 */
package com.ralmevia.queen.topic.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.QueenPermission
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.chat.event.ContactBreakIceEvent
import com.ralmevia.queen.profile.ProfileUserInfoLoader
import com.ralmevia.queen.topic.TopicBreakIceHolder
import com.ralmevia.queen.topic.TopicNetMannager
import com.ralmevia.queen.topic.entity.TopicContent
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.topic.entity.TopicReplyRspEntity
import com.ralmevia.queen.topic.view.TopicPlayControlView
import com.ralmevia.queen.topic.view.TopicRecordView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjCouplesingPublishClick
import com.ralmevia.track.codegen.TrackBjCouplesingRecordingClick
import com.ralmevia.track.codegen.TrackBjCouplesingVisit
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber

import kotlinx.android.synthetic.main.activity_sing_reply.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

/**
 * Implements PermissionCallbacks so that QueenPermission can route results from
 * onRequestPermissionsResult back to this activity; the granted and denied hooks take no action.
 */
class TopicSingReplyActivity : BaseActivity(), View.OnClickListener, QueenPermission.PermissionCallbacks {
    /**
     * Holds only the reply request subscription, so that onDestroy can clear it; the user info
     * fetch and the chat page subscription are not added here.
     */
    private val mSubscription: CompositeSubscription = CompositeSubscription()
    /**
     * Topic and its author, from the intent extra "TOPIC_REC_ENTITY"; when it is null, initData
     * returns before wiring any view, and tracking events go out without ids.
     */
    private var mTopicRecEntity: TopicRecEntity? = null
    private var mFrom: Int = 0 // source reported with the tracking events
    /**
     * Int extra "TOPIC_IS_ACTIVITY_PAGE", defaulting to 0; it is passed unchanged to replyTopic as
     * action_from.
     */
    private var mIsActivityPage = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTopicRecEntity = intent.getParcelableExtra("TOPIC_REC_ENTITY")
        mIsActivityPage = intent.getIntExtra("TOPIC_IS_ACTIVITY_PAGE", 0)

        setContentView(R.layout.activity_sing_reply)

        StatusBarUtil2.setStatusBarColor(this@TopicSingReplyActivity, Color.parseColor("#39EFE3"))
        StatusBarUtil2.setStatusBarDarkFont(false, this@TopicSingReplyActivity)

        // The title bar's back releases the recorder before finishing, the same as onBackPressed.
        title_bar.setBackClickListener(View.OnClickListener {
            record_view?.release()
            this@TopicSingReplyActivity.finish()
        })

        // Releases the shared MediaManager before this screen sets up its own recorder and player.
        MediaManager.release()
        Logger.info("MediaManager", "release16")

        initData()

        // Starts with the first lyric line highlighted, to match the topic playback that initData
        // schedules.
        switchState(true)

        // Ids are filled only when the entity and its nested info exist; from is always set.
        val trackBjCouplesingVisit = TrackBjCouplesingVisit()
        mTopicRecEntity?.let {
            it.topic_info?.let {
                trackBjCouplesingVisit.active_id = it.activity_id.toString()
                trackBjCouplesingVisit.obj_id = it.topic_id.toString()
            }

            it.user_info?.let {
                trackBjCouplesingVisit.obj_uid = it.uid.toString()
            }
        }

        trackBjCouplesingVisit.from = mFrom.toString()
        TrackUtils.track(trackBjCouplesingVisit)
    }

    private fun initData() {

        // This early return is what lets the later mTopicRecEntity!! go unchecked.
        if (mTopicRecEntity == null) {
            return
        }
        // Fetches the current user's info on the main thread only to load their portrait into the
        // small image view.
        ProfileUserInfoLoader
                .fetchUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Action1<Any> {
                    fun updatePortrait(entity: UserInfoEntity?) {
                        ImageLoadUtils.loadSmallPic(entity?.portrait, portrait, 0)
                    }

                    updatePortrait(it as UserInfoEntity?)
                })
                .subscribe(DefaultSubscriber<Any>("fetchUserInfo"))

        record_view.initVideoEditor(this)
        // Every state change first moves the highlight to the second line. Then states 0 and 2
        // show the play control, while 1 and 3 hide it and stop its playback; any other state only
        // changes the highlight.
        record_view.setStateChangeListener { state ->
            Logger.info("onStateChange:", state)
            switchState(false)
            when (state) {
                // record states in which the play control is shown
                0, 2 -> {
                    play_control_view.visibility = View.VISIBLE
                }

                // record states in which the play control is hidden and stopped
                1, 3 -> {
                    play_control_view.visibility = View.GONE
                    play_control_view.stopPlay()
                }

                else -> {

                }
            }
        }

        // Each spectrum step drives the voice_line volume; the timestamp is ignored.
        record_view.setSpectrumListenr { step, timestamp -> voice_line.setVolume(step, true) }
        // A failed upload only dismisses the loading view. A successful upload with content posts
        // the reply, and checkReplyResult dismisses the loading view once the response arrives.
        record_view.setUploadLintener(object : TopicRecordView.UploadListener {
            override fun onUploadFailed() {
                record_view.dismissLoading()
            }

            override fun onUploadSuccess(content: TopicContent?) {
                content?.let {
                    replySing(content, mIsActivityPage)
                }
            }
        })

        // Click code 0 is record and 1 is publish; both only send a tracking event, filled the
        // same way as the visit event.
        record_view.setClickListener {
            when (it) {
                // record button clicked
                0 -> {
                    val trackBjCouplesingRecordclick = TrackBjCouplesingRecordingClick()
                    mTopicRecEntity?.let {
                        it.topic_info?.let {
                            trackBjCouplesingRecordclick.obj_id = it.topic_id.toString()
                            trackBjCouplesingRecordclick.active_id = it.activity_id.toString()
                        }

                        it.user_info?.let {
                            trackBjCouplesingRecordclick.obj_uid = it.uid.toString()
                        }
                    }

                    trackBjCouplesingRecordclick.from = mFrom.toString()
                    TrackUtils.track(trackBjCouplesingRecordclick)
                }

                // publish button clicked
                1 -> {
                    val trackBjCouplesingPublishclick = TrackBjCouplesingPublishClick()
                    mTopicRecEntity?.let {
                        it.topic_info?.let {
                            trackBjCouplesingPublishclick.obj_id = it.topic_id.toString()
                            trackBjCouplesingPublishclick.active_id = it.activity_id.toString()
                        }

                        it.user_info?.let {
                            trackBjCouplesingPublishclick.obj_uid = it.uid.toString()
                        }
                    }

                    trackBjCouplesingPublishclick.from = mFrom.toString()
                    TrackUtils.track(trackBjCouplesingPublishclick)
                }

                else -> {

                }
            }
        }

        // Non-null here because of the early return at the top of initData.
        play_control_view.setData(mTopicRecEntity!!.topic_info?.content_v2)
        // Playback and recording are kept from overlapping: if the recorder is recording when
        // playback starts, playback is stopped at once. Otherwise the highlight returns to the
        // first line. Stop and progress callbacks do nothing.
        play_control_view.setPlayCallBack(object : TopicPlayControlView.PlayCallBackListener {
            override fun onPlayStart() {
                var recordState = record_view.getRecordState()
                Logger.debug("onPlay_RecordState", ";" + recordState)

                if (record_view.isRecording()) {
                    play_control_view.stopPlay()
                    Logger.debug("onPlay_RecordState", "----stopplay")
                } else {
                    switchState(true)
                }
            }

            override fun onPlayStop() {
            }

            override fun onPlayProgress(progress: Int) {

            }
        })

        // Posted with a 100 ms delay so that playback starts after setData and the callback above
        // are in place.
        play_control_view.postDelayed({ play_control_view.startPlay() }, 100)

        mTopicRecEntity?.topic_info?.let {
            it.content_v2?.let {
                it.lyric?.let {
                    // Shows the lyric title when it is non-empty. Otherwise it joins song_name and
                    // singer with a dash, so song "A" by singer "B" shows "A-B".
                    title_tv.text = if (!TextUtils.isEmpty(it.title)) {
                        it.title
                    } else {
                        it.song_name + "-" + it.singer
                    }
                    first_tv.text = it.first_part
                    second_tv.text = it.second_part
                }
            }
        }
    }

    /**
     * With true, the first line is 23dip dark_black with first_img visible and the second line is
     * 15dip grey; false swaps them. INVISIBLE keeps each image's space so the lines do not shift.
     */
    private fun switchState(firstPlay: Boolean) {
        if (firstPlay) {
            first_img.visibility = View.VISIBLE
            second_img.visibility = View.INVISIBLE
            first_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23F)
            first_tv.setTextColor(resources.getColor(R.color.dark_black))
            second_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
            second_tv.setTextColor(resources.getColor(R.color.t_reply_sing_grey))
        } else {
            first_img.visibility = View.INVISIBLE
            second_img.visibility = View.VISIBLE
            first_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
            first_tv.setTextColor(resources.getColor(R.color.t_reply_sing_grey))
            second_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23F)
            second_tv.setTextColor(resources.getColor(R.color.dark_black))
        }
    }

    /**
     * Returns silently if the topic or user info is missing. Otherwise it posts the reply for the
     * topic id and author uid, passing the fixed 2 and action_from to replyTopic as they are.
     */
    private fun replySing(topicContent: TopicContent, action_from: Int) {

        if (mTopicRecEntity == null || mTopicRecEntity?.topic_info == null || mTopicRecEntity?.user_info == null) {
            return
        }
        val subscription = TopicNetMannager
                .replyTopic(this.mTopicRecEntity!!.topic_info!!.topic_id, this.mTopicRecEntity!!.user_info!!.uid, topicContent, 2, action_from)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(Func1<Any, Boolean> {
                    fun checkReplyResult(rqd: RspQueenDefault<TopicReplyRspEntity>): Boolean {
                        record_view.dismissLoading()
                        if (rqd.isSuccess() && rqd.resultEntity != null) {
                            return true
                        } else if (rqd.errorCode == 10010) {
                            WithDrawLauncher.dispatchGoldNoneDialog(this@TopicSingReplyActivity, 0)
                        } else {
                            ToastUtils.showToast(rqd.errorMessage)
                        }
                        return false
                    }

                    // Unchecked cast of the emitted value to the reply response type.
                    return@Func1 checkReplyResult(it as RspQueenDefault<TopicReplyRspEntity>)
                })
                .doOnNext { rqd -> onReplySuccess(rqd) }
                .subscribe(DefaultSubscriber("replyTopic"))

        // Kept so that onDestroy can unsubscribe, and a late response is then not handled after
        // the screen is gone.
        mSubscription.add(subscription)
    }

    /**
     * Opens the chat with the topic's author using ChatPageParam(0, 6) and finishes this screen
     * when that observable emits. It also stores a ContactBreakIceEvent for that uid and topic id
     * in the TopicBreakIceHolder singleton, and pauses recording whether or not a uid was present.
     */
    private fun onReplySuccess(rqd: RspQueenDefault<TopicReplyRspEntity>) {
        val uid = mTopicRecEntity?.user_info?.uid
        uid?.let {
            ChatUiManager.openChatPageObservable(this@TopicSingReplyActivity, it, ChatUiManager.ChatPageParam(0, 6))
                    .doOnNext(Action1<Any> {
                        this@TopicSingReplyActivity.finish()
                    })
                    .subscribe(DefaultSubscriber<Any>("startMessagePageObservable"))

            mTopicRecEntity?.topic_info?.topic_id?.let { topicId ->
                TopicBreakIceHolder.getInstance().contactBreakIceEvent = ContactBreakIceEvent(uid, topicId)
            }
        }
        record_view?.pauseRecording()
    }

    /**
     * No view ids are handled, so clicks routed here do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Forwards permission results to QueenPermission, which calls back into onPermissionsGranted
     * or onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Releases the recorder and unsubscribes any pending reply request.
     */
    override fun onDestroy() {
        super.onDestroy()
        record_view?.release()
        mSubscription.clear()
    }

    /**
     * System back releases the recorder as well, matching the title bar's back.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        record_view?.release()
        this@TopicSingReplyActivity.finish()
    }
}

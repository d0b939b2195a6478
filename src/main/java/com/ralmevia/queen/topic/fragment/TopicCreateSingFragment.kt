/*
 * Shows one lyric sample, lets the user record over it through a TopicRecordView, uploads the
 * recording and publishes it as a topic. onViewCreated wires the record view's action, upload and
 * state listeners, then fetches a lyric and a row of hot tags. The record view's upload success
 * feeds publishTopic, which chains a phone-binding check, topic creation and result handling; each
 * check hides loading and updates the UI itself before the chain stops. After publishing, the host
 * activity is finished, an analysis page is opened, or a retest request runs first, depending on
 * finishOnPublish, the server flag and type. configure must run before the view is created,
 * because onViewCreated reads contentType. Network chains share one CompositeSubscription that
 * onDestroy clears.
 */
package com.ralmevia.queen.topic.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.base.widget.FlowLayout
import com.ralmevia.queen.base.widget.TagAdapter2
import com.ralmevia.queen.base.widget.TagFlowLayout
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.dialog.BindPhoneTipDialog
import com.ralmevia.queen.profile.entity.PhoneStatus
import com.ralmevia.queen.song.BgSongContract
import com.ralmevia.queen.song.BgmSongPresenterImpl
import com.ralmevia.queen.song.SongContract
import com.ralmevia.queen.song.SongLyricService
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.entity.BgmDataEntity
import com.ralmevia.queen.song.entity.SongCategoryEntity
import com.ralmevia.queen.song.entity.SongNavEntity
import com.ralmevia.queen.song.entity.VoiceNavEntity
import com.ralmevia.queen.song.event.SelectBgmEvent
import com.ralmevia.queen.topic.TopicNetMannager
import com.ralmevia.queen.topic.activity.TopicCreateActivity
import com.ralmevia.queen.topic.entity.TopicContent
import com.ralmevia.queen.topic.entity.TopicContentV2
import com.ralmevia.queen.topic.entity.TopicCreateRspEntity
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity
import com.ralmevia.queen.topic.entity.TopicLyricEntity
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.topic.view.TopicRecordView
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjCreateChangeClick
import com.ralmevia.track.codegen.TrackBjCreatePublishClick
import com.ralmevia.track.codegen.TrackBjCreateRecordingClick
import com.ralmevia.track.codegen.TrackBjCreateSingexampleVisit
import com.ralmevia.track.codegen.TrackBjCreateVisit
import com.ralmevia.track.codegen.TrackBjShuoshuoThemeVisit
import com.ralmevia.track.codegen.TrackBjSongThemeVisit
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * Implements BgSongContract.BgSongRecView so that the presenter can hand recommended background
 * music back through requestRecBgmSuccess.
 */
class TopicCreateSingFragment : BaseFragment(), View.OnClickListener, BgSongContract.BgSongRecView {
    private var titleView: TextView? = null
    private var contentView: TextView? = null

    private var recordView: TopicRecordView? = null

    private var exchangeLayout: View? = null
    private var moreLayout: View? = null

    private var lyricEntity: TopicLyricEntity? = null

    private var topicTag: String? = null
    private var activityId: Long = 0
    /**
     * Only 1 and 2 are handled: they pick the record view type, the title style, which tag list is
     * loaded, the tracking events and whether background music is used.
     */
    private var contentType = 2
    private var finishOnPublish = false
    /**
     * Passed to the first lyric request only; handleLrcResult resets it to 0, so later lyric
     * requests are not tied to it.
     */
    private var bgmId: Long = 0
    /**
     * When 1, a successful publish that returns to this screen triggers a retest request instead
     * of returning the result to the caller.
     */
    private var type = 0

    /**
     * Collects every network chain started here so that clearSubscriptions can stop them all at
     * once.
     */
    private val subscriptions = CompositeSubscription()

    private var presenter = BgmSongPresenterImpl()
    /**
     * Only stores the values and touches no views, so it must be called before onViewCreated for
     * contentType to take effect there.
     */
    fun configure(
        topicTag: String? = null,
        activityId: Long,
        contentType: Int,
        finishOnPublish: Boolean,
        bgmId: Long,
        type: Int
    ) {
        this.contentType = contentType
        this.topicTag = topicTag
        this.activityId = activityId
        this.finishOnPublish = finishOnPublish
        this.bgmId = bgmId
        this.type = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy rather than per view, so SelectBgmEvent is
        // still received while the view is being recreated.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_topic_create_sing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view gets the status bar height added to its top padding, so the content starts
        // below the status bar.
        applyTopPadding(view.findViewById(R.id.root))
        titleView = view.findViewById<View>(R.id.title_tv) as TextView
        contentView = view.findViewById<View>(R.id.sing_content) as TextView
        recordView = view.findViewById<View>(R.id.record_view) as TopicRecordView
        exchangeLayout = view.findViewById(R.id.exchange_layout)
        moreLayout = view.findViewById(R.id.more_layout)

        exchangeLayout!!.setOnClickListener(this)
        moreLayout!!.setOnClickListener(this)

        recordView!!.setContentType(contentType)
        recordView!!.initVideoEditor(activity)
        // This listener only sends tracking events; recording and publishing happen inside the
        // record view. If no lyric has loaded yet, obj_id becomes the text "null".
        recordView!!.setClickListener(object : TopicRecordView.OnRecordActionListener {
            override fun onAction(type: Int) {
                when (type) {
                    0 -> {//点击开始录制
                        val recordingClick =
                            TrackBjCreateRecordingClick()
                        recordingClick.active_id = activityId.toString()
                        recordingClick.type = contentType.toString()
                        recordingClick.obj_id = lyricEntity?.id.toString()
                        TrackUtils.track(recordingClick)
                    }
                    1 -> {//点击发布
                        val click = TrackBjCreatePublishClick()
                        click.active_id = activityId.toString()
                        click.type = contentType.toString()
                        // Assumes the host activity is TopicCreateActivity; any other host makes
                        // this cast throw.
                        click.from = (activity as TopicCreateActivity).pageFrom.toString()
                        click.obj_id = lyricEntity?.id.toString()
                        TrackUtils.track(click)
                    }
                }
            }

        })

        updateTitleStyle()

        // contentType 1 maps to record view type 1 and 2 maps to type 0; any other value leaves
        // the view's own default.
        if (contentType == 1) {
            recordView!!.setType(1)
        } else if (contentType == 2) {
            recordView!!.setType(0)
        }
        // On success the upload is published with the current lyric's id, so a lyric must have
        // loaded by then; a null content does nothing. On failure the exchange button comes back
        // and loading is dismissed.
        recordView!!.setUploadLintener(object : TopicRecordView.UploadListener {
            override fun onUploadSuccess(content: TopicContent?) {
                if (content != null) {
                    publishTopic(
                        content.url, content.duration, lyricEntity!!.id,
                        content.bgm_id
                    )
                }
            }

            override fun onUploadFailed() {
                toggleExchangeVisible(true)
                recordView!!.dismissLoading()
            }
        })
        // States 0 and 2 show the exchange button and states 1 and 3 hide it; any other state
        // leaves it as it is.
        recordView!!.setStateChangeListener(object : TopicRecordView.OnStateChangeListener {
            override fun onStateChanged(state: Int) {
                Logger.info("onStateChange:", state)
                when (state) {
                    0, 2 -> {
                        toggleExchangeVisible(true)
                    }
                    1, 3 -> {
                        toggleExchangeVisible(false)
                    }
                }
            }

        })

        // The lyric result is delivered through the main-thread scheduler, so it arrives after
        // this method returns and the presenter already has its view set.
        requestLyric()

        presenter.setBgSongRecView(this)
    }

    /**
     * contentType 2 enlarges the title to 20dp and the content to 15dp and loads tags through
     * requestHotVoice; every other value relabels the hot header and loads tags through
     * requestHotSong.
     */
    private fun updateTitleStyle() {
        if (contentType == 2) {
            titleView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            titleView!!.setTextColor(resources.getColor(R.color.colorPrimary))
            titleView!!.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            contentView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            requestHotVoice()
        } else {
            val hot = requireView().findViewById<TextView>(R.id.hot_title)
            hot.text = "大家都在说"
            requestHotSong()
        }
    }

    /**
     * Fetches getVoiceNav(1L); handleHotSongResult binds the hots list from the response.
     */
    private fun requestHotSong() {
        val subscription = (SongLyricService() as SongContract.ISongModel).getVoiceNav(1L)
            .doOnNext(Action1 {
                handleHotSongResult(it)
            })
            .subscribe(
                DefaultSubscriber(
                    "getLyricNav"
                )
            )
        subscriptions.add(subscription)
    }

    /**
     * Fetches getSongNav(1L); handleHotVoiceResult binds the category list from the response.
     */
    private fun requestHotVoice() {
        val subscription = (SongLyricService() as SongContract.ISongModel).getSongNav(1L)
            .doOnNext(Action1 {
                handleHotVoiceResult(it)
            })
            .subscribe(DefaultSubscriber("getLyricNav"))
        subscriptions.add(subscription)
    }

    /**
     * A failed response shows its error message as a toast; a successful one with null data
     * changes nothing.
     */
    private fun handleHotVoiceResult(rqd: RspQueenDefault<SongNavEntity>) {
        if (rqd.isSuccess && rqd.resultEntity != null) {
            if (rqd.resultEntity.data != null) {
                val entities = rqd.resultEntity.data.category
                bindHotSongs(entities)
            }
        } else {
            ToastUtils.showToast(rqd.errorMessage)
        }
    }

    /**
     * Same handling as handleHotVoiceResult, but it reads the hots list of a VoiceNavEntity.
     */
    private fun handleHotSongResult(rqd: RspQueenDefault<VoiceNavEntity>) {
        if (rqd.isSuccess && rqd.resultEntity != null) {
            if (rqd.resultEntity.data != null) {
                val entities = rqd.resultEntity.data.hots
                bindHotSongs(entities)
            }
        } else {
            ToastUtils.showToast(rqd.errorMessage)
        }
    }

    /**
     * The screen height is converted to dp to size the tag area. For example, 2340 px at density
     * 3.0 gives 780 dp, which is above 700, so the area becomes 96dp high; a 1280 px screen at
     * density 2.0 gives 640 dp and 48dp.
     */
    private fun bindHotSongs(entities: List<SongCategoryEntity>) {
        val getScreenHeight = ScreenUtils.getScreenHeight(context).toFloat()
        val dpHeight = getScreenHeight / ScreenUtils.getDensity(context)
        Logger.info("getScreenHeightdp", dpHeight)
        val tagLayout = requireView().findViewById<TagFlowLayout>(R.id.hot_song)
        val layoutParams = tagLayout.layoutParams
        if (dpHeight > 700) {
            layoutParams.height = ScreenUtils.dpToPx(context, 96f)
        } else {
            layoutParams.height = ScreenUtils.dpToPx(context, 48f)
        }
        requireView().findViewById<TagFlowLayout>(R.id.hot_song).layoutParams = layoutParams
        requireView().findViewById<TagFlowLayout>(R.id.hot_song)
            .setAdapter(object : TagAdapter2<SongCategoryEntity>(entities) {

                // Builds one tag view. The same layout_params object is reused, so the height set
                // above applies to the layout the tags are added to.
                override fun getView(parent: FlowLayout?, position: Int, entity: SongCategoryEntity?): View {
                    val view = layoutInflater.inflate(
                        R.layout.like_text_item,
                        requireView().findViewById(R.id.hot_song), false
                    )

                    val layout = view.findViewById<LinearLayout>(R.id.layout)
                    val tagModel = entity as SongCategoryEntity

                    layout.setOnClickListener(object : android.view.View.OnClickListener {
                        public override fun onClick(v: android.view.View) {
                            val context = context
                            // Opens the hot page only while the record view is idle, so the user
                            // cannot leave in the middle of a recording or upload.
                            if (context != null && isRecordAvailable()) {
                                SongUiManager.startSongHotPage(
                                    context, tagModel.label, 0L,
                                    tagModel.id, 0, 0L, contentType, tagModel.color
                                )
                            }
                        }
                    })
                    val iconView = view.findViewById<SimpleDraweeView>(R.id.icon)
                    val txtView = view.findViewById<TextView>(R.id.txt)
                    txtView.setTextColor(resources.getColor(R.color.colorPrimary))
                    txtView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    iconView.setVisibility(View.GONE)
                    txtView.setText(tagModel.label)
                    // mutate() gives this tag its own copy of the background drawable, so setting
                    // the fill color does not change other views that share the same drawable
                    // resource.
                    var drawable: GradientDrawable =
                        layout.background.mutate() as GradientDrawable
                    //设置颜色
                    drawable.setColor(Color.parseColor("#EAFCFC"))
                    // The theme-visit event fires each time the adapter builds a tag view, not
                    // once per screen visit.
                    if(contentType==2){
                        val trackBjSongThemeVisit =
                            TrackBjSongThemeVisit()
                        trackBjSongThemeVisit.obj_id = tagModel.id.toString()
                        TrackUtils.track(trackBjSongThemeVisit)
                    }
                    else if(contentType==1){
                        val trackBjSongThemeVisit =
                            TrackBjShuoshuoThemeVisit()
                        trackBjSongThemeVisit.obj_id = tagModel.id.toString()
                        TrackUtils.track(trackBjSongThemeVisit)
                    }
                    return view
                }
            })
    }

    /**
     * Ignored while detached from an activity; a null view would make v!! throw.
     * ClickUtils.isCommonClick decides whether a click is handled at all.
     */
    override fun onClick(v: View?) {
        if (activity == null) {
            return
        }
        if (!ClickUtils.isCommonClick(v!!)) return

        when (v.id) {
            R.id.exchange_layout -> {
                pulseView(v)

                val click = TrackBjCreateChangeClick()
                click.obj_id = lyricEntity?.id.toString()
                click.active_id = activityId.toString()
                click.type = contentType.toString()
                TrackUtils.track(click)

                // A new lyric is requested only while the record view is idle, so an existing
                // recording is not paired with a different lyric.
                if (isRecordAvailable()) {
                    requestLyric()
                }
            }
            R.id.more_layout -> {
                val context = context
                if (context != null && isRecordAvailable()) {
                    // contentType 1 or 2 is passed straight to the all-songs page; other values
                    // open nothing.
                    if (contentType == 1) {
                        SongUiManager.startSongAlldPage(context, 1)
                    } else if (contentType == 2) {
                        SongUiManager.startSongAlldPage(context, 2)
                    }
                }
            }
        }
    }

    /**
     * Shrinks the view to 80% on both axes and back to full size in 100 ms, giving tap feedback.
     */
    private fun pulseView(view: View) {
        val scaleXAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.8f, 1.0f)
        val scaleYAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.8f, 1.0f)

        val animSet = AnimatorSet()
        animSet.playTogether(scaleXAnim, scaleYAnim)
        animSet.setDuration(100)
        animSet.start()
    }

    /**
     * Each call fetches a lyric list for the current contentType, activityId and bgmId. A failed
     * response is stopped by checkLrcResult; a successful one goes to handleLrcResult on the main
     * thread.
     */
    private fun requestLyric() {
        val subscription = TopicNetMannager.getLyricList(
            1,
            0,
            contentType,
            activityId,
            bgmId,
            0, 0, 0
        )
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                checkLrcResult(it)
            }
            .doOnNext(Action1 {
                handleLrcResult(it)
            })
            .subscribe(
                DefaultSubscriber(
                    "getSamples"
                )
            )
        subscriptions.add(subscription)
    }

    /**
     * Only the first lyric is used. An empty list keeps the previous lyric and views unchanged,
     * and bgmId is reset only after a lyric is actually shown.
     */
    private fun handleLrcResult(rqd: RspQueenDefault<TopicLrcRspEntity>) {
        if (rqd.resultEntity.data.size > 0) {
            lyricEntity = rqd.resultEntity.data[0]
            requireView().findViewById<SimpleDraweeView>(R.id.default_img).setVisibility(View.GONE)
            titleView!!.setVisibility(View.VISIBLE)
            contentView!!.setVisibility(View.VISIBLE)
            showLyric(rqd.resultEntity.data[0])
            bgmId = 0
        }
    }

    /**
     * On any failure the title and content are swapped for the default image, and false stops the
     * chain before handleLrcResult.
     */
    private fun checkLrcResult(rqd: RspQueenDefault<TopicLrcRspEntity>): Boolean {
        if (!rqd.isSuccess || rqd.resultEntity == null || rqd.resultEntity.data == null) {

            requireView().findViewById<SimpleDraweeView>(R.id.default_img).setVisibility(View.VISIBLE)
            titleView!!.setVisibility(View.GONE)
            contentView!!.setVisibility(View.GONE)

            return false
        }
        return true
    }

    /**
     * Returns true before the view exists, so callers treat a fragment with no view as free to
     * navigate.
     */
    fun isRecordAvailable(): Boolean {
        if (recordView != null) {
            return recordView!!.isIdle()
        }
        return true
    }

    /**
     * Returns false when the record view is not yet created.
     */
    fun isRecordingActive(): Boolean {
        if (recordView != null) {
            return recordView!!.isRecorded()
        }
        return false
    }

    /**
     * Starts the upload of the current recording and hides the exchange button. It does nothing if
     * no lyric is loaded; the upload outcome arrives through the UploadListener set in
     * onViewCreated.
     */
    fun resetRecording() {
        if (lyricEntity != null) {
            toggleExchangeVisible(false)
            recordView!!.uploadVoice()
        }
    }

    /**
     * The parameter bgmId shadows the field and is what gets sent. Each filter step handles its
     * own failure UI and returns false, which ends the chain without reaching handleCreateResult.
     */
    fun publishTopic(voice_url: String, duration: Int, lyric_id: Long, bgmId: Long) {
        val topicContent = TopicContentV2()
        topicContent.voice_url = voice_url
        topicContent.duration = duration
        topicContent.lyric_id = lyric_id

        val subscription = ProfileNetmanager.getPhoneStatus()
            .filter {
                checkPhoneBound(it)
            }
            .concatMap {
                createTopicObservable(topicContent, bgmId)
            }
            .filter {
                checkCreateResult(it)
            }
            .doOnNext {
                handleCreateResult(it)
            }
            .subscribe(DefaultSubscriber("sendTopic"))
        subscriptions.add(subscription)
    }

    private fun createTopicObservable(
        topicContent: TopicContentV2,
        bgmId: Long
    ): Observable<RspQueenDefault<TopicCreateRspEntity>> {
        return TopicNetMannager.createTopic(contentType, topicContent, topicTag, activityId, bgmId)
    }

    /**
     * errorCode 1 shows the banned-word dialog; any other error shows the server message. In both
     * cases loading is dismissed and the exchange button comes back so the user can try again.
     */
    private fun checkCreateResult(rqd: RspQueenDefault<TopicCreateRspEntity>): Boolean {
        if (rqd.isSuccess()) {
            return true
        } else {
            recordView!!.dismissLoading()
            if (rqd.errorCode == 1) {
                showBannedWordDialog() //违禁词
                toggleExchangeVisible(true)//走原流程
            } else {
                ToastUtils.showToast(rqd.errorMessage)
                toggleExchangeVisible(true)//走原流程
            }
        }
        return false
    }

    /**
     * Three cases. Bound: returns true. Success but not bound: dismisses loading and shows the
     * bind dialog, leaving the exchange button hidden; if context is null, nothing is shown.
     * Anything else, for example isSuccess false: shows a toast and restores the exchange button.
     */
    private fun checkPhoneBound(rqd: RspQueenDefault<PhoneStatus>): Boolean {
        var isBind = rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity.isPhoneBind
        if (rqd.isSuccess && rqd.resultEntity != null && !rqd.resultEntity.isPhoneBind) {
            if (context != null) {
                recordView!!.dismissLoading()
                BindPhoneTipDialog(context!!).show()
            }
        } else if (!isBind) {
            recordView!!.dismissLoading()
            ToastUtils.showToast(rqd.errorMessage)
            toggleExchangeVisible(true)
        }
        return isBind
    }

    /**
     * finishOnPublish finishes the activity and opens the analysis page with 0. Otherwise
     * first_voice_topic_flag 1 opens it with 1 and finishes. Every other result goes to
     * handleTopicRec. In all three paths the recording is paused afterwards.
     */
    private fun handleCreateResult(rqd: RspQueenDefault<TopicCreateRspEntity>) {
        if (finishOnPublish) {
            recordView!!.dismissLoading()

            if (activity != null) {
                activity!!.finish();
            }
            LoginNavigator.startAnalyseActivity(context, 0)
        } else {
            val entity = rqd.resultEntity?.data?.topic_info
            if (entity != null && entity.first_voice_topic_flag == 1) {

                recordView!!.dismissLoading()
                LoginNavigator.startAnalyseActivity(context, 1)
                if (activity != null) {
                    activity!!.finish();
                }
            } else {
                handleTopicRec(rqd.resultEntity?.data)
            }
        }
        recordView?.pauseRecording()
    }

    /**
     * For type 1 the topic is retested and loading stays visible until that finishes. Otherwise
     * the entity is returned under "main_share_dialog" with result code -1, Activity.RESULT_OK,
     * and the activity finishes.
     */
    private fun handleTopicRec(entity: TopicRecEntity?) {
        if (type == 1) {
            val topicId = entity?.topic_info?.topic_id
            reTestTopic(topicId)
        } else {
            recordView!!.dismissLoading()
            val intent = Intent()
            intent.putExtra("main_share_dialog", entity as Parcelable?)
            val activity = activity
            activity?.setResult(-1, intent)
            activity?.finish()
        }
    }

    /**
     * With a null id only loading is dismissed and the user stays on this screen. After a
     * successful retest the chain waits 1000 ms on the main thread before opening the page.
     */
    private fun reTestTopic(topicId: Long?) {
        if (topicId == null) {
            recordView!!.dismissLoading()
            return
        }
        val subscription = TopicNetMannager.retestTopic(topicId)
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                checkRetestResult(it)
            }
            .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnNext {
                handleRetestResult(it)
            }
            .subscribe(DefaultSubscriber("reTestTopic"))
        subscriptions.add(subscription)
    }

    private fun checkRetestResult(rqd: RspQueenDefault<BaseEntity>): Boolean {
        if (rqd.isSuccess) {
            return true
        } else {
            recordView!!.dismissLoading()
            ToastUtils.showToast(rqd.errorMessage)
            return false
        }
    }

    /**
     * Opens the page whose URL ServiceInfoManager holds under "AUDIO_APPRECIATE_H5", then finishes
     * the host activity.
     */
    private fun handleRetestResult(rqd: RspQueenDefault<BaseEntity>) {
        recordView!!.dismissLoading()
        LoginNavigator.startAnalyseWithUrl(
            context,
            ServiceInfoManager.getInstance().getUrl("AUDIO_APPRECIATE_H5")
        )

        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * A single-button dialog, shown when topic creation fails with errorCode 1.
     */
    private fun showBannedWordDialog() {
        val dialog = DialogOneButton(context)
        dialog.setTitle("违禁词提示")
        dialog.setContent("检测到您的问题带有违禁词，请重新编辑")
        dialog.setButtonText("好的")
        dialog.show()
    }

    /**
     * Public, so callers can also push a lyric in directly; it replaces lyricEntity too.
     * Recommended background music is requested only for contentType 1 while the "topic_bgm"
     * switch is on, and the answer comes back in requestRecBgmSuccess.
     */
    fun showLyric(entity: TopicLyricEntity) {
        lyricEntity = entity

        if (titleView != null) {
            titleView?.text = entity.title
        }

        if (contentView != null) {
            contentView?.text = entity.first_part
        }

        if (contentType == 1 && ServiceInfoManager.getInstance()
                .isSwitch(QueenUserManager.getInstance().isLogin, "topic_bgm")
        ) {
            presenter.requestRecBgm(entity.id)
        }
        if (activity != null) {
            val trackBjCreateSingexampleVisit = TrackBjCreateSingexampleVisit()
            trackBjCreateSingexampleVisit.active_id = activityId.toString()
            trackBjCreateSingexampleVisit.from = (activity as TopicCreateActivity).pageFrom.toString()
            trackBjCreateSingexampleVisit.type = contentType.toString()
            trackBjCreateSingexampleVisit.obj_id = lyricEntity?.id.toString()
            TrackUtils.track(trackBjCreateSingexampleVisit)
        }
    }

    /**
     * Does nothing before the view is created.
     */
    private fun toggleExchangeVisible(visible: Boolean) {
        if (exchangeLayout != null) {
            exchangeLayout!!.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * CompositeSubscription.clear() unsubscribes all current chains but keeps the container usable
     * for later additions. The record view is released as well.
     */
    fun clearSubscriptions() {
        subscriptions.clear()
        if (recordView != null) {
            recordView?.release()
        }
    }

    /**
     * Called by the presenter after requestRecBgm; ignored if the record view is gone.
     */
    override fun requestRecBgmSuccess(songEntity: BgmDataEntity?, bgmId: Long) {

        if (recordView != null) {
            recordView!!.setBgmAndTime(songEntity, bgmId)
        }
    }

    /**
     * Applies only when both this fragment and the event have contentType 1. A null mBgm is still
     * forwarded, with isSelectBgm false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectBgmEvent?) {
        if (contentType != 1 || event == null || event.contentType != 1) {
            return
        }
        val isSelectBgm = event.mBgm != null
        if (recordView != null) {
            recordView!!.setBgm(event.mBgm, isSelectBgm)
        }
    }

    /**
     * onResume and setUserVisibleHint(true) each send the same visit event, so one appearance can
     * be reported twice.
     */
    override fun onResume() {
        super.onResume()

        if (activity != null) {
            val trackBjCreateVisit = TrackBjCreateVisit()
            trackBjCreateVisit.active_id = activityId.toString()
            trackBjCreateVisit.from = (activity as TopicCreateActivity).pageFrom.toString()
            trackBjCreateVisit.type = contentType.toString()
            TrackUtils.track(trackBjCreateVisit)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (activity != null) {
                val trackBjCreateVisit = TrackBjCreateVisit()
                trackBjCreateVisit.active_id = activityId.toString()
                trackBjCreateVisit.from = (activity as TopicCreateActivity).pageFrom.toString()
                trackBjCreateVisit.type = contentType.toString()
                TrackUtils.track(trackBjCreateVisit)
            }
        }
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, then stops pending requests
     * and releases the recorder.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        clearSubscriptions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adds to the existing top padding instead of replacing it, so each call grows the padding by
     * another status bar height.
     */
    private fun applyTopPadding(view: View) {
        view.setPadding(
            view.paddingLeft, view.paddingTop + StatusBarUtil2
                .getStatusBarHeight(context), view.paddingRight, view.paddingBottom
        )
    }
}

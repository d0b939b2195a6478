/*
 * Shows one lyric prompt fetched from the server, lets the user record against it through
 * TopicRecordView, and publishes the recording as a topic. onViewCreated wires the record view's
 * click, upload and state listeners, fills a tag strip with hot categories and requests the first
 * lyric. A finished upload comes back through UploadListener into publish, which checks phone
 * binding, creates the topic, and then opens an analysis page, starts a retest or hands the result
 * back to the host activity. mTopicLyricEntity and mType are read across all of these steps. Every
 * request subscription is collected in mSubscription and cancelled by clear(), which onDestroy
 * calls after unregistering from EventBus.
 */
package com.wellara.assassin.topic.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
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
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.track.codegen.TrackBjCreateChangeClick
import com.ralmevia.track.codegen.TrackBjCreatePublishClick
import com.ralmevia.track.codegen.TrackBjCreateRecordingClick
import com.ralmevia.track.codegen.TrackBjCreateSingexampleVisit
import com.ralmevia.track.codegen.TrackBjCreateVisit
import com.ralmevia.track.codegen.TrackBjShuoshuoThemeVisit
import com.ralmevia.track.codegen.TrackBjSongThemeVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.wellara.assassin.base.dialog.DialogOneButton
import com.ralmevia.queen.base.widget.FlowLayout
import com.ralmevia.queen.base.widget.TagAdapter
import com.ralmevia.queen.base.widget.TagFlowLayout
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.profile.ProfileNetmanager
import com.wellara.assassin.profile.dialog.BindPhoneTipDialog
import com.ralmevia.queen.profile.entity.PhoneStatus
import com.ralmevia.queen.song.BgSongContract
import com.ralmevia.queen.song.BgmSongPresenterImpl
import com.ralmevia.queen.song.SongLyricService
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.SongContract
import com.ralmevia.queen.song.entity.BgmDataEntity
import com.ralmevia.queen.song.entity.SongCategoryEntity
import com.ralmevia.queen.song.entity.SongNavEntity
import com.ralmevia.queen.song.entity.VoiceNavEntity
import com.ralmevia.queen.song.event.SelectBgmEvent
import com.wellara.assassin.topic.TopicNetMannager
import com.ralmevia.queen.topic.activity.TopicCreateActivity
import com.ralmevia.queen.topic.entity.TopicContent
import com.ralmevia.queen.topic.entity.TopicContentV2
import com.ralmevia.queen.topic.entity.TopicCreateRspEntity
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity
import com.ralmevia.queen.topic.entity.TopicLyricEntity
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.wellara.assassin.topic.view.TopicRecordView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

/**
 * Handles its own clicks for the exchange and more buttons, and acts as the view for
 * BgmSongPresenterImpl so recommended background music reaches the record view.
 */
class TopicCreateSingFragment : BaseFragment(), View.OnClickListener, BgSongContract.BgSongRecView {

    /**
     * When true, a successful publish goes straight to the analyse page with argument 0 and closes
     * the activity, skipping the other success branches.
     */
    private var mIsRegister = false
    private var mTopicTag: String? = null
    /**
     * Sent with the lyric request and topic creation, and copied as a string into every tracking
     * event.
     */
    private var mActivityId: Long = 0
    /**
     * The lyric currently on screen. requestLrc and refreshLrc set it, startRecord needs it
     * non-null, and its id becomes the lyric_id of the published topic.
     */
    private var mTopicLyricEntity: TopicLyricEntity? = null

    private var singContent: TextView? = null
    private var titleTv: TextView? = null
    private var recordView: TopicRecordView? = null
    private var exchangeLayout: View? = null
    private var moreLayout: View? = null

    /**
     * Sent only with the lyric request. It is reset to 0 after the first non-empty lyric response,
     * so later exchange requests send 0.
     */
    private var mLycId: Long = 0
    /**
     * When 1, a created topic is routed to reTestTopic instead of being returned to the host
     * activity.
     */
    private var mReAnalyse: Int = 0 //是否重测
    /**
     * Type 2 loads song categories and styles the header larger. Other values load voice
     * categories, and type 1 also turns on background-music features.
     */
    private var mType: Int = 2

    /**
     * Must be called before the view is created, because onViewCreated and setupHeader read these
     * fields once and nothing re-applies them later.
     */
    fun setArguments(topicTag: String? = null, activityId: Long, type: Int, isRegister: Boolean, lycId: Long, reAnalyse: Int) {
        mType = type
        mTopicTag = topicTag
        mActivityId = activityId
        mIsRegister = isRegister
        mLycId = lycId
        mReAnalyse = reAnalyse
    }

    /**
     * Holds every network subscription made here, so clear() can cancel them all at once.
     */
    private val mSubscription = CompositeSubscription()
    /**
     * Its view is attached at the end of onViewCreated. It is asked for music only from
     * refreshLrc.
     */
    private var mBgRecPresenter: BgmSongPresenterImpl = BgmSongPresenterImpl() //背景音乐推荐
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topic_create_sing, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime and paired with unregister in onDestroy.
        // Events arrive in onEventMainThread.
        EventBus.getDefault().register(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adds the status bar height to the root's existing top padding, so running this a second
        // time on the same view would add it twice.
        applyStatusBarPadding(view.findViewById(R.id.root))

        singContent = view.findViewById<View>(R.id.sing_content) as TextView
        titleTv = view.findViewById<View>(R.id.title_tv) as TextView
        recordView = view.findViewById<View>(R.id.record_view) as TopicRecordView
        exchangeLayout = view.findViewById(R.id.exchange_layout)
        moreLayout = view.findViewById(R.id.more_layout)

        exchangeLayout!!.setOnClickListener(this)
        moreLayout!!.setOnClickListener(this)

        recordView!!.setContentType(mType)
        recordView!!.setActivity(activity)

        // Action 0 is tracked as a recording click and 1 as a publish click. The publish branch
        // casts the activity to TopicCreateActivity, so the host must be that type. obj_id becomes
        // the text "null" when no lyric has loaded yet.
        recordView!!.setClickListener(object : TopicRecordView.RecordClickListener {
            override fun onRecordAction(i: Int) {
                when (i) {
                    0 -> {
                        TrackUtils.track(TrackBjCreateRecordingClick().apply {
                            active_id = mActivityId.toString()
                            type = mType.toString()
                            obj_id = mTopicLyricEntity?.id.toString()
                        })
                    }
                    1 -> {
                        TrackUtils.track(TrackBjCreatePublishClick().apply {
                            active_id = mActivityId.toString()
                            type = mType.toString()
                            from = (activity as TopicCreateActivity).pageFrom.toString()
                            obj_id = mTopicLyricEntity?.id.toString()
                        })
                    }
                }
            }
        })

        setupHeader()

        // Maps content type to the record view's own type values (1 to 1, 2 to 0). Any other mType
        // leaves the record view's default untouched.
        when (mType) {
            1 -> recordView!!.setType(1)
            2 -> recordView!!.setType(0)
        }

        // A failed upload restores the exchange button and hides loading. A successful upload with
        // content publishes it against the current lyric's id, so a lyric must already be loaded.
        recordView!!.setUploadLintener(object : TopicRecordView.UploadListener {

            override fun onUploadFailed() {
                enable(true)
                recordView!!.dismissLoading()
            }

            override fun onUploadSuccess(content: TopicContent?) {
                if (content != null) {
                    publish(content.url, content.duration, mTopicLyricEntity!!.id, content.bgm_id)
                }
            }
        })

        // States 0 and 2 show the exchange button, and states 1 and 3 hide it. Any other state
        // leaves the button as it is.
        recordView!!.setStateChangeListener(object : TopicRecordView.StateChangeListener {
            override fun onStateChanged(i: Int) {
                Logger.log("onStateChange:", i)
                when (i) {
                    0, 2 -> enable(true)
                    1, 3 -> enable(false)
                }
            }
        })

        // Loads the first lyric only after all listeners are in place. The presenter view is set
        // last because only refreshLrc triggers its request.
        requestLrc()
        mBgRecPresenter.setBgSongRecView(this)
    }

    /**
     * Type 2 restyles the lyric and title text and fills the tag strip with song categories. Any
     * other type replaces the strip title and fills it with voice categories instead.
     */
    private fun setupHeader() {
        when (mType) {
            2 -> {
                singContent!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                singContent!!.setTextColor(resources.getColor(R.color.t_topic_6656fc))
                singContent!!.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                titleTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                requestHotSong()
            }
            else -> {
                val itemRt: TextView = requireView().findViewById(R.id.hot_title)
                itemRt.setText("大家都在说")
                requestHotVoice()
            }
        }
    }

    /**
     * A failed response or missing result shows the server error as a toast. A missing data or
     * hots list stops silently. Otherwise the hot voice entries feed the same tag strip as song
     * categories.
     */
    private fun requestHotVoice() {
        (SongLyricService() as SongContract.ISongModel).getVoiceNav(1)
            .doOnNext(Action1 { rqd: RspQueenDefault<VoiceNavEntity> ->
                if (!rqd.isSuccess() || rqd.resultEntity == null) {
                    ToastUtils.showToast(rqd.errorMessage)
                    return@Action1
                } else {
                    val hots = rqd.resultEntity.data?.hots ?: return@Action1

                    initFlow(hots)
                }
            })
            .subscribe(DefaultSubscriber<Any>("getLyricNav"))
            .let(mSubscription::add)
    }

    /**
     * Same flow as requestHotVoice, but for the song navigation, and it passes its category list
     * to initFlow.
     */
    private fun requestHotSong() {
        (SongLyricService() as SongContract.ISongModel).getSongNav(1)
            .doOnNext(Action1 { rqd: RspQueenDefault<SongNavEntity> ->
                if (!rqd.isSuccess() || rqd.resultEntity == null) {
                    ToastUtils.showToast(rqd.errorMessage)
                    return@Action1
                } else {
                    val category = rqd.resultEntity.data?.category ?: return@Action1

                    initFlow(category)
                }
            })
            .subscribe(DefaultSubscriber<Any>("getLyricNav"))
            .let(mSubscription::add)
    }

    /**
     * Sets the strip height from the screen height in dp, which is pixel height divided by
     * density. For example, 2340 px at density 3.0 gives 780 dp, above 700, so the strip is 96 dp
     * tall. 1920 px at 3.0 gives 640 dp, so it is 48 dp.
     */
    private fun initFlow(category: List<SongCategoryEntity>) {
        val screenHeightdp: Float = ScreenUtils.getScreenHeight(context) / ScreenUtils.getDensity(context)
        Logger.log("getScreenHeightdp", screenHeightdp)
        val mViewGroup: TagFlowLayout = requireView().findViewById(R.id.hot_song)
        val viewGroupLayoutParams: ViewGroup.LayoutParams = mViewGroup.getLayoutParams()
        if (screenHeightdp > 700) {
            viewGroupLayoutParams.height = ScreenUtils.dpToPx(context, 96f)
        } else {
            viewGroupLayoutParams.height = ScreenUtils.dpToPx(context, 48f)
        }
        val viewGroup = requireView().findViewById<TagFlowLayout>(R.id.hot_song)
        viewGroup.setLayoutParams(viewGroupLayoutParams)
        val mVGroup = requireView().findViewById<TagFlowLayout>(R.id.hot_song)
        // Each tag shows its label in primary color with the icon hidden. The theme-visit event is
        // tracked inside getView, so it fires once for every tag view the adapter builds.
        mVGroup.adapter = object : TagAdapter<SongCategoryEntity>(category) {
            override fun getView(parent: FlowLayout?, position: Int, element: SongCategoryEntity?): View {
                val view =
                    layoutInflater.inflate(R.layout.like_text_item, requireView().findViewById(R.id.hot_song), false)
                val layout: LinearLayout = view.findViewById(R.id.layout)
                val tagModel = element as SongCategoryEntity
                val imageView: SimpleDraweeView = view.findViewById(R.id.icon)
                val textView: TextView = view.findViewById(R.id.txt)

                textView.setTextColor(resources.getColor(R.color.colorPrimary))
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                imageView.setVisibility(View.GONE)

                // Tapping a tag opens the hot page for that category with the current type and the
                // tag's color, but only while the recorder is idle.
                layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val context = this@TopicCreateSingFragment.context
                        if (context != null) {
                            if (isEmpty()) {
                                SongUiManager.startSongHotPage(context, tagModel.label, 0, tagModel.id,
                                    0, 0, mType, tagModel.color)
                            }
                        }
                    }
                })

                textView.setText(tagModel.label)
                // The item background must be a GradientDrawable. mutate() gives this view its own
                // copy, so recoloring it does not change other views that use the same drawable
                // resource.
                val drawable: GradientDrawable = layout.getBackground().mutate() as GradientDrawable
                drawable.setColor(Color.parseColor("#EAFCFC"))
                if (mType == 2) {
                    TrackUtils.track(TrackBjSongThemeVisit().apply {
                        obj_id = tagModel.id.toString()
                    })
                } else if (mType == 1) {
                    TrackUtils.track(TrackBjShuoshuoThemeVisit().apply {
                        obj_id = tagModel.id.toString()
                    })
                }
                return view
            }
        }
    }


    override fun onClick(view: View?) {
        // Returns early when the fragment is detached or when ClickUtils.isCommonClick rejects the
        // click.
        if (activity == null || !ClickUtils.isCommonClick(view!!)) {
            return
        }
        when (view.id) {
            // The animation and tracking always run, but a new lyric is requested only while the
            // recorder is idle, so an existing recording is never paired with a different lyric.
            R.id.exchange_layout -> {
                animateClick(view)
                TrackUtils.track(TrackBjCreateChangeClick().apply {
                    obj_id = mTopicLyricEntity?.id.toString()
                    active_id = mActivityId.toString()
                    type = mType.toString()
                })
                if (isEmpty()) {
                    requestLrc()
                }
            }
            // Opens the full list for type 1 or 2 only while the recorder is idle. Any other type
            // does nothing.
            R.id.more_layout -> {
                val context = context ?: return
                if (isEmpty()) {
                    when (mType) {
                        1 ->
                            SongUiManager.startSongAlldPage(context, 1)
                        2 ->
                            SongUiManager.startSongAlldPage(context, 2)
                    }
                }
            }
        }
    }

    /**
     * Shrinks the view to 80% on both axes and back again within 100 ms as tap feedback.
     */
    private fun animateClick(view: View) {
        val mveScaleX: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f)
        val mveScaleY: ObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(mveScaleX, mveScaleY)
        animatorSet.duration = 100
        animatorSet.start()
    }

    /**
     * Results are handled on the main thread because both steps touch views. A failed or empty
     * response swaps the text for the default image. A successful but empty list changes nothing,
     * so the previous lyric stays.
     */
    private fun requestLrc() {
        TopicNetMannager.getLyricList(1, 0, mType, mActivityId, mLycId, 0, 0, 0)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(object : Func1<RspQueenDefault<TopicLrcRspEntity>, Boolean> {
                override fun call(rqd: RspQueenDefault<TopicLrcRspEntity>): Boolean {
                    // Returning false here stops the chain, so doOnNext runs only for responses
                    // that have data.
                    if (!rqd.isSuccess || rqd.resultEntity == null || rqd.resultEntity.data == null) {
                        val imgView: SimpleDraweeView = requireView().findViewById(R.id.default_img)
                        imgView.visibility = View.VISIBLE
                        singContent!!.visibility = View.GONE
                        titleTv!!.visibility = View.GONE
                        return false
                    }
                    return true
                }
            })
            .doOnNext(object : Action1<RspQueenDefault<TopicLrcRspEntity>> {
                override fun call(rqd: RspQueenDefault<TopicLrcRspEntity>) {
                    // The first entry becomes the current lyric. refreshLrc sets it again and
                    // updates the text, background music and tracking.
                    if (rqd.resultEntity.data.isNotEmpty()) {
                        mTopicLyricEntity = rqd.resultEntity.data[0]
                        val imgView: SimpleDraweeView = requireView().findViewById(R.id.default_img)
                        imgView.visibility = View.GONE
                        singContent!!.visibility = View.VISIBLE
                        titleTv!!.visibility = View.VISIBLE

                        refreshLrc(rqd.resultEntity.data[0])
                        mLycId = 0
                    }
                }
            })
            .subscribe(DefaultSubscriber<Any>("getSamples"))
            .let(mSubscription::add)
    }


    /**
     * True before the view exists or while the record view reports idle. Navigation and lyric
     * exchange are allowed only when this is true.
     */
    fun isEmpty(): Boolean {
        return recordView?.isIdle() ?: true
    }

    /**
     * False when there is no record view yet.
     */
    fun isRecorded(): Boolean = recordView?.canPublish() ?: false


    /**
     * Does nothing until a lyric has loaded. The exchange button is hidden first, and the upload
     * result returns through UploadListener, which calls publish.
     */
    fun startRecord() {
        if (mTopicLyricEntity != null) {
            enable(false)
            recordView!!.publish()
        }
    }

    /**
     * The voice URL, duration and lyric id go into the topic content, while the music id is passed
     * separately to createTopic.
     */
    fun publish(voice_url: String, duration: Int, lyric_id: Long, bgm_id: Long) {
        val topicContent: TopicContentV2 = TopicContentV2()
        topicContent.voice_url = voice_url
        topicContent.duration = duration
        topicContent.lyric_id = lyric_id

        // Publishing first checks phone binding. If the phone is not bound, loading is dismissed
        // and the bind dialog is shown. A failed status request also yields hasBind false, so the
        // chain stops there with no dialog, after clearing loading and showing the error.
        ProfileNetmanager.getPhoneStatus()
            .filter({ rqd: RspQueenDefault<PhoneStatus> ->
                val hasBind: Boolean = rqd.isSuccess
                        && rqd.resultEntity != null
                        && rqd.resultEntity.isPhoneBind
                if (rqd.isSuccess && rqd.resultEntity != null && !rqd.resultEntity.isPhoneBind
                    && context != null
                ) {
                    recordView!!.dismissLoading()
                    BindPhoneTipDialog(context!!).show()
                } else if (!hasBind) {
                    recordView!!.dismissLoading()
                    enable(true)
                    ToastUtils.showToast(rqd.errorMessage)
                }
                hasBind
            })
            .concatMap { rqd ->  TopicNetMannager.createTopic(mType, topicContent, mTopicTag, mActivityId, bgm_id) }
            .filter({ rqd: RspQueenDefault<TopicCreateRspEntity> ->
                if (rqd.isSuccess()) {
                    true
                } else {
                    recordView!!.dismissLoading()
                    // Error code 1 opens the prohibited-word dialog. Every other failure shows the
                    // server message. Both restore the exchange button so the user can try again.
                    if (rqd.getErrorCode() == 1) {
                        showSensitiveDialog()
                        enable(true)
                    } else {
                        ToastUtils.showToast(rqd.getErrorMessage())
                        enable(true)
                    }
                    false
                }
            })
            .doOnNext { rqd ->
                if (mIsRegister) {
                    recordView!!.dismissLoading()
                    activity?.finish()
                    LoginNavigator.startAnalyseActivity(context, 0)
                } else {
                    val entity: TopicRecEntity?=rqd.resultEntity?.data
                    if(entity!=null && entity.topic_info!=null && entity.topic_info!!.first_voice_topic_flag==1){
                        recordView!!.dismissLoading()
                        LoginNavigator.startAnalyseActivity(context, 1)
                        activity?.finish()
                    }else{
                            topicCreateFinish(rqd.resultEntity?.data)
                    }

                }
            }
            .subscribe(DefaultSubscriber<Any>("sendTopic"))
            .let(mSubscription::add)
    }


    //话题创建成功后
    private fun topicCreateFinish(entity: TopicRecEntity?) {
        // With mReAnalyse set to 1, the new topic's id is sent for retesting. Otherwise the entity
        // is returned to the caller as a Parcelable extra under "main_share_dialog" with
        // RESULT_OK, and the activity closes.
        if (mReAnalyse == 1) {
            val tid = entity?.topic_info?.topic_id
            reTestTopic(tid)
        } else {
            recordView!!.dismissLoading()
            val intent: Intent = Intent()
            intent.putExtra("main_share_dialog", entity as Parcelable?)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    private fun reTestTopic(topicId: Long?) {
        // Without a topic id, only the loading state is cleared and the user stays on this page.
        if (topicId == null) {
            recordView!!.dismissLoading()
            return
        }
        // A failure shows a toast and stops. Success waits 1000 ms on the main thread, then opens
        // the URL configured under AUDIO_APPRECIATE_H5 and closes the activity.
        TopicNetMannager.retestTopic(topicId)
            .observeOn(AndroidSchedulers.mainThread())
            .filter({ rqd ->
                if (rqd.isSuccess) {
                    true
                } else {
                    recordView!!.dismissLoading()
                    ToastUtils.showToast(rqd.errorMessage)
                    false
                }
            })
            .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnNext { rqd ->
                recordView!!.dismissLoading()
                LoginNavigator.startAnalyseWithUrl(context, ServiceInfoManager.getInstance().getUrl("AUDIO_APPRECIATE_H5"))
                activity?.finish()
            }
            .subscribe(DefaultSubscriber<Any>("reTestTopic"))
            .let(mSubscription::add)
    }


    /**
     * Shown when topic creation fails with error code 1. It is a single-button dialog with fixed
     * texts.
     */
    private fun showSensitiveDialog() {
        DialogOneButton(context)
            .apply {
                setTitle("违禁词提示")
                setContent("检测到您的问题带有违禁词，请重新编辑")
                setConfirmText("好的")
            }
            .show()
    }

    /**
     * Public so callers can show another lyric. It replaces the current lyric and both texts. For
     * type 1, when the topic_bgm switch is on for the current login state, it asks for recommended
     * music for this lyric, which later arrives in requestRecBgmSuccess.
     */
    fun refreshLrc(topiclrc: TopicLyricEntity) {
        mTopicLyricEntity = topiclrc
        singContent?.setText(topiclrc.title)
        titleTv?.setText(topiclrc.first_part)
        if (mType == 1 && ServiceInfoManager.getInstance().isSwitch(QueenUserManager.getInstance().isLogin, "topic_bgm")) {
            mBgRecPresenter.requestRecBgm(topiclrc.id)
        }

        if (activity != null) {
            TrackUtils.track(TrackBjCreateSingexampleVisit().apply {
                active_id = mActivityId.toString()
                from = (activity as TopicCreateActivity).pageFrom.toString()
                type = mType.toString()
                obj_id = mTopicLyricEntity?.id.toString()
            })
        }
    }

    /**
     * Only toggles the exchange button. GONE also removes it from layout, so nearby views can
     * shift.
     */
    private fun enable(enabled: Boolean) {
        exchangeLayout?.setVisibility(if (enabled) View.VISIBLE else View.GONE)
    }

    /**
     * Cancels every pending request and then releases the recorder. CompositeSubscription.clear
     * leaves the container usable for later requests.
     */
    fun clear() {
        mSubscription.clear()
        recordView?.release()
    }



    /**
     * Hands the recommended music and its lyric id straight to the record view.
     */
    override fun requestRecBgmSuccess(list: BgmDataEntity?, lycId: Long) {
        recordView?.setBgm(list, lycId)
    }

    /**
     * Only type 1 fragments react, and only to events with contentType 1. A null mBgm passes
     * enable false, which switches music off in the record view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectBgmEvent?) {
        if (mType == 1) {
            if (event != null && event.contentType == 1) {
                val enable: Boolean = event.mBgm != null

                recordView?.setBgmEnabled(event.mBgm, enable)
            }
        }
    }

    /**
     * The same visit event is also sent from setUserVisibleHint, so one appearance can be tracked
     * twice. Both require the host to be a TopicCreateActivity.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            TrackUtils.track(TrackBjCreateVisit().apply {
                active_id = mActivityId.toString()
                from = (activity as TopicCreateActivity).pageFrom.toString()
                type = mType.toString()
            })
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (activity != null) {
                TrackUtils.track(TrackBjCreateVisit().apply {
                    active_id = mActivityId.toString()
                    from = (activity as TopicCreateActivity).pageFrom.toString()
                    type = mType.toString()
                })
            }
        }
    }

    /**
     * Unregisters from EventBus before clear(), so no music event arrives once the recorder is
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        clear()
    }

    /**
     * Keeps the existing left, right and bottom padding and only extends the top padding by the
     * status bar height.
     */
    private fun applyStatusBarPadding(view: View) {
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + StatusBarUtil2.getStatusBarHeight(context),
            view.paddingRight,
            view.paddingBottom
        )
    }

}

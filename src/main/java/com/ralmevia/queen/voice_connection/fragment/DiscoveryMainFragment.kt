/*
 * A fragment screen with a collapsible app bar header, which holds entry views built from a list
 * of play keys, above a swipe-refreshable, paged list of declaration entries. onViewCreated wires
 * the click, offset and scroll listeners, binds the adapter and asks the presenter for the first
 * page. Results come back through the view-interface methods requestDecListSuccess,
 * requestDecListFail and refreshPlayList. App bar offset changes flip mExpand and run a title swap
 * animation. Showing, hiding, pausing and destroying the fragment release the shared audio view
 * manager and start or stop video in the list, while the gender and age filters live on the
 * presenter.
 */
package com.ralmevia.queen.voice_connection.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.MainConfigManager
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.QueenAudioViewManager
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.base.RecyclerScrollMoreListener
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.ex_declaration.DeclarationContract
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.ex_declaration.adapter.DeclarationAdapter
import com.ralmevia.queen.ex_declaration.dialog.DeclarationFilterDialog
import com.ralmevia.queen.ex_declaration.entity.RecDeclarationEntity
import com.ralmevia.queen.ex_declaration.presenter.DeclarationPresenterImpl
import com.ralmevia.queen.facetime.view.FaceTimeEnterView
import com.ralmevia.queen.profile.view.FaceEnterView
import com.ralmevia.queen.topic.TopicLinearLayoutManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.voice_connection.DialogManager
import com.ralmevia.queen.voice_connection.love_cat.view.LotteryView
import com.ralmevia.queen.voice_connection.view.DiscoveryMoreView
import com.ralmevia.queen.voice_connection.view.LinkEnterView
import com.ralmevia.queen.voice_connection.view.MarginView
import com.ralmevia.queen.voice_connection.view.SoundsEnterView
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjDeclarationFilterClick
import com.ralmevia.track.codegen.TrackBjDiscovertabVisit
import com.ralmevia.track.codegen.TrackBjListEntranceClick
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.logger.Logger
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.fragment_match_main_layout.*

class DiscoveryMainFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
    RecyclerScrollMoreListener.OnLoadMoreListener, DeclarationContract.DiscoveryDecView {

    /**
     * 声音
     */
    private var soundsEnterView: SoundsEnterView? = null

    // Takes the 1v1 flag from the arguments. It falls back to true when the key or the whole
    // bundle is missing, which matches the field default.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            switch1v1 = it.getBoolean(SWITCH_1V1, true)
        }
    }

    // Does nothing until refreshPlayList has created the voice-match entry, because linkMatch
    // stays null before that.
    override fun onResume() {
        super.onResume()
        linkMatch?.requestLeftCount()
    }

    // newInstance stores switch1v1 in the arguments bundle, so onCreate can read it again when the
    // system re-creates the fragment.
    companion object {
        const val SWITCH_1V1 = "SWITCH_1V1"

        fun newInstance(switch1v1: Boolean): DiscoveryMainFragment {
            val fragment = DiscoveryMainFragment()
            val args = Bundle()
            args.putBoolean(
                SWITCH_1V1, switch1v1
            )
            fragment.arguments = args
            return fragment
        }
    }

    // Each of these is added to head_layout at most once. refreshPlayList adds one or the other
    // after the entry views.
    private var moreLayout: DiscoveryMoreView? = null
    private var marginLayout: MarginView? = null

    /**
     * 声音匹配
     */
    private var linkMatch: LinkEnterView? = null

    /**
     * 视频匹配
     */
    private var faceTimeEnterView: FaceTimeEnterView? = null

    // Kept as a field so requestDecListSuccess can call restore() on it after a refresh.
    private var mRecyclerScrollMoreListener: RecyclerScrollMoreListener? = null

    // Sent as the from field of the tab-visit track event in onHiddenChanged. setFrom overrides
    // it.
    private var mFrom = 5
    private var switch1v1 = true

    private var mAdapter = DeclarationAdapter()
    // The presenter also holds the current gender and ages filter, which the filter dialog reads
    // and replaces.
    private val mPresenter = DeclarationPresenterImpl()
    // True while head_scroll is at least partly visible. onOffsetChanged compares against it so
    // animation runs only on a state change, not on every offset callback.
    private var mExpand = true

    private var mRefreshListener = SwipeRefreshLayout.OnRefreshListener { refresh() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_main_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before requestDecList at the end of this method, so the result callbacks have
        // a view to reach.
        mPresenter.setDiscoveryDecView(this)
        get_vip_privilege.visibility = View.VISIBLE
        get_vip_privilege.setOnClickListener(this)
        app_bar.addOnOffsetChangedListener(this)
        filter_layout.setOnClickListener(this)
        match_title.setOnClickListener(this)
        face_title.setOnClickListener(this)

        // These are the same text pairs that animation(true) and animation(false) set. When
        // switch1v1 is false, the collapse branch of onOffsetChanged returns early, mExpand never
        // becomes false, and animation is never called, so these texts stay put.
        if (!switch1v1) {
            //关闭强行1V1
            friend_title.text = "\u627e\u670b\u53cb"
            friend_tv.text = "\u7b5b\u9009"
        } else {
            friend_title.text = "22" //强行1V1的时候写死成年
            friend_tv.text = "\u627e\u670b\u53cb"
        }

        friend_title.setOnClickListener(this)

        // The rank entry appears only when the main config switch is on. When it is hidden, it
        // gets no click listener.
        if (MainConfigManager.getInstance().mainSwitchEntity.switch_rank) {
            rankImg.visibility = View.VISIBLE
            rankImg.setOnClickListener(this)
        } else {
            rankImg.visibility = View.GONE
        }

        val manager = TopicLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mAdapter.addHeaderView(View(context))
        // A successful chat from a list item plays the say-hi animation. Failures are ignored.
        mAdapter.setChatResultCallback(object : ChatUiManager.ChatResultCallback {
            override fun onSuccess() {
                startSayHiAnim()
            }

            override fun onFailure() {}
        })
        swipe_refresh.setOnRefreshListener(mRefreshListener)
        swipe_refresh.setSize(SwipeRefreshLayout.DEFAULT)
        recycleView.layoutManager = manager
        // Clears every offset first, because views are recycled, then gives only the last adapter
        // position a 90dp bottom gap. For example, with itemCount 12, only position 11 gets the
        // gap.
        recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
                outRect.top = 0
                // 最后一项底部留出空白
                if (parent.getChildAdapterPosition(view) == mAdapter.itemCount - 1) {
                    outRect.bottom = ScreenUtils.dpToPx(GlobalContext.getAppContext(), 90f)
                }
            }
        })
        // This listener calls onLoadMore below when the list nears its end.
        mRecyclerScrollMoreListener = RecyclerScrollMoreListener(manager, this)
        recycleView.addOnScrollListener(mRecyclerScrollMoreListener!!)
        recycleView.addOnScrollListener(DiscoveryMainFragmentOnViewCreatedClosure3())
        (recycleView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycleView.adapter = mAdapter
        // Passing true asks for the first page, as a refresh.
        mPresenter.requestDecList(true)
    }

    // i is the app bar's vertical offset: 0 when fully expanded and negative while collapsing.
    // With a head_scroll height of 300, an offset of -120 counts as expanded (300 > 120), while
    // -300 counts as collapsed. Only the collapse path checks switch1v1.
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        Logger.d("onOffsetChanged", i)
        // The synthetic view lookup can yield null when the fragment has no view, so the callback
        // stops there.
        if (head_scroll == null) return
        if (head_scroll.height > Math.abs(i)) {
            if (mExpand != true) {
                mExpand = true
                animation(false)
            }
        } else {
            if (!switch1v1){
                return
            }

            if (mExpand == true) {
                mExpand = false
                animation(true)
            }
        }
    }

    // show = true is the collapsed state. match_title and face_title slide up 50px from below and
    // fade in, while get_vip_privilege and rankImg slide up 50px and fade out. show = false runs
    // each of the eight animators in reverse. All of them play together with AnimatorSet's default
    // duration.
    @SuppressLint("ObjectAnimatorBinding")
    private fun animation(show: Boolean) {
        friend_tv.visibility = View.VISIBLE

        // Visibility is recomputed from the presenter on every call, so a title whose play key is
        // absent stays GONE even though it is still animated.
        match_title.visibility = if (mPresenter.isPalyExist("voice_match")) View.VISIBLE else View.GONE
        face_title.visibility = if (mPresenter.isPalyExist("video_match")) View.VISIBLE else View.GONE

        if (show) {
            friend_tv.text = "\u7b5b\u9009"
            friend_title.text = "\u627e\u670b\u53cb"
            // The collapsed title uses 20sp and the expanded one 28sp, set at the same time as the
            // texts.
            friend_title.textSize = 20f
            val animatorSet = AnimatorSet()
            val match_title_in_holder = PropertyValuesHolder.ofFloat("translationY", 50f, 0f)
            val match_title_in = ObjectAnimator.ofPropertyValuesHolder(match_title, match_title_in_holder)
            val match_title_in_alpha = ObjectAnimator.ofFloat(match_title, View.ALPHA, 0f, 1f)

            val RE_ENTER_holder = PropertyValuesHolder.ofFloat("translationY", 0f, -50f)
            val RE_ENTER_out = ObjectAnimator.ofPropertyValuesHolder(get_vip_privilege, RE_ENTER_holder)
            val RE_ENTER_out_alpha = ObjectAnimator.ofFloat(get_vip_privilege, View.ALPHA, 1f, 0f)

            val face_title_in_holder = PropertyValuesHolder.ofFloat("translationY", 50f, 0f)
            val face_title_in = ObjectAnimator.ofPropertyValuesHolder(face_title, face_title_in_holder)
            val face_title_in_alpha = ObjectAnimator.ofFloat(face_title, View.ALPHA, 0f, 1f)
            val rankImg_in_holder = PropertyValuesHolder.ofFloat("translationY", 0f, -50f)
            val rankImg_out = ObjectAnimator.ofPropertyValuesHolder(
                rankImg,
                rankImg_in_holder
            )
            val rankImg_out_alpha = ObjectAnimator.ofFloat(rankImg, View.ALPHA, 1f, 0f)
            animatorSet.playTogether(
                match_title_in,
                match_title_in_alpha,
                RE_ENTER_out,
                RE_ENTER_out_alpha,
                face_title_in,
                face_title_in_alpha,
                rankImg_out,
                rankImg_out_alpha
            )
            animatorSet.start()
        } else {
            friend_tv.text = "\u627e\u670b\u53cb"
            friend_title.text = "22" //强行1V1的时候写死成年

            friend_title.textSize = 28f
            val animatorSet = AnimatorSet()
            val match_title_in_holder = PropertyValuesHolder.ofFloat("translationY", 0f, 50f)
            val match_title_in = ObjectAnimator.ofPropertyValuesHolder(match_title, match_title_in_holder)
            val match_title_in_alpha = ObjectAnimator.ofFloat(match_title, View.ALPHA, 1f, 0f)

            val RE_ENTER_holder = PropertyValuesHolder.ofFloat("translationY", -50f, 0f)
            val RE_ENTER_out = ObjectAnimator.ofPropertyValuesHolder(get_vip_privilege, RE_ENTER_holder)
            val RE_ENTER_out_alpha = ObjectAnimator.ofFloat(get_vip_privilege, View.ALPHA, 0f, 1f)

            val face_title_in_holder = PropertyValuesHolder.ofFloat("translationY", 0f, 50f)
            val face_title_in = ObjectAnimator.ofPropertyValuesHolder(face_title, face_title_in_holder)
            val face_title_in_alpha = ObjectAnimator.ofFloat(face_title, View.ALPHA, 1f, 0f)

            val rankImg_in_holder = PropertyValuesHolder.ofFloat("translationY", -50f, 0f)
            val rankImg_out = ObjectAnimator.ofPropertyValuesHolder(
                rankImg,
                rankImg_in_holder
            )
            val rankImg_out_alpha = ObjectAnimator.ofFloat(rankImg, View.ALPHA, 0f, 1f)

            animatorSet.playTogether(
                match_title_in,
                match_title_in_alpha,
                RE_ENTER_out,
                RE_ENTER_out_alpha,
                face_title_in,
                face_title_in_alpha,
                rankImg_out,
                rankImg_out_alpha
            )

            animatorSet.start()
        }
    }

    // Gives DialogManager the host activity's fragment manager. It is null if no activity is
    // attached.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        DialogManager.getInstance().setFragmentManager(activity?.supportFragmentManager)
    }

    // This runs on show and hide transactions, not on the first add. On show it reports, tracks,
    // resumes list video and either asks for the header plays (while head_layout is still empty)
    // or refreshes the voice-match count. On hide it releases audio and stops video.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            DeclarationNetManager.actionReport("main_tab").subscribe()

            val visit = TrackBjDiscovertabVisit()
            visit.from = mFrom.toString()
            TrackUtils.track(visit)
            recycleView?.playVideo()
            // An empty head_layout means refreshPlayList has not yet added any entry view.
            if (head_layout.childCount <= 0) {
                if (mPresenter != null) mPresenter.requestHeads()
            } else {
                linkMatch?.requestLeftCount()
            }
        } else {
            QueenAudioViewManager.getInstance().release()
            recycleView?.stopVideo()
        }
    }

    // Audio is released on every pause, matching the release done on hide and destroy.
    override fun onPause() {
        super.onPause()
        QueenAudioViewManager.getInstance().release()
    }

    fun setFrom(from: Int) {
        this.mFrom = from
    }

    // Returns early when ClickUtils.isCommonClick rejects the click. Expanding the app bar from
    // the three titles makes onOffsetChanged run the reverse animation.
    override fun onClick(v: View?) {
        if (!ClickUtils.isCommonClick(v!!)) return
        when (v.id) {
            R.id.match_title -> {
                app_bar.setExpanded(true)
            }
            R.id.get_vip_privilege -> {
                WithDrawLauncher.openRecharge(context, 2)
            }
            R.id.face_title -> {
                app_bar.setExpanded(true)
            }
            R.id.friend_title -> {
                app_bar.setExpanded(true)
            }
            // The dialog opens with the presenter's current filter. On confirm, the filter is
            // replaced and page one is requested. The spinner is switched on by hand because
            // setting isRefreshing does not call the refresh listener.
            R.id.filter_layout -> {
                context?.let {
                    val dialog = DeclarationFilterDialog(it)
                    dialog.setFilters(mPresenter.gender, mPresenter.ages)
                    dialog.setOnFilterListener(object : DeclarationFilterDialog.OnFilterListener {
                        override fun onFilter(gender: Int, ages: ArrayList<Int>) {
                            mPresenter.gender = gender
                            mPresenter.ages = ages as MutableList<Int>
                            mPresenter.requestDecList(true)
                            swipe_refresh.isRefreshing = true
                        }
                    })
                    dialog.show()
                    TrackUtils.track(TrackBjDeclarationFilterClick())
                }
            }
            // Opens the URL stored under RANK_LIST_INFO and tracks the entrance click with from
            // set to "1".
            R.id.rankImg -> context?.run {
                val url = ServiceInfoManager.getInstance().getUrl("RANK_LIST_INFO")
                UrlRouter.openUrl(this, url)
                val click = TrackBjListEntranceClick()
                click.from = "1"
                TrackUtils.track(click)
            }
        }
    }

    /**
     * 声音匹配
     */
    fun startMatch() {
        // Does nothing until refreshPlayList has received "voice_match".
        if (linkMatch != null) {
            linkMatch!!.startMatch()
        }
    }

    /**
     * 视频匹配
     */
    fun startFaceTimeMatch() {
        // Does nothing until refreshPlayList has received "video_match".
        if (faceTimeEnterView != null) {
            faceTimeEnterView!!.startMatch()
        }
    }

    // Releases shared audio and the presenter when the fragment is finally destroyed.
    override fun onDestroy() {
        super.onDestroy()
        QueenAudioViewManager.getInstance().release()
        mPresenter.release()
    }

    // page and totalItems are not used. Passing false lets the presenter continue its own paging
    // from the last loaded page.
    override fun onLoadMore(page: Int, totalItems: Int) {
        mPresenter.requestDecList(false)
    }

    private fun refresh() {
        mPresenter.requestDecList(true)
    }

    // On refresh, the data is replaced, the load-more listener state is reset and the list scrolls
    // to the top only if something came back. Audio is then released, since the playing item may
    // be gone. Without refresh, the new page is appended.
    override fun requestDecListSuccess(isRefresh: Boolean, datas: ArrayList<RecDeclarationEntity>) {
        swipe_refresh.isRefreshing = false
        if (isRefresh) {
            mAdapter.setData(datas)
            mRecyclerScrollMoreListener?.restore()
            if (datas.size > 0) {
                recycleView.smoothScrollToPosition(0)
            }
            QueenAudioViewManager.getInstance().release()
        } else {
            mAdapter.addData(datas)
        }
    }

    // Stops the spinner and redraws the data already in the adapter. Nothing is cleared.
    override fun requestDecListFail(isRefresh: Boolean) {
        swipe_refresh.isRefreshing = false
        mAdapter.notifyDataSetChanged()
    }

    // Scrolls to the top, re-requests page one with the spinner shown, and expands the header,
    // which in turn restores the expanded titles.
    fun smoothToTopRefresh() {
        recycleView.smoothScrollToPosition(0)
        mPresenter.requestDecList(true)
        swipe_refresh.isRefreshing = true
        app_bar.setExpanded(true)
    }

    // Shows the container, then parses the say_hi.svga asset asynchronously. A parse error hides
    // the container again. Stopping on the first repeat makes the animation play a single loop,
    // and on finish the container is hidden.
    fun startSayHiAnim() {
        dec_send_message.visibility = View.VISIBLE
        val context: Context = GlobalContext.getAppContext()
        val parser = SVGAParser(context)
        parser.parse("say_hi.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
                dec_send_message.visibility = View.GONE
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                hi_svga.setImageDrawable(drawable)
                hi_svga.startAnimation()
            }
        })
        // The callback is set right after parse is called, so it is in place by the time
        // onComplete starts the animation.
        hi_svga.callback = object : SVGACallback {
            override fun onPause() {}
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onFinished() {
                hi_svga.stopAnimation(true)
                dec_send_message.visibility = View.GONE
            }

            override fun onRepeat() {
                hi_svga.stopAnimation(true)
            }
        }
    }

    // An empty list collapses head_scroll to a height of 0. Otherwise each known key adds a view
    // in list order, and unknown keys are skipped.
    override fun refreshPlayList(datas: List<String>) {
        if (datas.isEmpty()) {
            head_scroll.layoutParams.height = ScreenUtils.dpToPx(GlobalContext.getAppContext(), 0f)
            return
        }
        for (key in datas) {
            when (key) {
                "video_match" -> {
                    // The video_match, voice_match and voice entries are created once and reused
                    // on later calls.
                    if (faceTimeEnterView == null && context != null) {
                        faceTimeEnterView = FaceTimeEnterView(context!!)
                        head_layout.addView(faceTimeEnterView)
                    }
                }
                "voice_match" -> {
                    if (linkMatch == null && context != null) {
                        linkMatch = LinkEnterView(context!!, null, 0)
                        head_layout.addView(linkMatch)
                    }

                    linkMatch?.apply {
                        // Runs on every call that contains voice_match, whether the view is new or
                        // reused.
                        requestLeftCount()
                    }
                }
                "voice" -> {
                    if (soundsEnterView == null && context != null) {
                        soundsEnterView = SoundsEnterView(context!!)
                        head_layout.addView(soundsEnterView)
                    }
                }
                "face_test" -> {
                    // Unlike the keyed fields, face_test and lottery add a new view every time
                    // they appear in the list.
                    val faceEnterView = FaceEnterView(context!!)
                    head_layout.addView(faceEnterView)
                }
                "lottery" -> {
                    val lotteryView = LotteryView(context!!)
                    head_layout.addView(lotteryView)
                }
            }
        }
        // With fewer than 3 children and no more view yet, a DiscoveryMoreView is added. Otherwise
        // a MarginView is added once. For example, [voice_match] gives 1 child, so the more view
        // is added. On a later call moreLayout is already set, so the else branch adds the margin
        // view as well.
        if (head_layout.childCount < 3 && moreLayout == null && context != null) {
            moreLayout = DiscoveryMoreView(context!!)
            head_layout.addView(moreLayout)
        } else {
            if (marginLayout == null && context != null) {
                marginLayout = MarginView(context!!)
                head_layout.addView(marginLayout)
            }
        }
    }
}

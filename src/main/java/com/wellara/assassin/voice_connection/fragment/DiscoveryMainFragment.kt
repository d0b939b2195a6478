/*
 * A fragment that shows a swipe-to-refresh, paged list of declaration entries loaded through
 * DeclarationPresenterImpl, under a collapsing app bar header. onCreate reads the LIMIT flag and
 * registers for EventBus. onViewCreated wires the views, attaches the presenter and asks for the
 * first page. The presenter then calls back requestDecListSuccess, requestDecListFail and
 * hasCreateDeclaration. When LIMIT is set, the header is a fixed filter bar. When it is not, the
 * header holds a match area with a lazily created LinkEnterView, and app bar scrolling swaps the
 * header through animation(), with mExpand tracking the current state.
 */
package com.wellara.assassin.voice_connection.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.track.codegen.TrackBjDeclarationFilterClick
import com.ralmevia.track.codegen.TrackBjDiscovertabVisit
import com.ralmevia.track.codegen.TrackBjMatchphoneStartClick
import com.ralmevia.track.codegen.TrackBjPersonalClick
import com.wellara.assassin.R
import com.ralmevia.queen.audio.QueenAudioViewManager
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.base.RecyclerScrollMoreListener
import com.ralmevia.queen.ex_declaration.DeclarationContract
import com.ralmevia.queen.ex_declaration.DeclarationUiManager
import com.wellara.assassin.ex_declaration.adapter.DeclarationAdapter
import com.ralmevia.queen.ex_declaration.presenter.DeclarationPresenterImpl
import com.wellara.assassin.ex_declaration.dialog.DeclarationFilterDialog
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.event.ProfileEvent
import com.ralmevia.queen.topic.TopicLinearLayoutManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.common.util.ImageLoader
import com.ralmevia.queen.voice_connection.DialogManager
import com.ralmevia.queen.voice_connection.view.LinkEnterView
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener, app bar offset listener, load-more listener and presenter view,
 * so every callback shares the fields below.
 */
class DiscoveryMainFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener, View.OnClickListener, RecyclerScrollMoreListener.OnLoadMoreListener, DeclarationContract.DiscoveryDecView {

    private var discovery_tag_layout: RelativeLayout? = null
    private var top_bg: LinearLayout? = null
    private var linkMatch: LinkEnterView? = null
    private var portrait: SimpleDraweeView? = null
    /**
     * Stays false when no arguments bundle exists, but onCreate defaults it to true when a bundle
     * lacks the LIMIT key.
     */
    private var mLimit: Boolean = false

    /**
     * Sent as a string in the discover-tab visit event each time the fragment is shown; setFrom
     * changes it.
     */
    private var mFrom = 5
    /**
     * Created in onViewCreated and reset after each refresh, so paging starts over from the new
     * first page.
     */
    private var mRecyclerScrollMoreListener: RecyclerScrollMoreListener? = null
    private var mAdapter: DeclarationAdapter = DeclarationAdapter()
    /**
     * Attached in onViewCreated and detached in onDestroy; it also holds the gender and ages
     * filter that the filter dialog reads and writes.
     */
    private val mPresenter = DeclarationPresenterImpl()

    /**
     * Changes only when the header crosses the match area's height, so each direction's animation
     * runs once per crossing rather than on every offset callback.
     */
    private var mExpand = true//匹配按钮显示标识

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onEventMainThread receive ProfileEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        if (arguments != null) {
            mLimit = arguments!!.getBoolean(LIMIT, true)
        }


    }

    /**
     * linkMatch is created only in onHiddenChanged, so before the first show this resume is a
     * no-op.
     */
    override fun onResume() {
        super.onResume()
        if (!mLimit) {
            linkMatch?.resume()
        }

        // The uid is pushed on every resume, so the presenter follows whichever user is current
        // when the page comes back.
        mPresenter.setUid(QueenUserManager.getInstance().uid)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_main_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        discovery_tag_layout = view.findViewById(R.id.discovery_tag_layout)
        top_bg = view.findViewById(R.id.top_bg)

        // Attaching before requestDecList at the end of this method lets the presenter's callbacks
        // reach this fragment.
        mPresenter.attachView(this)

        portrait = view.findViewById<View>(R.id.portrait) as SimpleDraweeView
        portrait?.setOnClickListener(this)

        // Limited mode shows the filter bar and friend title as a static header and hides the
        // match area; onOffsetChanged never animates this layout.
        if (mLimit) {
            view.findViewById<View>(R.id.match)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.friend_tv).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.filter_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.friend_title).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.match_title).visibility = View.GONE

            top_bg?.setBackgroundResource(R.color.white)
        } else {
            view.findViewById<View>(R.id.match)?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.friend_tv).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.filter_layout).visibility = View.GONE
            view.findViewById<TextView>(R.id.friend_title).visibility = View.GONE
            view.findViewById<TextView>(R.id.match_title).visibility = View.VISIBLE

            discovery_tag_layout?.setBackgroundColor(Color.parseColor("#5E64FF"))
        }
        view.findViewById<AppBarLayout>(R.id.app_bar).addOnOffsetChangedListener(this)
        view.findViewById<LinearLayout>(R.id.my_friend_dec).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.create_friend_dec).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.filter_layout).setOnClickListener(this)
        view.findViewById<TextView>(R.id.match_title).setOnClickListener(this)

        // A bare View serves as the adapter's empty placeholder.
        mAdapter.addEmptyView(View(context))

        view.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(mRefreshListener)
        view.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipe_refresh).setSize(android.support.v4.widget.SwipeRefreshLayout.DEFAULT)
        val manager: LinearLayoutManager = TopicLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.recycleView).layoutManager = manager
        // Offsets are reset for every child. Only the last adapter position gets 90dp of bottom
        // space: with 10 items, only position 9 is padded.
        view.findViewById<RecyclerView>(R.id.recycleView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(0, 0, 0, 0)
                val itemPosition = parent.getChildAdapterPosition(view)

                if (itemPosition == mAdapter.getItemCount()-1){
                    outRect.bottom = ScreenUtils.dpToPx(ResourceUtils.getContext(), 90)
                }
            }
        })
        // When the listener detects the end of the list, it calls onLoadMore, which asks for the
        // next page.
        mRecyclerScrollMoreListener = RecyclerScrollMoreListener(manager as LinearLayoutManager, this)
        view.findViewById<RecyclerView>(R.id.recycleView).addOnScrollListener(mRecyclerScrollMoreListener!!)
        view.findViewById<RecyclerView>(R.id.recycleView).adapter = mAdapter
        // true marks a refresh, so the result replaces the adapter data instead of being appended.
        mPresenter.requestDecList(true)
    }

    /**
     * The flag travels in the arguments bundle, which onCreate reads back.
     */
    companion object {
        const val LIMIT = "LIMIT"

        fun newInstance(isLimit: Boolean): DiscoveryMainFragment {
            val fragment = DiscoveryMainFragment()
            val bundle = Bundle()
            bundle.putBoolean(LIMIT, isLimit)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses. With
     * a match height of 300px, an offset of -120 takes the expanded branch and -300 takes the
     * collapsed one. In limited mode the match area is GONE, so its height is 0 and every offset
     * lands in the else branch.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        Logger.d("onOffsetChanged", verticalOffset)
        if (view?.findViewById<View>(R.id.match)!!.height > Math.abs(verticalOffset)) {
            if (!mExpand) {
                mExpand = true
                animation(false)

            }

            top_bg?.setBackgroundColor(Color.parseColor("#E0B1FF"))
            discovery_tag_layout?.setBackgroundColor(Color.parseColor("#5E64FF"))

        } else {
            // Limited mode returns here, so no animation runs and its header backgrounds stay
            // unchanged.
            if (mLimit){
                return
            }

            if (mExpand) {
                mExpand = false
                animation(true)
            }

            top_bg?.setBackgroundResource(R.color.white)
            discovery_tag_layout?.setBackgroundResource(R.drawable.link_top_violet_bg)


        }

    }

    /**
     * show=true swaps to the collapsed header and show=false swaps back. Each of the nine
     * animators targets friend_tv, filter_layout, match_title or friend_title, and all play
     * together at AnimatorSet's default duration.
     */
    private fun animation(show: Boolean) {

        // These views start GONE in non-limited mode and must be VISIBLE for the alpha and
        // translation changes to be seen. Faded-out views stay VISIBLE at alpha 0 afterwards.
        view!!.findViewById<TextView>(R.id.friend_tv).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.filter_layout).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.friend_title).visibility = View.VISIBLE

        if (show) {


            // friend_tv moves up 50px and fades out, filter_layout and friend_title rise from 50px
            // and fade in, and match_title shifts right 55dp and shrinks to 0.68 scale.
            val animatorSet = AnimatorSet()
            //隐藏交友文字
            val tvAlpha = PropertyValuesHolder.ofFloat("translationY", 0F, -50F)
            val tv1Ani = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<TextView>(R.id.friend_tv), tvAlpha)

            //隐藏交友下雷达
            val fvAlpha = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.friend_tv), "alpha", 1F, 0F)

            //显示筛选文字和雷达
            val ffvAlpha = PropertyValuesHolder.ofFloat("translationY", 50F, 0F)
            val ff2Ani = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<LinearLayout>(R.id.filter_layout), ffvAlpha)
            //筛选下雷达
            val ffvAlpha2 = ObjectAnimator.ofFloat(view!!.findViewById<LinearLayout>(R.id.filter_layout), "alpha", 0F, 1F)


            //匹配动画
            val matchfvAlpha = PropertyValuesHolder.ofFloat("translationX", 0F, ScreenUtils.dpToPx(ResourceUtils.getContext(), 55F).toFloat())
            val matchAni = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<TextView>(R.id.match_title), matchfvAlpha)
            val scaleX = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.match_title), "scaleX", 1F, .68F)
            val scaleY = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.match_title), "scaleY", 1F, .68F)

            //交友文字
            val friendTranslationVAlpha = PropertyValuesHolder.ofFloat("translationY", 50F, 0F)
            val friendTVAni = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<TextView>(R.id.friend_title), friendTranslationVAlpha)

            val friendAlpha = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.friend_title), "alpha", 0F, 1F)

            animatorSet.playTogether(tv1Ani, fvAlpha, ff2Ani, ffvAlpha2,
                    matchAni, scaleX, scaleY, friendTVAni, friendAlpha)
            animatorSet.start()

        } else {

            // Each value runs in reverse of the show branch, which returns every view to its
            // resting position, alpha and scale.
            val animatorSet = AnimatorSet()
            //显示交友文字
            val tvAlpha = PropertyValuesHolder.ofFloat("translationY", -50F, 0F)
            val tv1Ani = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<TextView>(R.id.friend_tv), tvAlpha)

            //显示交友下雷达
            val fvAlpha = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.friend_tv), "alpha", 0F, 1F)

            //隐藏筛选文字和雷达
            val ffvAlpha = PropertyValuesHolder.ofFloat("translationY", 0F, 50F)
            val ff2Ani = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<LinearLayout>(R.id.filter_layout), ffvAlpha)
            //筛选下雷达
            val ffvAlpha2 = ObjectAnimator.ofFloat(view!!.findViewById<LinearLayout>(R.id.filter_layout), "alpha", 1F, 0F)


            //匹配动画
            val matchfvAlpha = PropertyValuesHolder.ofFloat("translationX", ScreenUtils.dpToPx(ResourceUtils.getContext(), 55F).toFloat(), 0F)
            val matchAni = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<TextView>(R.id.match_title), matchfvAlpha)
            val scaleX = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.match_title), "scaleX", .68F, 1F)
            val scaleY = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.match_title), "scaleY", .68F, 1F)

            //交友文字
            val friendTranslationVAlpha = PropertyValuesHolder.ofFloat("translationY", 0F, 50F)
            val friendTVAni = ObjectAnimator.ofPropertyValuesHolder(view!!.findViewById<TextView>(R.id.friend_title), friendTranslationVAlpha)

            val friendAlpha = ObjectAnimator.ofFloat(view!!.findViewById<TextView>(R.id.friend_title), "alpha", 1F, 0F)

            animatorSet.playTogether(tv1Ani, fvAlpha, ff2Ani, ffvAlpha2,
                    matchAni, scaleX, scaleY, friendTVAni, friendAlpha)
            animatorSet.start()
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hands DialogManager this activity's fragment manager once the activity exists.
        DialogManager.getInstance().setFragmentManager(activity?.supportFragmentManager)
    }

    /**
     * Each show sends a visit event carrying mFrom. In non-limited mode, the first show creates
     * LinkEnterView inside the match FrameLayout, and every show resumes it. Hiding stops audio
     * playback.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val value = TrackBjDiscovertabVisit()
            value.from = mFrom.toString()
            TrackUtils.track(value)

            if (!mLimit) {
                if (linkMatch == null && context != null) {//懒加载
                    linkMatch = LinkEnterView(context!!)
                    view!!.findViewById<FrameLayout>(R.id.match).addView(linkMatch)
                }
                linkMatch?.resume()
            }
        } else {
            QueenAudioViewManager.instance.stop()
        }
    }

    /**
     * Playback is also stopped on pause, on hide, on destroy and after a refresh, so audio never
     * outlives this page's visible list.
     */
    override fun onPause() {
        super.onPause()
        QueenAudioViewManager.instance.stop()
    }

    /**
     * Takes effect on the next visit event sent from onHiddenChanged.
     */
    fun setFrom(from: Int) {
        mFrom = from
    }


    /**
     * Reloads the header portrait from the current user info and skips when that info is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ProfileEvent) {
        if (QueenUserManager.getInstance().userInfo != null) {
            ImageLoader.loadImage(QueenUserManager.getInstance().userInfo!!.portrait, portrait, 0)
        }
    }

    override fun onClick(v: View?) {
        // Returns early when ClickUtils.isCommonClick rejects the view.
        if (!ClickUtils.isCommonClick(v!!)) {
            return
        }

        when (v.id) {
            // The create entry and the my-declaration entry both open the same page with argument
            // 0.
            R.id.create_friend_dec -> DeclarationUiManager.openCreateDeclarationPage(context!!, 0)
            // Tracks the click, then starts a match. Nothing starts while linkMatch is null, as in
            // limited mode or before the first show.
            R.id.match_title -> {
                val currentTime = TrackBjMatchphoneStartClick()
                currentTime.from = "1"
                TrackUtils.track(currentTime)
                linkMatch?.startMatch()
            }

            R.id.my_friend_dec -> DeclarationUiManager.openCreateDeclarationPage(context!!, 0)
            R.id.portrait -> {
                ProfileNavigator.startFlutterProfile(context, QueenUserManager.ins().uid, 2)
                val value = TrackBjPersonalClick()
                value.from = "0"
                TrackUtils.track(value)
            }
            // The dialog opens with the presenter's current gender and ages. Confirming stores the
            // new filter, requests a refresh and shows the spinner, which the success or fail
            // callback then clears.
            R.id.filter_layout -> {
                if (context != null) {
                    val dialog = DeclarationFilterDialog(context!!)
                    dialog.setData(mPresenter.gender, mPresenter.ages)
                    dialog.setOnDialogEventListener(object : DeclarationFilterDialog.FilterCallBack {
                        override fun onConfirm(i1: Int, ages: ArrayList<Int>) {
                            mPresenter.setGender(i1)
                            mPresenter.setAges(ages)
                            mPresenter.requestDecList(true)
                            view!!.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(true)
                        }
                    })
                    dialog.show()

                    val click = TrackBjDeclarationFilterClick()
                    TrackUtils.track(click)

                }
            }


        }

    }

    /**
     * Lets outside callers start a match; it is a no-op while linkMatch does not exist.
     */
    fun startMatch() {
        linkMatch?.startMatch()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        QueenAudioViewManager.instance.stop()
        mPresenter.detachView()
    }

    /**
     * page and total are not used; the presenter decides which page comes next.
     */
    override fun onLoadMore(page: Int, total: Int) {
        mPresenter.requestDecList(false)
    }

    private fun refresh() {
        mPresenter.requestDecList(true)
    }

    /**
     * A refresh replaces the data, restarts paging, scrolls to the top only when the list is
     * non-empty, and stops audio. A load-more result is appended instead.
     */
    override fun requestDecListSuccess(isRefresh: Boolean, datas: ArrayList<RecDeclarationEntity>) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(false)
        if (isRefresh) {
            mAdapter.setData(datas)
            mRecyclerScrollMoreListener?.resetLoadMore()
            if (datas.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.recycleView).smoothScrollToPosition(0)
            }
            QueenAudioViewManager.instance.stop()
        } else {
            mAdapter.addData(datas)
        }
    }

    /**
     * Clears the spinner and redraws the adapter's existing data for either request kind.
     */
    override fun requestDecListFail(isRefresh: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(false)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Shows exactly one of the create and my-declaration entries; both open the same page when
     * clicked.
     */
    override fun hasCreateDeclaration(hasCreate: Boolean) {
        if (hasCreate) {
            view!!.findViewById<LinearLayout>(R.id.create_friend_dec).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.my_friend_dec).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.create_friend_dec).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.my_friend_dec).visibility = View.GONE
        }
    }

    /**
     * Assigned when the fragment is constructed, so it already exists when onViewCreated hands it
     * to the SwipeRefreshLayout.
     */
    private val mRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            refresh()
        }
    }

    /**
     * Scrolls to the top, requests a refresh and shows the spinner. Expanding the app bar brings
     * its offset back toward 0, which makes onOffsetChanged restore the expanded header.
     */
    fun smoothToTopRefresh() {
        view!!.findViewById<RecyclerView>(R.id.recycleView).smoothScrollToPosition(0)
        mPresenter.requestDecList(true)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setRefreshing(true)
        view!!.findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true)
    }
}

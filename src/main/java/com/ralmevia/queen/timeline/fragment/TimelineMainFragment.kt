/*
 * Shows a pull-to-refresh, endlessly scrolling feed of timeline posts, with a publish button and,
 * when a config switch is on, a ranking entrance. List loading is delegated to a presenter that
 * answers through requestListSuccess or requestListFail: a refresh replaces the adapter's data and
 * resets the load-more listener, while a page load appends to it. The fragment is on the default
 * EventBus from onCreate until onDestroy and patches the matching post's like, chat and comment
 * fields in place. A chat opened successfully from the adapter plays a one-off SVGA greeting
 * animation over a message panel.
 */
package com.ralmevia.queen.timeline.fragment

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.MainConfigManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.base.RecyclerScrollMoreListener
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.base.view.QueenRecyclerView
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.timeline.TimelineContract
import com.ralmevia.queen.timeline.TimelineRouter
import com.ralmevia.queen.timeline.adapter.TimelineFeedAdapter
import com.ralmevia.queen.timeline.entity.TimelineRecItemEntity
import com.ralmevia.queen.timeline.event.FeedChatEvent
import com.ralmevia.queen.timeline.event.LikeEvent
import com.ralmevia.queen.timeline.event.TimelineCommentEvent
import com.ralmevia.queen.timeline.presenter.TimelineMainPresenterImpl
import com.ralmevia.queen.timeline.view.GuideView
import com.ralmevia.queen.topic.TopicLinearLayoutManager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeed
import com.ralmevia.track.codegen.TrackBjFeedCreate
import com.ralmevia.track.codegen.TrackBjListEntranceClick
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.preference.PreferenceHelper
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimelineMainFragment : BaseFragment(), View.OnClickListener, RecyclerScrollMoreListener.OnLoadMoreListener, TimelineContract.TimelineMainView {

    companion object {
        fun newInstance(): TimelineMainFragment = TimelineMainFragment()
    }

    private var from = 5
    private var recyclerScrollListener: RecyclerScrollMoreListener? = null
    /**
     * Created with the fragment, but it only gets this fragment as its view in onViewCreated, and
     * it is released in onDestroy.
     */
    private val presenter = TimelineMainPresenterImpl()
    private var refreshListener: SwipeRefreshLayout.OnRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            refreshData()
        }
    }


    /**
     * Held as a field, so its data outlives view recreation; the event handlers below scan its
     * datas list directly.
     */
    private var adapter = TimelineFeedAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than with the view, so events can arrive while no view exists;
        // the handlers only touch adapter data, which is still present then.
        EventBus.getDefault().register(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_timeline_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before requestList at the end of this method so the presenter's callbacks have
        // a target.
        presenter.setTimelineMainView(this)
        requireView().findViewById<ImageView?>(R.id.publish)!!.setOnClickListener(this)
        if (MainConfigManager.getInstance().mainSwitchEntity.switch_rank) {
            requireView().findViewById<ImageView>(R.id.rankImg).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.rankImg).setOnClickListener(this)
        } else {
            requireView().findViewById<ImageView>(R.id.rankImg).visibility = View.GONE
        }

        adapter.addEmptyView(View(context))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(refreshListener)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setSize(1)

        val linearL = TopicLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<QueenRecyclerView>(R.id.recycleView).setLayoutManager(linearL)
        requireView().findViewById<QueenRecyclerView>(R.id.recycleView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = 0
                outRect.right = 0
                outRect.bottom = 0
                outRect.top = 0

                val pos = parent.getChildAdapterPosition(view)
                if (pos < adapter.itemCount - 1) {
                }
            }
        })
        // Bound to the same layout manager as the list; requestListSuccess calls reset() on it
        // after each refresh so paging starts over.
        recyclerScrollListener = RecyclerScrollMoreListener(linearL, this@TimelineMainFragment)
        requireView().findViewById<QueenRecyclerView>(R.id.recycleView).addOnScrollListener(recyclerScrollListener!!)
        requireView().findViewById<QueenRecyclerView>(R.id.recycleView).addOnScrollListener(TimelineMainFragmentOnViewCreatedClosure2())
        requireView().findViewById<QueenRecyclerView>(R.id.recycleView).adapter = adapter
        // The first load goes through the refresh path, so its result replaces the data and
        // scrolls to the top when non-empty.
        presenter.requestList(true)

        // A stored true hides the guide; a missing key yields the default false, so the guide
        // shows until the flag is saved.
        val isShowGuide = PreferenceHelper.getBooleanPreference("guide_feed", false)
        requireView().findViewById<GuideView>(R.id.guide_view).visibility = if (isShowGuide.value) View.GONE else View.VISIBLE
        requireView().findViewById<GuideView>(R.id.guide_view).setIs4Tab(true)
        // Only success reacts, starting the greeting animation; failure does nothing.
        adapter.onOpenChatCallback = (object : ChatUiManager.ChatResultCallback{
            override fun onSuccess() {
                startSayHiAnim()
            }

            override fun onFailure() {

            }

        })
    }

    /**
     * Fires when a transaction shows or hides this fragment. Showing sends a feed track event and
     * resumes the list, hiding pauses it; the safe calls skip both when no view exists.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
       if(!hidden){
           TrackUtils.track(TrackBjFeed())
           view?.findViewById<QueenRecyclerView?>(R.id.recycleView)?.resume()
       }else{
           view?.findViewById<QueenRecyclerView?>(R.id.recycleView)?.pause()
       }

    }



    fun setFrom(frm: Int) {
        from = frm
    }

    /**
     * Updates the first item whose post id matches, then stops. Status 1 counts as a like:
     * like_num 10 becomes 11, and any other status turns 10 into 9. The whole list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LikeEvent) {
        for (i in 0 until adapter.datas.size) {
            if (adapter.datas.get(i).post_item?.post?.post_id == event.postId) {
                adapter.datas.get(i).post_item?.post?.like_status = event.likeStatus
                if (adapter.datas.get(i).post_item != null && adapter.datas.get(i).post_item?.post != null) {
                    if (event.likeStatus == 1) {
                        adapter.datas.get(i).post_item!!.post!!.like_num++
                    } else {
                        adapter.datas.get(i).post_item!!.post!!.like_num--
                    }
                }
                adapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Here the event's likeStatus carries the chat state: 1 marks chat as open on both the item
     * and its post, and any other value marks it closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FeedChatEvent) {
        for (i in 0 until adapter.datas.size) {
            if (adapter.datas.get(i).post_item?.post?.post_id == event.postId) {
                adapter.datas.get(i).post_item?.isOpenChat = event.likeStatus == 1
                adapter.datas.get(i).post_item?.post?.isOpenChat = if (event.likeStatus == 1) true else false
                adapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * The comment count is replaced by the event's value, not incremented, so repeated events for
     * one post stay consistent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TimelineCommentEvent) {
        for (i in 0 until adapter.datas.size) {
            if (adapter.datas.get(i).post_item?.post?.post_id == event.postId) {
                adapter.datas.get(i).post_item?.post?.comment_num = event.comment_num
                adapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Clicks that ClickUtils rejects are dropped without effect.
     */
    override fun onClick(clk: View?) {
        if (!ClickUtils.isCommonClick(clk!!)) {
            return
        }
        when (clk.id) {

            R.id.publish -> {
                context?.let {
                    TimelineRouter.openDynamicRelease(it)
                }
                TrackUtils.track(TrackBjFeedCreate())
            }
            R.id.rankImg -> {
                // The ranking page URL is looked up under the "RANK_LIST_INFO" key when clicked,
                // and the click is tracked with from set to "2".
                UrlRouter.openUrl(context!!, ServiceInfoManager.getInstance().getUrl("RANK_LIST_INFO"))
                var entity = TrackBjListEntranceClick()
                entity.from = "2"
                TrackUtils.track(entity)
            }
            else -> {
            }

        }
    }

    /**
     * Undoes the registration from onCreate so the bus no longer holds this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.release()
    }

    /**
     * The page and count arguments are not passed on; requestList(false) asks the presenter for
     * more, and the result arrives in the append branch of requestListSuccess.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        presenter.requestList(false)
    }

    private fun refreshData() {
        presenter.requestList(true)
    }

    /**
     * The spinner is stopped for both kinds of result. A refresh swaps in the new list, resets
     * paging and scrolls to the top only when items came back; a page load appends. The safe calls
     * cover a reply that lands after the view is gone.
     */
    override fun requestListSuccess(isRefresh: Boolean, datas: ArrayList<TimelineRecItemEntity>) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        if (isRefresh) {
            adapter.setData(datas)
            recyclerScrollListener?.reset()
            if (datas.size > 0) {
                view?.findViewById<QueenRecyclerView>(R.id.recycleView)?.smoothScrollToPosition(0)
            }
        } else {
            adapter.addData(datas)
        }
    }

    /**
     * Leaves the data unchanged; it only stops the spinner and redraws the current list.
     */
    override fun requestListFail(isRefresh: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        adapter.notifyDataSetChanged()
    }

    /**
     * Needs a live view, since requireView throws otherwise. The spinner is turned on by hand
     * because a programmatic refresh does not run onRefresh; a success or failure callback turns
     * it off.
     */
    fun smoothToTopRefresh() {
        requireView().findViewById<QueenRecyclerView>(R.id.recycleView).smoothScrollToPosition(0)
        presenter.requestList(true)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
    }


    /**
     * The message panel is shown before parsing starts. It is hidden again if parsing fails or
     * once playback reaches the onFinished callback.
     */
    fun startSayHiAnim() {
        requireView().findViewById<LinearLayout>(R.id.dec_send_message).visibility = View.VISIBLE
        // Built with the application context rather than the fragment's, so the parser does not
        // hold on to this fragment's context.
        var parser = SVGAParser(GlobalContext.getAppContext())
        // Parsing finishes later in a callback, and each callback looks up the views again,
        // skipping them if the view is gone.
        parser.parse("say_hi.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                var drawable = SVGADrawable(videoItem)
                view?.findViewById<com.opensource.svgaplayer.SVGAImageView>(R.id.hi_svga)?.setImageDrawable(drawable)
                view?.findViewById<com.opensource.svgaplayer.SVGAImageView>(R.id.hi_svga)?.startAnimation()
            }

            override fun onError() {
                view?.findViewById<LinearLayout>(R.id.dec_send_message)?.visibility = View.GONE
            }

        })
        // Set right after parse is called, before onComplete can start playback, so the callback
        // is already in place when the animation runs.
        requireView().findViewById<com.opensource.svgaplayer.SVGAImageView>(R.id.hi_svga).setCallback(object : SVGACallback {
            override fun onStep(frame: Int, percentage: Double) {

            }

            override fun onPause() {

            }

            // Clears the animation and hides the panel shown at the start of startSayHiAnim.
            override fun onFinished() {
                requireView().findViewById<com.opensource.svgaplayer.SVGAImageView>(R.id.hi_svga).stopAnimation(true)
                requireView().findViewById<LinearLayout>(R.id.dec_send_message).visibility = View.GONE
            }

            // Stopping on the first repeat limits the greeting to a single pass.
            override fun onRepeat() {
                requireView().findViewById<com.opensource.svgaplayer.SVGAImageView>(R.id.hi_svga).stopAnimation(true)
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Base fragment that wires pull-to-refresh and scroll-driven paging of a recycler list to a
 * GuardPresenterImpl, passing mGuardMe as the list kind on every request. onViewCreated installs
 * the refresh listener, layout manager and load-more listener, then sends the first refresh
 * request; subclasses set mGuardMe before calling it and attach the presenter's view and the
 * adapter afterwards.
 */
package com.ralmevia.queen.guard.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.ralmevia.queen.base.RecyclerScrollMoreListener
import com.ralmevia.queen.guard.presenter.GuardPresenterImpl
import com.ralmevia.queen.topic.TopicLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_my_guard.*

open class GuardBaseFragment: Fragment(), RecyclerScrollMoreListener.OnLoadMoreListener{
    var mRecyclerScrollMoreListener: RecyclerScrollMoreListener?  = null
    // Read on each request, so a subclass must set it before super.onViewCreated for the first
    // request to use it.
    var mGuardMe = false
    val mPresenter = GuardPresenterImpl()
    private var mRefreshListener: SwipeRefreshLayout.OnRefreshListener = object : SwipeRefreshLayout.OnRefreshListener{
        override fun onRefresh() {
            refresh()
        }
    }

    private fun refresh() {
        mPresenter.requestList(true, mGuardMe)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipe_refresh.setOnRefreshListener(mRefreshListener)
        swipe_refresh.setSize(SwipeRefreshLayout.DEFAULT)

        val manager = TopicLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycleView.layoutManager = manager

        mRecyclerScrollMoreListener = RecyclerScrollMoreListener(manager, this)
        recycleView.addOnScrollListener(mRecyclerScrollMoreListener!!)

        (recycleView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mPresenter.requestList(true, mGuardMe)
    }

    // page and total are ignored; only the presenter's hasMore, taken from the last successful
    // response, decides whether another append request (isRefresh false) is sent.
    override fun onLoadMore(page: Int, total: Int) {
        if(mPresenter.hasMore()){
            mPresenter.requestList(false, mGuardMe)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released in onDestroyView, so no response reaches a destroyed view; onViewCreated
        // requests again when the view is recreated.
        mPresenter.release()
    }
}

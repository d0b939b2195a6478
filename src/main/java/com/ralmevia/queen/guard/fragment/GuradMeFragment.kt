/*
 * Fragment showing the list for mGuardMe = true in a GuardMeAdapter with a GuardHeadView header,
 * filled from presenter callbacks: a refresh result rebuilds the header from guard_angel and
 * replaces the rows, a paging result appends rows.
 */
package com.ralmevia.queen.guard.fragment

import android.os.Bundle
import android.support.annotation.NonNull
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmevia.queen.R
import com.ralmevia.queen.guard.GuardContract
import com.ralmevia.queen.guard.adapter.GuardMeAdapter
import com.ralmevia.queen.guard.entity.MyGuardListEntity
import com.ralmevia.queen.guard.view.GuardHeadView
import kotlinx.android.synthetic.main.fragment_my_guard.*

class GuradMeFragment: GuardBaseFragment(), GuardContract.MyGuardView{
    private val mAdapter = GuardMeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_guard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mGuardMe = true
        super.onViewCreated(view, savedInstanceState)
        // The header added here has no data set; a successful refresh adds one filled from
        // guard_angel.
        mAdapter.addHeadView(GuardHeadView(context!!))
        mPresenter.setView(this)
        recycleView.adapter = mAdapter
    }

    override fun requestSuccess(isRefresh: Boolean, @NonNull myGuardList: MyGuardListEntity) {
        // A null context means the fragment is no longer attached, so the views are left
        // untouched.
        if(context == null){
            return
        }
        swipe_refresh.isRefreshing = false
        if(isRefresh){
            val guardHeadView = GuardHeadView(context!!)
            guardHeadView.setData(myGuardList.guard_angel)
            mAdapter.addHeadView(guardHeadView)
            mAdapter.setData(myGuardList.list)
            // Reset together with setData, since the rows now start over instead of continuing the
            // earlier pages.
            mRecyclerScrollMoreListener?.reset()
            // Scrolls to the top only when the new first page has rows; an empty or null list
            // leaves the position alone.
            if (!myGuardList.list.isNullOrEmpty()) {
                recycleView.smoothScrollToPosition(0)
            }
        }else{
            mAdapter.addData(myGuardList.list)
        }
    }

    override fun requestFail(isRefresh: Boolean) {
        swipe_refresh.isRefreshing = false
        mAdapter.notifyDataSetChanged()
    }
}

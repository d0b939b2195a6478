/*
 * Shows the current user's guard list in a pull-to-refresh recycler view, driven by the inherited
 * presenter. onViewCreated wires the long-lived adapter to the freshly inflated list and registers
 * the fragment as the presenter's view. Later the presenter answers through requestSuccess or
 * requestFail. Both stop the refresh spinner, and success either replaces the rows (refresh) or
 * appends them (next page). Each override first asks PatchProxy whether a hotfix patch handles the
 * call, and if so returns or uses the patched result instead of running its own body.
 */
package com.ralmevia.queen.guard.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmevia.queen.R
import com.ralmevia.queen.base.view.QueenRecyclerView
import com.ralmevia.queen.guard.GuardContract
import com.ralmevia.queen.guard.adapter.MyGuardAdapter
import com.ralmevia.queen.guard.entity.MyGuardListEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MyGuardFragment : GuardBaseFragment(), GuardContract.MyGuardView {
    companion object {
        // Robust hotfix redirect for this class
        @JvmField
        var patchRedirect20: ChangeQuickRedirect? = null
    }

    /**
     * Created once per fragment instance, so its rows outlive a destroyed and re-inflated view for
     * as long as the fragment lives.
     */
    private val mAdapter = MyGuardAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val patchRet20 = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, patchRedirect20, false, 8201, arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        return if (patchRet20.isSupported) {
            patchRet20.result as View?
        } else inflater.inflate(R.layout.fragment_my_guard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val patchRet20 = PatchProxy.proxy(arrayOf(view, savedInstanceState), this, patchRedirect20, false, 8202, arrayOf(View::class.java, Bundle::class.java), Void::class.java)
        if (patchRet20.isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        mAdapter.addEmptyView(View(context))
        // Must run before any request result arrives, because the callbacks below look up views
        // through requireView(), which throws once the fragment has no view.
        mPresenter.setView(this)
        val recycleView = requireView().findViewById<QueenRecyclerView>(R.id.recycleView)
        recycleView.adapter = mAdapter
    }

    override fun requestSuccess(isRefresh: Boolean, myGuardList: MyGuardListEntity) {
        val patchRet20 = PatchProxy.proxy(arrayOf(isRefresh, myGuardList), this, patchRedirect20, false, 8203, arrayOf(Boolean::class.javaObjectType, MyGuardListEntity::class.java), Void::class.java)
        if (patchRet20.isSupported) {
            return
        }
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

        swipeRefresh.isRefreshing = false
        // A refresh replaces the whole list and restarts the inherited scroll-more listener, if
        // one is set. A non-refresh result is a further page, and its rows are appended.
        if (isRefresh) {
            mAdapter.setData(myGuardList.list)
            mRecyclerScrollMoreListener?.reset()

            // isNullOrEmpty treats a null list like an empty one, so the list only scrolls back to
            // the top when the refresh actually returned rows.
            if (!myGuardList.list.isNullOrEmpty()) {
                requireView().findViewById<QueenRecyclerView>(R.id.recycleView).smoothScrollToPosition(0)
            }

        } else {
            mAdapter.addData(myGuardList.list)
        }
    }

    override fun requestFail(isRefresh: Boolean) {
        val patchRet20 = PatchProxy.proxy(arrayOf(isRefresh), this, patchRedirect20, false, 8204, arrayOf(Boolean::class.javaObjectType), Void::class.java)
        if (patchRet20.isSupported) {
            return
        }

        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

        swipeRefresh.isRefreshing = false
        // A failure leaves the adapter's data as it was and only asks it to rebind the current
        // rows.
        mAdapter.notifyDataSetChanged()
    }

}

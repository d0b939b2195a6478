package com.ralmevia.queen.song.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.song.bgm.BgmListContract
import com.ralmevia.queen.song.bgm.BgmListPresenterImpl
import com.ralmevia.queen.song.entity.BgmDataEntity
import com.ralmevia.queen.song.entity.BgmListEntity
import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.song.event.SelectBgmEvent
import com.ralmevia.queen.song.manager.BgmStatusManager
import org.greenrobot.eventbus.EventBus

/**
 * 一个分类下的背景音乐列表，点选一首即选中它作为背景音乐
 */
class BgmListFragment : Fragment(), BgmListContract.BgmListView {

    private val mPresenter = BgmListPresenterImpl()
    private val mDatas = ArrayList<BgmDataEntity>()
    private var mLoading: ProgressBar? = null
    private var mList: RecyclerView? = null

    fun setData(tabInfo: BgmTabEntity, lyricId: Long) {
        mPresenter.setBgmTabInfo(tabInfo, lyricId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bgm_list_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoading = view.findViewById(R.id.bgm_list_loading)
        mList = view.findViewById(R.id.bgm_list)
        mList?.layoutManager = LinearLayoutManager(context)
        mList?.adapter = BgmAdapter()
        mList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.requestBgmListMore(0, mDatas.size)
                }
            }
        })
        mPresenter.setBgmListView(this)
        mPresenter.onViewInited()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && mList != null && mPresenter.isFirstRequest()) {
            mPresenter.onVisibleToUser()
        }
    }

    override fun onDestroyView() {
        mPresenter.release()
        super.onDestroyView()
    }

    override fun showBgmList(data: BgmListEntity) {
        if (data.list != null) {
            mDatas.addAll(data.list)
        }
        mList?.adapter?.notifyDataSetChanged()
    }

    override fun showLoading() {
        mLoading?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        mLoading?.visibility = View.GONE
    }

    private inner class BgmAdapter : RecyclerView.Adapter<BgmHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgmHolder {
            return BgmHolder(LayoutInflater.from(parent.context).inflate(R.layout.bgm_list_item_layout, parent, false))
        }

        override fun onBindViewHolder(holder: BgmHolder, position: Int) {
            val data = mDatas[position]
            holder.title.text = data.bgm?.title
            holder.singer.text = data.bgm?.singer
            holder.itemView.setOnClickListener {
                if (data.bgm != null) {
                    BgmStatusManager.getInstance().setCurrentSelectId(data.bgm.id)
                }
                EventBus.getDefault().post(SelectBgmEvent(data, BgmStatusManager.getInstance().defaultTabId))
            }
        }

        override fun getItemCount(): Int = mDatas.size
    }

    private class BgmHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.bgm_title)
        val singer: TextView = itemView.findViewById(R.id.bgm_singer)
    }
}

package com.wellara.assassin.search.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralmevia.queen.search.adapter.ConditionChildAdapter
import com.ralmevia.queen.search.constant.Constant
import com.ralmevia.queen.search.contract.ConditionContract
import com.ralmevia.queen.search.contract.presenter.ConditionPresenter
import com.ralmevia.queen.topic.entity.TopicLyricEntity

/**
 * The songs found for a keyword under one condition ("song", "singer" or "lyric"), page by page;
 * a tap on the footer loads the next page, a tap on a song hands it back to the activity's caller.
 */
class ConditionChildFragment : Fragment(), ConditionContract.View {

    companion object {
        const val EXTRA_LYRIC = "lyric"

        fun newInstance(type: String): ConditionChildFragment {
            val fragment = ConditionChildFragment()
            fragment.arguments = Bundle().apply { putString(Constant.KEY_CONDITION_TYPE, type) }
            return fragment
        }
    }

    private val presenter = ConditionPresenter(this)
    private val adapter = ConditionChildAdapter()
    private var keyword: String? = null
    /**
     * Count of songs received for the current keyword. It is where the next page starts, and
     * search and reset put it back to 0.
     */
    private var offset = 0L

    /**
     * Read from the arguments on each use. A fragment made without newInstance falls back to the
     * song condition.
     */
    private val type: String
        get() = arguments?.getString(Constant.KEY_CONDITION_TYPE) ?: Constant.CONDITION_SONG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = RecyclerView(inflater.context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        adapter.setOnItemClickListener(object : ConditionChildAdapter.OnItemClickListener {
            override fun onItemClick(topicLyricEntity: TopicLyricEntity) {
                // The tap may come after the fragment has left its activity; then it is ignored.
                val host = activity ?: return
                host.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_LYRIC, topicLyricEntity))
                host.finish()
            }

            override fun onFootItemClick() {
                requestPage()
            }
        })
        return list
    }

    /**
     * Starts a new search: the songs shown so far are dropped and the first page is asked for.
     */
    fun search(keyword: String) {
        this.keyword = keyword
        offset = 0
        adapter.clearAllData()
        requestPage()
    }

    /**
     * Forgets the keyword and the songs shown.
     */
    fun reset() {
        keyword = null
        offset = 0
        adapter.clearAllData()
    }

    private fun requestPage() {
        // With no keyword, before the first search or after reset, no page is asked for, so footer
        // taps do nothing.
        val word = keyword ?: return
        presenter.requestSongByCondition(word, type, offset, Constant.REQUEST_COUNT)
    }

    override fun requestSongByConditionSuccess(datas: List<TopicLyricEntity>?) {
        // A null or empty page leaves offset as it is, so the next footer tap asks for the same
        // page again.
        if (datas.isNullOrEmpty()) {
            return
        }
        // A page of 20 songs after offset 0 makes the next request start at 20.
        offset += datas.size
        adapter.setData(datas)
    }

    override fun requestSongByConditionFailed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }
}

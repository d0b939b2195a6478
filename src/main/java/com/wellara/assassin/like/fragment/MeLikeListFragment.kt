package com.wellara.assassin.like.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wellara.assassin.R
import com.wellara.assassin.like.LikeNetManager
import com.wellara.assassin.like.adapter.MeLikeListAdapter
import rx.android.schedulers.AndroidSchedulers

/**
 * The list of the people the user likes, by the topics they liked; scrolling to the end loads the next page.
 */
class MeLikeListFragment : Fragment() {
    private val adapter = MeLikeListAdapter()
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.like_list_fragment, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.like_recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    load(adapter.getScoreId())
                }
            }
        })
        load(0)
        return view
    }

    /**
     * Score 0 loads the first page and replaces the list; any other score appends the page after it.
     */
    private fun load(scoreId: Long) {
        if (loading) {
            return
        }
        loading = true
        LikeNetManager.getLikeList(scoreId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ rsp ->
                    loading = false
                    val topics = if (rsp != null && rsp.isSuccess) rsp.resultEntity?.topics else null
                    if (scoreId == 0L) adapter.refreshAll(topics) else adapter.loadMore(topics)
                }, { loading = false })
    }
}

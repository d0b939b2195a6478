/*
 * Shows a list under the search box that is either the saved search history (type 0) or matches
 * for the current input (type 1), and turns a tap on either into a saved history entry.
 * onSearchTextChanged asks the presenter for matches or history, and every presenter callback ends
 * in showKeywords, which sets tabType, adjusts the divider and title, and hands the list to the
 * adapter. Taps come back through onItemClick, which either deletes a history row or promotes the
 * tapped item into keywordModel, saves it and asks SearchActivity to show the condition fragment.
 */
package com.ralmevia.queen.search.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.search.activity.SearchActivity
import com.wellara.assassin.search.adapter.KeywordAdapter
import com.ralmevia.queen.search.contract.KeywordContract
import com.ralmevia.queen.search.contract.presenter.KeywordPresenter
import com.ralmevia.queen.search.contract.model.KeywordModel
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjSongsearchAssociateClick
import com.quavatro.ingkee.base.utils.collection.CollectionUtils

import java.util.HashMap

/**
 * 根据关键字展示结果
 *
 * 包含搜索历史
 * 匹配到的歌曲
 */
class KeywordFragment : BaseFragment(), KeywordAdapter.OnItemClickListener, KeywordContract.View {

    private var recyclerView: RecyclerView? = null
    private var adapter: KeywordAdapter? = null
    private var keywordModel: KeywordModel? = null
    private var datas: List<KeywordModel.Data>? = null
    private var keyword: String? = null
    private var searchType: String? = null
    private var presenter: KeywordContract.Presenter? = null
    /**
     * Maps view ids to views found under getView(). getCachedView fills it on demand, and it is
     * emptied when the view is destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Holds which list showKeywords last displayed: 0 for history, 1 for matches. handleItemClick
     * uses it to pick the list that a tapped position indexes into.
     */
    private var tabType: Int? = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_keyword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(view)
        // The presenter is created after the adapter exists, because its first history callback
        // reaches showKeywords, which uses adapter!!.
        initPresenter()
    }

    private fun initRecyclerView(rootView: View) {
        recyclerView = rootView.findViewById<RecyclerView>(R.id.keyword_recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = KeywordAdapter()
        adapter!!.setOnItemClickListener(this)
        recyclerView!!.adapter = adapter
    }

    private fun initPresenter() {
        presenter = KeywordPresenter(this)
        presenter!!.getSearchHistory()
    }

    fun onSearchTextChanged(editable: Editable) {
        // 不为空则展示结果列表
        // 展示对应的关键字
        // 查看新增进来的关键字
        if (!TextUtils.isEmpty(editable) && (editable.toString().trim().length > 0)) {
            // Whitespace-only input counts as empty, so typing "  " shows history instead of
            // querying. Only the trimmed text is sent.
            presenter!!.requestSongByKeyword(editable.toString().trim())
        } else {
            presenter!!.getSearchHistory()
        }
    }

    fun showKeywords(datas: List<KeywordModel.Data>, type: Int) {
        tabType = type
        // History mode puts the divider flush with the top and shows the title. Match mode pushes
        // the divider down by 26 dp and hides the title.
        if (type == 0) {
            getCachedView(R.id.keyword_view_line)!!.apply {
                val params: LinearLayout.LayoutParams = this.layoutParams as LinearLayout.LayoutParams
                params.topMargin = ScreenUtils.dpToPx(activity, 0F)
            }
            (getCachedView(R.id.keyword_text_title) as TextView).apply {
                this.visibility = View.VISIBLE
            }
        } else {
            getCachedView(R.id.keyword_view_line)!!.apply {
                val params: LinearLayout.LayoutParams = this.layoutParams as LinearLayout.LayoutParams
                params.topMargin = ScreenUtils.dpToPx(activity, 26F)
            }
            (getCachedView(R.id.keyword_text_title) as TextView).apply {
                this.visibility = View.GONE
            }
        }
        // The divider is hidden whenever the list is empty, in either mode, so an empty history or
        // a failed search shows no line.
        if (CollectionUtils.isEmpty(datas)) {
            getCachedView(R.id.keyword_view_line)!!.apply {
                this.visibility = View.GONE
            }
        } else {
            getCachedView(R.id.keyword_view_line)!!.apply {
                this.visibility = View.VISIBLE
            }
        }
        // keyword is the value last stored by requestSongByKeywordSuccess. It stays null while
        // only history has been shown.
        adapter!!.setData(datas, type, keyword)
        if (activity is SearchActivity) {
            (activity as SearchActivity).showKeywordFragment()
        }
    }

    /**
     * 选中关键字的情况
     *
     * 1、选中的是搜索历史
     * 2、选中的是搜索关键字
     */
    private fun handleItemClick(position: Int) {
        if (tabType == 0) {
            // In history mode the position indexes keywordModel.data, which is the same list
            // getSearchHistorySuccess gave the adapter.
            val addData: KeywordModel.Data = keywordModel!!.data!![position]
            addSearchHistory(addData)
        } else if (tabType == 1) {
            addSearchHistory(this.datas!![position])
            // The click report carries the query that produced the matches, or an empty name if
            // none is stored.
            sendSearchAssociateClickTrack(keyword ?: "")
        }
    }

    /**
     * 添加搜索历史
     */
    fun addSearchHistory(data: KeywordModel.Data) {
        // An item without a type gets one from getSearchType.
        if (TextUtils.isEmpty(data.type)) {
            data.type = getSearchType(data.keyword)
        }
        val model = keywordModel
        if (model == null) {
            keywordModel = KeywordModel()
            val datas = mutableListOf<KeywordModel.Data>()
            datas.add(data)
            keywordModel!!.data = datas
        } else {
            // Removing an existing equal entry before inserting at the front moves it to the top
            // instead of duplicating it.
            if (model.data!!.contains(data)) {
                keywordModel!!.data!!.remove(data)
            }
            keywordModel!!.data!!.add(0, data)
            // 控制在10条数据以内
            if (keywordModel!!.data!!.size > 10) {
                keywordModel!!.data!!.removeAt(keywordModel!!.data!!.size - 1)
            }
        }
        // The updated history is saved before the condition fragment is shown. The presenter is
        // released only when the host is a SearchActivity.
        presenter!!.updateSearchHistory(keywordModel!!)
        if (activity is SearchActivity) {
            (activity as SearchActivity).showConditionFragment(data)
            presenter!!.release()
        }
    }

    private fun getSearchType(value: String): String {
        // If the last query was "abc" with searchType "singer", tapping "abc" yields "singer".
        // Tapping "abd", or having no stored type, yields "song".
        return if (TextUtils.equals(keyword, value) && !TextUtils.isEmpty(searchType)) {
            searchType!!
        } else {
            "song"
        }
    }

    /**
     * 移除搜索历史
     */
    private fun removeSearchHistory(position: Int) {
        // Positions outside the list are ignored, and nothing is saved in that case.
        if (position < keywordModel!!.data!!.size && position >= 0) {
            keywordModel!!.data!!.removeAt(position)
            presenter!!.updateSearchHistory(keywordModel!!)
            // When the last history entry is deleted, the divider is hidden, matching what
            // showKeywords does for an empty list.
            if (CollectionUtils.isEmpty(keywordModel!!.data)) {
                getCachedView(R.id.keyword_view_line)!!.apply {
                    this.visibility = View.GONE
                }
            }
        }
    }

    private fun sendSearchAssociateClickTrack(name: String) {
        val trackBjSongsearchAssociateClick = TrackBjSongsearchAssociateClick()
        trackBjSongsearchAssociateClick.name = name
        TrackUtils.track(trackBjSongsearchAssociateClick)
    }

    override fun requestSongByKeywordSuccess(datas: List<KeywordModel.Data>, keyword: String, searchType: String?) {
        this.datas = datas
        this.searchType = searchType
        this.keyword = keyword
        // Both branches stay in match mode, so an empty result shows an empty list and does not
        // fall back to history.
        if (!CollectionUtils.isEmpty(datas)) {
            showKeywords(datas, 1)
        } else {
            showKeywords(mutableListOf(), 1)
        }
    }

    /**
     * A failed query still switches to match mode with an empty list, which hides both the title
     * and the divider.
     */
    override fun requestSongByKeywordFailed() {
        showKeywords(mutableListOf(), 1)
    }

    override fun getSearchHistorySuccess(model: KeywordModel) {
        keywordModel = model
        // addSearchHistory and removeSearchHistory later edit the model kept here, so the adapter
        // displays the list being changed.
        showKeywords(keywordModel!!.data!!, 0)
    }

    override fun getSearchHistoryFailed() {
        showKeywords(mutableListOf(), 0)
    }

    override fun onItemClick(view: View, position: Int) {
        if (position < 0) return
        if (view.id == R.id.keyword_img_delete) {
            if (position < 0) return
            removeSearchHistory(position)
            adapter!!.notifyItemRemoved(position)
            return
        } else {
            handleItemClick(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }

    override fun setPresenter(presenter: KeywordContract.Presenter?) {

    }

    fun getCachedView(key: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(key)
        // Lookups made while no view exists return null and are not cached, so a later call can
        // still find the view.
        if (view == null && null != getView()) {
            view = getView()!!.findViewById(key)
            viewCache?.set(key, view)
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops references to the destroyed views, so a recreated view is
        // looked up afresh.
        clearViewCache()
    }
}

/*
 * Shows either the saved search history or keyword suggestions for the text typed in the search
 * box, in one vertical list. The host passes text to getKeywords. Non-blank text makes the
 * presenter fetch suggestions, and blank text makes it load the history. The presenter's success
 * and failure callbacks all go through refreshData, with tabType 0 for history and 1 for
 * suggestions. A click on the delete icon removes a history entry. Any other click moves the
 * chosen item to the front of the history, saves it, and asks SearchActivity to show the condition
 * page.
 */
package com.wellara.assassin.search.fragment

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
import com.ralmevia.track.codegen.TrackBjSongsearchAssociateClick
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.search.activity.SearchActivity
import com.wellara.assassin.search.adapter.KeywordAdapter
import com.ralmevia.queen.search.contract.KeywordContract
import com.ralmevia.queen.search.contract.presenter.KeywordPresenter
import com.ralmevia.queen.search.contract.model.KeywordModel
import com.ralmevia.queen.search.contract.model.KeywordModel.Data
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.collection.CollectionUtils

class KeywordFragment : BaseFragment(), KeywordAdapter.OnItemClickListener, KeywordContract.View {

    private var recyclerView: RecyclerView? = null
    private var adapter: KeywordAdapter? = null
    private var keywordModel: KeywordModel? = null
    private var datas: List<Data>? = null
    private var keyword: String? = null
    private var searchType: String? = null
    private var presenter: KeywordContract.Presenter? = null
    /**
     * Maps view ids to views found by getViewById. It lives only as long as the current view
     * hierarchy, because onDestroyView empties it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    // 0: search history, 1: associate words
    private var tabType: Int? = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_keyword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.keyword_recycler_view)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager
        adapter = KeywordAdapter()
        adapter!!.setOnItemClickListener(this)
        recyclerView!!.adapter = adapter
    }

    private fun initData() {
        presenter = KeywordPresenter(this)
        presenter!!.getSearchHistory()
    }

    /**
     * 关联词扔给fragment来处理
     */
    fun getKeywords(s: Editable) {
        // Whitespace-only text counts as empty: "  " trims to "", so it loads the history instead
        // of sending a blank query.
        if (!TextUtils.isEmpty(s) && s.toString().trim().isNotEmpty()) {
            presenter!!.requestSongByKeyword(s.toString().trim())
        } else {
            presenter!!.getSearchHistory()
        }
    }

    /**
     * 关键词的view
     */
    fun refreshData(datas: List<Data>, tabType: Int) {
        this.tabType = tabType
        // On the history tab the title is shown and the divider sits flush. On the suggestion tab
        // the title is hidden and the divider is pushed down 26dp.
        if (tabType == 0) {//历史搜索
            (getViewById(R.id.keyword_view_line)!!.layoutParams as LinearLayout.LayoutParams).topMargin = ScreenUtils.dpToPx(activity, 0f)
            (getViewById(R.id.keyword_text_title) as TextView).visibility = View.VISIBLE
        } else {//搜索词列表
            (getViewById(R.id.keyword_view_line)!!.layoutParams as LinearLayout.LayoutParams).topMargin = ScreenUtils.dpToPx(activity, 26f)
            (getViewById(R.id.keyword_text_title) as TextView).visibility = View.GONE
        }
        // The divider is hidden whenever there is nothing to list, including after failed
        // requests, which pass an empty list.
        if (CollectionUtils.isEmpty(datas)) {
            getViewById(R.id.keyword_view_line)!!.visibility = View.GONE
        } else {
            getViewById(R.id.keyword_view_line)!!.visibility = View.VISIBLE
        }
        // keyword is only assigned in requestSongByKeywordSuccess, so on the history tab the
        // adapter gets whatever that call last stored, or null.
        adapter!!.setData(datas, tabType, keyword)
        if (activity is SearchActivity) {
            (activity as SearchActivity).showKeywordFragment()
        }
    }

    /**
     * 在关联关键搜索页面，点击跳转到搜索条件页面
     */
    private fun handleItemClick(position: Int) {
        // History clicks index keywordModel.data and suggestion clicks index datas. While tabType
        // is still its initial -1, a click does nothing.
        if (tabType == 0) { //从搜索历史页面跳转过来
            updateSearchHistory(keywordModel!!.data!!.get(position))
        } else if (tabType == 1) {//从关联词匹配页面跳转过来
            updateSearchHistory(datas!!.get(position))
            //汇报搜索关联页点击
            sendSearchAssociateClickTrack(keyword ?: "")
        }
    }

    fun updateSearchHistory(data: Data) {
        // A missing type is filled in by getSearchType before the entry is stored.
        if (TextUtils.isEmpty(data.type)) {
            data.type = getSearchType(data.keyword)
        }
        // If the history was never loaded, a new model is started holding only this entry.
        if (keywordModel == null) {
            keywordModel = KeywordModel()
            val dataList = ArrayList<Data>()
            dataList.add(data)
            keywordModel!!.data = dataList
        } else {
            // Matching relies on Data equality. A repeated keyword is moved to the front, not
            // duplicated: [a, b, c] with c clicked becomes [c, a, b].
            if (keywordModel!!.data!!.contains(data))//如果包含，要删除
            {
                keywordModel!!.data!!.remove(data)
            }
            keywordModel!!.data!!.add(0, data)//将当前点击的项加到最首即可,大于10，就删除最后一个
            // Caps the history at 10. With 10 entries and a new keyword, the list grows to 11 and
            // the oldest (last) entry is dropped.
            if (keywordModel!!.data!!.size > 10) {
                keywordModel!!.data!!.removeAt(keywordModel!!.data!!.size - 1)
            }
        }
        // The updated history is saved before navigating. The presenter is released only when the
        // host is a SearchActivity.
        presenter!!.updateSearchHistory(keywordModel!!)
        if (activity is SearchActivity) {
            (activity as SearchActivity).showConditionFragment(data)
            presenter!!.release()
        }
    }

    /**
     * 获取搜索类型
     */
    private fun getSearchType(selectKeyword: String): String {
        // Reuses the type returned with the last suggestion request only when the clicked keyword
        // equals that query. For example, clicking "abc" after querying "abc" with type "singer"
        // gives "singer", and any other case gives "song".
        return if (TextUtils.equals(keyword, selectKeyword) && !TextUtils.isEmpty(searchType)) {
            searchType!!
        } else {
            "song"
        }
    }

    /**
     * 删除搜索历史
     */
    private fun deleteSearchHistory(position: Int) {
        // Ignores out-of-range positions. The caller notifies the adapter of the removal only
        // after this returns.
        if (position >= keywordModel!!.data!!.size || position < 0) return
        keywordModel!!.data!!.removeAt(position)
        presenter!!.updateSearchHistory(keywordModel!!)
        if (CollectionUtils.isEmpty(keywordModel!!.data)) {
            getViewById(R.id.keyword_view_line)!!.visibility = View.GONE
        }

    }

    private fun sendSearchAssociateClickTrack(name: String) {
        val trackModle = TrackBjSongsearchAssociateClick().apply { this.name = name }
        TrackUtils.track(trackModle)
    }

    /**
     * 请求关联词匹配成功
     */
    override fun requestSongByKeywordSuccess(datas: List<Data>, keyword: String, searchType: String?) {
        this.datas = datas
        this.searchType = searchType
        this.keyword = keyword//关键词
        // Both branches show the suggestion tab, so a query with no match still switches away from
        // the history.
        if (!CollectionUtils.isEmpty(datas)) {
            refreshData(datas, 1)
        } else {//不匹配
            refreshData(ArrayList(), 1)
        }

    }

    /**
     * 请求关联词失败
     */
    override fun requestSongByKeywordFailed() {
        refreshData(ArrayList(), 1)
    }

    /**
     * 请求历史搜索成功
     */
    override fun getSearchHistorySuccess(keyword: KeywordModel) {
        // Keeps the loaded model so that later clicks and deletes edit this same list before
        // saving it back.
        keywordModel = keyword
        refreshData(keywordModel!!.data!!, 0)
    }

    /**
     * 请求历史搜索失败
     */
    override fun getSearchHistoryFailed() {
        refreshData(ArrayList(), 0)
    }

    override fun onItemClick(v: View, position: Int) {
        if (position < 0) return
        when (v.id) {
            // The delete icon updates the stored history first, then animates the row out of the
            // adapter.
            R.id.keyword_img_delete -> {
                if (position >= 0) {
                    deleteSearchHistory(position)
                    adapter!!.notifyItemRemoved(position)
                }
            }
            else -> handleItemClick(position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }

    override fun setPresenter(presenter: KeywordContract.Presenter?) {

    }

    /**
     * Returns null before the view is created or after it is gone. Once an id is found, it is
     * served from the cache without calling findViewById again.
     */
    fun getViewById(id: Int): View? {
        var cacheView: View? = null
        if (viewCache == null) {
            viewCache = HashMap()
        } else {
            cacheView = viewCache!![id]
        }
        if (cacheView == null) {
            var view = getView()
            if (view == null) {
                return null
            } else {
                cacheView = view.findViewById(id)
                viewCache!![id] = cacheView
            }
        }
        return cacheView
    }

    fun clearViewCache() {
        if (viewCache == null || viewCache!!.isEmpty()) return
        viewCache?.clear()
    }

    /**
     * Clears the cache so that a recreated view never receives views from the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

package com.ralmevia.queen.search.activity

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.search.constant.Constant
import com.ralmevia.queen.search.contract.ConditionContract
import com.ralmevia.queen.search.contract.model.KeywordModel
import com.ralmevia.queen.search.contract.presenter.ConditionPresenter
import com.ralmevia.queen.search.fragment.KeywordFragment
import com.ralmevia.queen.search.view.SearchTitleView
import com.ralmevia.queen.topic.entity.TopicLyricEntity

/**
 * Song search: while typing, KeywordFragment lists the history or the proposed keywords; a chosen
 * keyword lists the songs found for it.
 */
class SearchActivity : BaseActivity(), SearchTitleView.ViewCallBack, ConditionContract.View {

    private lateinit var titleView: SearchTitleView
    private lateinit var resultList: ListView
    private lateinit var keywordFragment: KeywordFragment
    private val conditionPresenter = ConditionPresenter(this)
    /**
     * The result adapter's backing list; every change to it is followed by notifyDataSetChanged on
     * that adapter.
     */
    private val songs = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        titleView = findViewById(R.id.search_view)
        titleView.setViewCallBack(this)
        resultList = findViewById(R.id.search_result_list)
        resultList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, songs)
        keywordFragment = KeywordFragment()
        // commitNow attaches keywordFragment before onCreate returns, because onTextChanged and
        // onSearchClick call into it directly.
        supportFragmentManager.beginTransaction()
                .add(R.id.search_keyword_container, keywordFragment, Constant.FRAG_KEYWORD)
                .commitNow()
    }

    fun showKeywordFragment() {
        findViewById<View>(R.id.search_keyword_container).visibility = View.VISIBLE
        resultList.visibility = View.GONE
    }

    fun showConditionFragment(data: KeywordModel.Data) {
        titleView.setSearchContent(data.keyword)
        titleView.closeKeyboard()
        findViewById<View>(R.id.search_keyword_container).visibility = View.GONE
        resultList.visibility = View.VISIBLE
        // Old results are cleared before the request, so an earlier keyword's songs never show
        // while the new ones load.
        songs.clear()
        (resultList.adapter as ArrayAdapter<*>).notifyDataSetChanged()
        // Asks for the first page, offset 0 and REQUEST_COUNT songs; a keyword without a type is
        // searched as a song.
        conditionPresenter.requestSongByCondition(data.keyword, data.type ?: Constant.CONDITION_SONG, 0, Constant.REQUEST_COUNT)
    }

    override fun onBackClick() {
        finish()
    }

    override fun onTextChanged(s: Editable) {
        keywordFragment.onSearchTextChanged(s)
    }

    override fun onSearchClick(data: KeywordModel.Data) {
        keywordFragment.addSearchHistory(data)
    }

    override fun requestSongByConditionSuccess(datas: List<TopicLyricEntity>?) {
        songs.clear()
        // Each row reads "song_name - singer"; a null list leaves the results empty.
        datas?.forEach { songs.add(it.song_name + " - " + it.singer) }
        (resultList.adapter as ArrayAdapter<*>).notifyDataSetChanged()
    }

    override fun requestSongByConditionFailed() {
        // A failure empties the list rather than leaving the previous keyword's songs on screen.
        songs.clear()
        (resultList.adapter as ArrayAdapter<*>).notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        conditionPresenter.release()
    }
}

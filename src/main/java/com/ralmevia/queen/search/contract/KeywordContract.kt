/*
 * Declares the view and presenter pair for keyword search: the presenter loads and updates search
 * history and runs keyword song searches, and reports each outcome through a matching success or
 * failure callback on the view.
 */
package com.ralmevia.queen.search.contract

import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.base.BaseView
import com.ralmevia.queen.search.contract.model.KeywordModel

interface KeywordContract {

    //view层接口
    interface View: BaseView<Presenter> {
        fun getSearchHistorySuccess(keyword: KeywordModel)

        fun getSearchHistoryFailed()

        /**
         * Passes back the results with the keyword that produced them; type may be null.
         */
        fun requestSongByKeywordSuccess(datas: List<KeywordModel.Data>, keyword: String, type: String?)

        fun requestSongByKeywordFailed()
    }

    // presenter 层接口
    interface Presenter: BasePresenter {

        fun getSearchHistory()

        fun requestSongByKeyword(keyword: String)

        fun updateSearchHistory(keyword: KeywordModel)
    }
}

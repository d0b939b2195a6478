package com.ralmevia.queen.search.contract.presenter

import com.ralmevia.queen.search.SearchHistoryRepository
import com.ralmevia.queen.search.contract.KeywordContract
import com.ralmevia.queen.search.contract.manager.SearchNetManager
import com.ralmevia.queen.search.contract.model.KeywordModel
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * The search history comes from SearchHistoryRepository; typed text is sent to the server, whose
 * proposed keywords replace the history in the list.
 */
class KeywordPresenter(private var view: KeywordContract.View?) : KeywordContract.Presenter {

    private val subscriptions = CompositeSubscription()

    override fun getSearchHistory() {
        val model = SearchHistoryRepository.getInstance().currentKeyword
        // A stored model without data counts as no history, so the view gets the failed path
        // rather than an empty list.
        if (model?.data != null) {
            view?.getSearchHistorySuccess(model)
        } else {
            view?.getSearchHistoryFailed()
        }
    }

    override fun requestSongByKeyword(keyword: String) {
        subscriptions.add(SearchNetManager.keywordSearch(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { rsp ->
                    val model = rsp?.resultEntity
                    if (rsp != null && rsp.isSuccess && model != null) {
                        // Null data becomes an empty list, so success always carries a list. The
                        // typed keyword is passed back so the view can tell which text the result
                        // answers.
                        view?.requestSongByKeywordSuccess(model.data ?: mutableListOf(), keyword, model.type)
                    } else {
                        view?.requestSongByKeywordFailed()
                    }
                }
                .subscribe(DefaultSubscriber("requestSongByKeyword")))
    }

    override fun updateSearchHistory(keyword: KeywordModel) {
        SearchHistoryRepository.getInstance().save(keyword)
    }

    override fun release() {
        // clear() unsubscribes pending requests but, unlike unsubscribe(), leaves the
        // CompositeSubscription usable for later adds.
        subscriptions.clear()
    }
}

package com.ralmevia.queen.search.contract.model

/**
 * Search keywords: the user's search history (kept per user, newest first) or the keywords the
 * server proposes for what is typed; type is the search type the server matched ("song",
 * "singer", "lyric").
 */
class KeywordModel {
    var data: MutableList<Data>? = null
    /**
     * The type of the whole response, which KeywordPresenter passes to the view alongside data.
     */
    var type: String? = null

    /**
     * Equal when keyword and type are, so a repeated pick moves in the history instead of being
     * stored twice.
     */
    data class Data(var keyword: String = "", var type: String? = null)
}

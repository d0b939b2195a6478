package com.ralmevia.queen.search.contract

import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.topic.entity.TopicLyricEntity

/**
 * Songs found for a keyword under one condition (singer, song or lyric), page by page.
 */
interface ConditionContract {

    interface View {
        fun requestSongByConditionSuccess(datas: List<TopicLyricEntity>?)
        fun requestSongByConditionFailed()
    }

    interface Presenter : BasePresenter {
        /**
         * offset is the index of the first song of the page and limit the page size;
         * SearchActivity always asks for offset 0.
         */
        fun requestSongByCondition(keyword: String, type: String, offset: Long, limit: Long)
    }
}

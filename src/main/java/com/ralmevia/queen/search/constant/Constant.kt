/*
 * Groups shared constants: string keys, condition names, and integer codes for search modes, item
 * types and list states.
 */
package com.ralmevia.queen.search.constant

class Constant {
    companion object {
        const val FRAG_KEYWORD = "KEYWORD"
        const val FRAG_CONDITION = "CONDITION"
        const val SEARCH_HISTORY = 0
        const val SEARCH_MATCH = 1

        const val CONDITION_SINGER = "singer" //歌手
        const val CONDITION_SONG = "song" //歌曲
        const val CONDITION_LYRIC = "lyric" //歌词

        const val KEY_CONDITION_TYPE = "key_condition_type"

        /**
         * These codes reuse 0 and 1, as do the SEARCH_ and STATE_ values, so compare each code
         * only within its own group.
         */
        const val TYPE_CONTENT = 0
        const val TYPE_FOOTER = 1

        //列表状态
        const val STATE_NOMAL = 0
        const val STATE_LOADING = 1
        const val STATE_END = 2

        const val REQUEST_COUNT = 20L
    }
}

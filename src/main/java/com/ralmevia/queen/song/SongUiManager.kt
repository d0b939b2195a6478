/*
 * Opens the song-related screens from any Context. The append page first reports a visit-tracking
 * event with its source. The hot-songs page receives its title, ids, source, type and theme colour
 * as Intent extras, the all-songs page receives only a type, and search receives nothing. Each
 * method starts its activity directly, so callers holding a non-Activity context may need to
 * supply a new-task flag.
 */
package com.ralmevia.queen.song

import android.content.Context
import android.content.Intent
import com.ralmevia.queen.search.activity.SearchActivity
import com.ralmevia.queen.song.activity.AllSongActivity
import com.ralmevia.queen.song.activity.SongAppendActivity
import com.ralmevia.queen.song.activity.SongHotActivity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjAddSongVisit

class SongUiManager {

    companion object {

        /**
         * 歌曲添加页
         * @param context
         * @param from 上报
         */
        fun startSongAppendPage(context: Context, from: Int) {
            // The visit is tracked before the page opens, and the source is sent as text, so 3
            // becomes "3".
            val trackUtils = TrackBjAddSongVisit()
            trackUtils.from = from.toString()
            TrackUtils.track(trackUtils)
            context.startActivity(Intent(context, SongAppendActivity::class.java))
        }

        /**
         * 热门歌曲页
         * @param context
         * @param title
         * @param singerId
         * @param categoryId
         * @param from
         * @param operId
         * @param type
         * @param themeColor
         */
        fun startSongHotPage(
            context: Context,
            title: String,
            singerId: Long,
            categoryId: Long,
            from: Int,
            operId: Long,
            type: Int,
            themeColor: String
        ) {
            val intent = Intent(context, SongHotActivity::class.java)
            // These keys must match the ones SongHotActivity reads. The ids are stored as Long and
            // from and type as Int, so reading them back needs the getters for those types.
            intent.putExtra("SONG_TITLE", title)
            intent.putExtra("SONG_CATEGORY_ID", categoryId)
            intent.putExtra("SONG_SINGER_ID", singerId)
            intent.putExtra("from", from)
            intent.putExtra("VOICE_OPER_ID", operId)
            intent.putExtra("type", type)
            intent.putExtra("THEME_COLOR", themeColor)
            context.startActivity(intent)
        }

        /**
         * 所有歌曲
         * @param context
         * @param type
         */
        fun startSongAlldPage(context: Context, type: Int) {
            val intent = Intent(context, AllSongActivity::class.java)
            // Uses the same "type" key, stored as an Int, as the hot-songs page.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * @param context
         */
        fun startSearchSongPage(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}

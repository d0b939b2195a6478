/*
 * Sends BGM picker analytics events through TrackUtils.track, with one event model per action.
 * Item-exposure and use-click events take bgm_id and tab_type from the passed entity and obj_id
 * from BgmStatusManager's lyricId, so that shared state should be set before they fire. The
 * not-use click takes the lyric id as an argument, and page exposure sends an event with no fields
 * set.
 */
package com.ralmevia.queen.song.manager

import com.ralmevia.queen.song.entity.BgmDataEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjShuoshuoBgmVisit
import com.ralmevia.track.codegen.TrackBjShuoshuoBgmsongClick
import com.ralmevia.track.codegen.TrackBjShuoshuoBgmsongNoClick
import com.ralmevia.track.codegen.TrackBjShuoshuoBgmsongVisit

class BgmTrackers {

    companion object {

        /**
         * 暂不使用按钮点击
         * @param lyricId Long 歌词id
         */
        fun unUseClick(lyricId: Long) {

            val trackModel = TrackBjShuoshuoBgmsongNoClick()
            trackModel.obj_id = lyricId.toString()
            TrackUtils.track(trackModel)
        }

        /**
         * 使用按钮点击
         */
        fun bgmUseBtnClick(bgmData: BgmDataEntity) {

            // No event is sent when the entity has no bgm, and item exposure below follows the
            // same rule.
            val data = bgmData.bgm ?: return
            val trackModel = TrackBjShuoshuoBgmsongClick()
            trackModel.bgm_id = data.id.toString()
            // Reads the shared lyricId, which is 0 until set and again after
            // BgmStatusManager.clear().
            trackModel.obj_id = BgmStatusManager.getInstance().lyricId.toString()
            trackModel.tab_type = bgmData.tab_type.toString()
            TrackUtils.track(trackModel)
        }

        /**
         * bgm 使用子 item 曝光
         * @param bgmData BgmDataEntity bgm数据
         */
        fun bgmItemExposure(bgmData: BgmDataEntity) {

            val data = bgmData.bgm ?: return

            val trackModel = TrackBjShuoshuoBgmsongVisit()
            trackModel.bgm_id = data.id.toString()
            trackModel.obj_id = BgmStatusManager.getInstance().lyricId.toString()
            trackModel.tab_type = bgmData.tab_type.toString()

            TrackUtils.track(trackModel)
        }

        /**
         * bgm 使用界面曝光
         */
        fun bgmPageExposure() {
            TrackUtils.track(TrackBjShuoshuoBgmVisit())
        }

    }
}

/*
 * Keeps one shared, mutable record of the BGM picker's state: the lyric, tab and content type, the
 * selected, downloading and playing bgm ids, download progress and start time. Callers reach it
 * only through getInstance(), the is... checks compare an id with the stored value, and clear()
 * resets every field.
 */
package com.ralmevia.queen.song.manager

class BgmStatusManager private constructor() {

    companion object {
        /**
         * Renames the generated private getter so that on the JVM it does not clash with the
         * public getInstance() function below.
         */
        @get:JvmName("lazyInstance")
        private val instance: BgmStatusManager by lazy {

            Holder.INSTANCE
        }

        fun getInstance() = instance
    }



    private object Holder {
        val INSTANCE = BgmStatusManager()
    }

    // 歌词 id
    var lyricId: Long = 0L
    // 默认选中Tab id
    var defaultTabId: Int = 1
    // 当前下载的Bgm Id
    var currentDownId = 0L
    // 当前选中的id
    private var currentSelectId = 0L
    // 当前播放的bgm id
    private var currentPlayId = 0L
    // 当前播放进度
    var currentProgress = 0f
    // 当前下载的开始时间
    var downStartTime = 0L
        private set
    // 当前页面的id
    var contentType: Int = 0


    // 选中后即开始下载该 bgm，重置进度并记录下载开始时间
    fun setCurrentSelectId(selectId: Long) {

        currentSelectId = selectId
        currentDownId = selectId
        currentProgress = 0f
        downStartTime = System.currentTimeMillis()
    }

    fun setCurrentPlayId(playId: Long) {
        currentPlayId = playId
    }

    fun isCurrentDownId(id: Long): Boolean {
        return currentDownId == id
    }

    fun getCurrentPlayId(): Long = currentPlayId

    fun isCurrentPlayId(id: Long): Boolean {
        return currentPlayId == id
    }

    fun isSelectId(selectId: Long): Boolean =
            currentSelectId == selectId


    /**
     * Compares the given tab id with contentType, not with defaultTabId.
     */
    fun isTargetTabList(targetTabId: Int): Boolean = contentType == targetTabId

    fun clear() {
        // Ids reset to -1 rather than their starting 0, so after clear() an id of 0 no longer
        // counts as selected, downloading or playing.
        currentDownId = -1L
        currentSelectId = -1L
        currentPlayId = -1L
        currentProgress = 0f
        downStartTime = 0L
        contentType = 0
        lyricId = 0L
        defaultTabId = 1
    }
}

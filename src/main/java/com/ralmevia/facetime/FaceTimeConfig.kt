package com.ralmevia.facetime

/**
 * 视频通话引擎的配置，由业务方提供（FaceTimeVideoManager.config）。
 */
interface FaceTimeConfig {

    /**
     * Passed to ZegoKeeper.setZegoTestEnv; all three values are read only when a
     * FaceTimeVideoManager is created.
     */
    fun isTestEnv(): Boolean

    /**
     * true: 新的通话沿用上次的静音状态
     */
    fun isRememberAudioStatus(): Boolean

    /**
     * 引擎的 app id 与 app key
     */
    fun getAppInfo(): Pair<Long, ByteArray>
}

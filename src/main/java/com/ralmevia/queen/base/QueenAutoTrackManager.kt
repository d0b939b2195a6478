/*
 * Builds the configuration for the auto-track library from channel data, device data, service URLs
 * and the current user. A single instance is reached through `instance`. Each call to
 * `getAutoTrackConfig` creates a fresh config from values read at that moment.
 */
package com.ralmevia.queen.base

import com.ralmevia.common.network.atom.AtomEncodeUtil
import com.ralmevia.common.network.atom.PhoneInfoConfig
import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.config.ChannelHelper
import com.quavatro.ingkee.autotrack.AutoTrackConfig
import com.quavatro.ingkee.network.http.NetworkConfig

class QueenAutoTrackManager private constructor() {
    companion object {
        val instance: QueenAutoTrackManager
            get() = SingleonHolder.holder
    }

    /**
     * This nested object is initialized only on first access to `instance`, so the single manager
     * is created lazily, and the JVM's class initialization guarantees it is created once.
     */
    private object SingleonHolder {
        val holder: QueenAutoTrackManager = QueenAutoTrackManager()
    }

    /**
     * Login state and SMID are read when this is called, so a config built before login carries
     * the device id as `uid`.
     */
    fun getAutoTrackConfig(): AutoTrackConfig {
        return AutoTrackConfig().apply {
            this.appid = "YOUR_APP_ID"
            this.uid = this@QueenAutoTrackManager.uid
            this.cv = ChannelHelper.getClientVersion()
            this.lc = ChannelHelper.getLicenceId()
            this.cc = ChannelHelper.getChannelCode()
            // The device id is encrypted here, while the not-logged-in `uid` fallback passes it
            // unencrypted.
            this.devi = AtomEncodeUtil.encrypt(PhoneInfoConfig.devi)
            this.smid = smId
            // Both URLs are looked up by key from `ServiceInfoManager` each time a config is
            // built.
            this.configUrl = ServiceInfoManager.getInstance().getUrl("LOG_CONFIG")
            this.uploadUrl = ServiceInfoManager.getInstance().getUrl("CLIENT_LOG_UPLOAD")
            this.appToken = "YOUR_APP_TOKEN"
            this.userToken = "YOUR_USER_TOKEN"
            this.biz = "bujiu"
            val extras = this.extras
            this.debuggable = true
            this.httpClient = NetworkConfig.getClient()
        }
    }

    private val uid: String
        /**
         * Returns the logged-in user's id as a string, otherwise the raw device id.
         */
        private get() = if (QueenUserManager.getInstance().isLogin) QueenUserManager.getInstance().uid.toString() else PhoneInfoConfig.devi

    private val smId: String
        private get() = SmidManager.getInstance().smid
}

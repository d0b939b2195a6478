/*
 * Turns a Flutter event map into a TrackData and passes it to the app tracker. The control keys
 * eid, isRealTime, withPath and etype are read and then removed from the caller's map, which is
 * changed in place. Only the remaining entries become the event's info payload.
 */
package com.ralmevia.queen.flutter_sup

import com.ralmevia.queen.util.assertion.Assertions
import com.ralmevia.track.Trackers
import com.quavatro.inke.base.track.LogType
import com.quavatro.inke.base.track.TrackData
import com.quavatro.inke.base.track.TrackDataPool
import com.quavatro.inke.base.track.TrackEnv

class FlutterTracker {

    private val EID = "eid"
    private val IS_REAL_TIME = "isRealTime"
    private val WITH_PATH = "withPath"
    private val ETYPE = "etype"

    fun sendTrack(params: MutableMap<*, *>?) {
        // A null map, or one without eid, makes require throw IllegalArgumentException.
        require(params != null)
        if (params == null) return
        require(params.containsKey(EID))
        val eid = params[EID] as String?
        val realTime = isEnable(params, IS_REAL_TIME)
        val withPath = isEnable(params, WITH_PATH)
        // A missing etype defaults to the Action log type name. A present one must be a String and
        // is asserted to be a known LogType name.
        val eType =
                if (params.containsKey(ETYPE)) {
                    params[ETYPE] as String
                } else {
                    LogType.getName(LogType.Action)
                }

        Assertions.assertTrue3(LogType.type2NameMap.containsValue(eType))

        // Removal must follow the reads above and precede genTrackData, which stores this same map
        // as info.
        params.remove(EID)
        params.remove(IS_REAL_TIME)
        params.remove(WITH_PATH)
        params.remove(ETYPE)

        val trackData = genTrackData(eid!!, eType, withPath, params)
        trackData?.let {
            Trackers.getTracker().track(it, realTime)
        }
    }

    /**
     * Presence of the key alone turns the flag on. Its value, even false, is never read.
     */
    private fun isEnable(params: Map<*, *>, key: String): Boolean = params.containsKey(key) && params.containsKey(key)

    private fun genTrackData(eid: String, etype: String, withPath: Boolean, eventInfo: Map<*, *>): TrackData? {
        try {
            // Fills a pooled TrackData with the session, a millisecond timestamp, the mod flag as
            // "1" or "0", and supplier values. Any exception returns null, and sendTrack then
            // sends nothing.
            return TrackDataPool.obtainTrackData().apply {
                info = eventInfo
                session = TrackEnv.getSession()
                `when` = "${System.currentTimeMillis()}"
                mod = if (TrackEnv.isMod()) "1" else "0"
                eventId = eid
                type = etype
                logId = Trackers.logIdSupplier.get()
                // Without withPath the path is the empty string, not null.
                path = if (withPath) Trackers.pathSupplier.get() else ""
                userId = "${Trackers.uidSupplier.get()}"
                // chk is computed from this object, so it sees only the fields set above it.
                chk = Trackers.chkSupplier.call(this)
            }
        } catch (e: Exception) {
            return null
        }
    }
}

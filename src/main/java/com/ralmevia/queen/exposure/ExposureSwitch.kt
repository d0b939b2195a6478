/*
 * Keeps an in-memory exposure flag for the process. The first call maps the network response to a
 * Boolean and stores it, and later calls replay the stored value. reset clears the flag so the
 * next call asks the server again.
 */
package com.ralmevia.queen.exposure

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.exposure.entity.ExposureAbResult
import com.quavatro.ingkee.logger.Logger
import rx.Observable

object ExposureSwitch {
    private var mIsExposure: Boolean? = null

    /**
     * 请求接口
     */
    fun isExposureSwitch(): Observable<Boolean> {
        // Callers that subscribe before the first response has been mapped still find null, so
        // each of them issues its own request.
        if(mIsExposure != null){
            Logger.log("isExposureSwitch", mIsExposure)
            return Observable.just(mIsExposure)
        }
        Logger.log("isExposureSwitch" , "uid_before:"+QueenUserManager.getInstance().uid)
        return ExposureNetManager.getExposureAb().map { rqd: RspQueenDefault<ExposureAbResult> ->
            if (rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity.data != null) {
                Logger.log("isExposureSwitch" , "status" + rqd.resultEntity.data.have_exposure)
                Logger.log("isExposureSwitch" , "uid_after:"+QueenUserManager.getInstance().uid)
                mIsExposure = rqd.resultEntity.data.have_exposure == 1
                return@map rqd.resultEntity.data.have_exposure == 1
            }
            Logger.log("isExposureSwitch", false)
            // A failed or empty response is stored as false too, so it is not retried until reset.
            mIsExposure = false
            false
        }
    }

    /**
     * 清除缓存
     */
    fun reset() {
        mIsExposure = null
    }
}

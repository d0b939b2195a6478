/*
 * Supplies activity data for the activity screen and keeps the last activity that was handed to
 * it. requestActivityInfo passes the id straight to TopicNetMannager.getActivity and returns that
 * Observable unchanged. setActivityInfo stores an ActivityEntity in memory, and getActivityInfo
 * reads it back.
 */
package com.ralmevia.queen.topic.data

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.topic.ActivityContract
import com.ralmevia.queen.topic.TopicNetMannager
import com.ralmevia.queen.topic.entity.ActivityEntity
import com.ralmevia.queen.topic.entity.ActivityRspEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable

class ActivityModelImpl : ActivityContract.ActivityModel {
    /**
     * This is null until setActivityInfo is first called, and nothing here clears it, so it keeps
     * the last entity it was given.
     */
    private var activityInfo: ActivityEntity? = null
    override fun requestActivityInfo(activityId: Long): Observable<RspQueenDefault<ActivityRspEntity>> {
        // If PatchProxy reports that a patch supports this method, the patch's result is returned
        // and the network call below is skipped.
        val result = PatchProxy.proxy(arrayOf<Any>(java.lang.Long.valueOf(activityId)), this, changeQuickRedirect, false, 7375, arrayOf<Class<*>>(java.lang.Long::class.java), Observable::class.java)
        if (result.isSupported) return result.result as Observable<RspQueenDefault<ActivityRspEntity>>
        return TopicNetMannager.getActivity(activityId)
    }

    override fun getActivityInfo(): ActivityEntity? {
        return activityInfo
    }

    override fun setActivityInfo(activityInfo: ActivityEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(activityInfo), this, changeQuickRedirect, false, 7376, arrayOf<Class<*>>(ActivityEntity::class.java), Void::class.java).isSupported) {
            return
        }
        this.activityInfo = activityInfo
    }

    companion object {
        /**
         * One redirect is shared by all instances; with no redirect set, each method runs its own
         * body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

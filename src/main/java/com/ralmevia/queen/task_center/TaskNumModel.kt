/*
 * Supplies TaskNetManager.getTaskFinishNum's Observable of RspQueenData holding a TaskNumEntity.
 * It returns the Robust redirect's result instead whenever PatchProxy reports support for the
 * call.
 */
package com.ralmevia.queen.task_center

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.task_center.TaskContract
import com.ralmevia.queen.task_center.TaskNetManager
import com.ralmevia.queen.task_center.entity.TaskNumEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.Observable

class TaskNumModel : TaskContract.TaskEnterModel {
    override fun getTaskFinishNum(): Observable<RspQueenData<TaskNumEntity>> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6220, arrayOf(), Observable::class.java)
        if (result.isSupported) {
            // The cast is unchecked because generic types are erased, so only the Observable type
            // itself is checked at runtime.
            @Suppress("UNCHECKED_CAST")
            return result.result as Observable<RspQueenData<TaskNumEntity>>
        }
        return TaskNetManager.getTaskFinishNum()
    }

    companion object {
        /**
         * This field is shared by every TaskNumModel instance, and PatchProxy consults it on each
         * call.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

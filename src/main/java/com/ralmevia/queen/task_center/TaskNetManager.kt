/*
 * Builds the task center's two HTTP GET requests and returns each as an RxJava Observable of
 * RspQueenData wrapping the parsed entity. Each public method hands a private ParamEntity subclass
 * to HttpWorkerWrapper.get along with a response holder typed to the expected entity. The
 * subclass's ParamRequest annotation supplies the URL key and URL builder, which is why those
 * classes have no body.
 */
package com.ralmevia.queen.task_center

import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.task_center.entity.TaskListEntity
import com.ralmevia.queen.task_center.entity.TaskNumEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable

object TaskNetManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Requests the address keyed TASKCENTER_TASK_LIST and parses the response into TaskListEntity.
     */
    fun getTaskList(): Observable<RspQueenData<TaskListEntity>> {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this,
                    changeQuickRedirect, false, 6186, arrayOf<Class<*>>(),
                    Observable::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Observable<RspQueenData<TaskListEntity>>
            }
        }

        // 0: 不使用缓存
        return HttpWorkerWrapper.get(TaskParam(), RspQueenData(TaskListEntity::class.java), 0)
    }
    
    /**
     * Requests the address keyed TASKCENTER_TASK_UNDONE and parses the response into
     * TaskNumEntity.
     */
    fun getTaskFinishNum(): Observable<RspQueenData<TaskNumEntity>> {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this,
                    changeQuickRedirect, false, 6187, arrayOf<Class<*>>(),
                    Observable::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Observable<RspQueenData<TaskNumEntity>>
            }
        }

        // 0: 不使用缓存
        return HttpWorkerWrapper.get(TaskNumParam(), RspQueenData(TaskNumEntity::class.java), 0)
    }
    
    /**
     * InkeDefaultURLBuilder resolves the URL key; a new request of this kind needs another
     * annotated ParamEntity subclass like this one.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TASKCENTER_TASK_LIST", flag = false, builder = InkeDefaultURLBuilder::class)
    private class TaskParam : ParamEntity() {
    }
    
    @ParamBuilderAnnotations.ParamRequest(urlKey = "TASKCENTER_TASK_UNDONE", flag = false, builder = InkeDefaultURLBuilder::class)
    private class TaskNumParam : ParamEntity() {
    }
}

/*
 * Narrows incoming pushed messages to the "task_finish" type and hands subclasses a parsed
 * TaskFinishEntity.
 */
package com.ralmevia.queen.task_center

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.ralmevia.queen.task_center.entity.TaskFinishEntity
import com.ralmevia.queen.user.connection.BaseMessageObserver
import org.json.JSONObject

abstract class TaskFinishObserver : BaseMessageObserver() {
    override fun receiveMsg(type: String, json: JSONObject) {
        if (TextUtils.equals(type, "task_finish")) {
            // The org.json object is written back to text so fastjson can bind it. Any other type
            // is ignored.
            taskFinish(JSON.parseObject(json.toString(), TaskFinishEntity::class.java))
        }
    }

    /**
     * The entity is nullable, so implementations must check it.
     */
    abstract fun taskFinish(entity: TaskFinishEntity?)
}

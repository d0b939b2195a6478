/*
 * Receives pushed messages, and only those whose "type" field is "popup" are parsed into entities.
 * Each one is flagged as a push, queued in OperationDataManager, then handed to the subclass's
 * popUP.
 */
package com.ralmevia.queen.operation_pop

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity
import com.ralmevia.queen.user.connection.BaseMessageObserver
import org.json.JSONObject

/**
 * description 异步弹出数据分发类
 */
abstract class OperationObserver : BaseMessageObserver() {
    override fun receiveMsg(type: String, json: JSONObject) {
        val jsonString = json.optString("type")
        if (TextUtils.equals("popup", jsonString)) {
            // If parsing yields null, the message is dropped before anything is queued.
            val operation: OperationDetailEntity = JSON.parseObject(json.toString(), OperationDetailEntity::class.java)
                    ?: return
            operation.isPush = true
            // Queued before popUP, so the subclass can already read it back through popOperation.
            OperationDataManager.OInstance.putOperation(operation)
            popUP(operation)
        }
    }

    abstract fun popUP(operation: OperationDetailEntity)
}

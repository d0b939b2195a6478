/*
 * Holds popup entities in memory for the process lifetime, as a single object with two queues.
 * Each entity put in is appended both to a queue of all entities and to a per-popup_type queue, so
 * the same object sits in two places. popOperation with type 1 only peeks the type-1 queue, while
 * any other type polls the combined queue, and polling that queue does not touch the typed one.
 * release empties both, and is called on logout.
 */
package com.ralmevia.queen.operation_pop

import android.util.SparseArray
import com.ralmevia.queen.operation_pop.entity.OperationDetailEntity
import java.util.LinkedList
import java.util.Queue

/**
 * description 运营弹窗数据管理
 */
class OperationDataManager {
    object OInstance {
        /**
         * FIFO of every entity received, in arrival order, drained by popOperation.
         */
        private val allOperations: Queue<OperationDetailEntity> = LinkedList()
        /**
         * Maps popup_type to its own FIFO; entries stay until release.
         */
        private val operationsByType: SparseArray<Queue<OperationDetailEntity>> = SparseArray()

        fun release() {
            allOperations.clear()
            operationsByType.clear()
        }

        /**
         * 向操作队列添加一个操作
         * 结构说明：1，该接口会将操作添加到所有操作的队列中
         * 2，并维护一个按type进行存储的队列
         * @param o 待添加的操作
         */
        fun putOperation(o: OperationDetailEntity) {
            allOperations.offer(o)
            var operations: Queue<OperationDetailEntity>? = operationsByType.get(o.popup_type)
            if (operations == null) {
                // A type seen for the first time gets a fresh queue here.
                operations = LinkedList<OperationDetailEntity>()
            }
            operations.offer(o)
            // Needed for a newly created queue; for an existing one it stores the same reference
            // again.
            operationsByType.put(o.popup_type, operations)
        }

        /**
         * 获取操作
         * 类型为1时返回该类型队列的头部操作（不移除），
         * 其他类型从所有操作的队列中取出并移除头部操作
         */
        fun popOperation(type: Int): OperationDetailEntity? {
            // Type 0 and any value other than 1 both take the same branch and remove the head of
            // the combined queue.
            return when(type){
                0-> {
                    if (allOperations.isNotEmpty()) allOperations.poll() else null
                }
                1 -> {
                    getTypeOperation(type)
                }
                else -> {
                    if (allOperations.isNotEmpty()) allOperations.poll() else null
                }
            }
        }

        /**
         * 获取指定类型的操作
         *
         * @param operationType 指定操作类型
         * @return 操作对象
         */
        private fun getTypeOperation(operationType: Int): OperationDetailEntity? {
            if (operationType == 1) {
                if (operationsByType.size() > 0) {
                    val operations: Queue<OperationDetailEntity>? = operationsByType.get(operationType)
                    if (operations != null && operations.isNotEmpty()) {
                        // Peek leaves the entity in place, so repeated calls with type 1 return
                        // the same object.
                        return operations.peek()
                    }
                }
            }
            return null
        }
    }
}

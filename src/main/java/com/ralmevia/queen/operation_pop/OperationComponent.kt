/*
 * When logout completes, empties both popup queues kept by OperationDataManager.OInstance.
 */
package com.ralmevia.queen.operation_pop

import com.ralmevia.queen.compoment_lifecycle.QueenComponent

/**
 * @des 退出登录时释放弹窗数据
 */
class OperationComponent : QueenComponent {

    override fun onLogoutDone() {
        OperationDataManager.OInstance.release()
    }

}

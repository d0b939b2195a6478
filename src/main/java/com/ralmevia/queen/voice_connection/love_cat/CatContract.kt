/*
 * Declares the contract for the 即聊派单 (打猫猫) feature in three layers. The model returns RxJava
 * Observables for fetching the entry info and for switching it on or off. The presenter is given a
 * CatEnterView and exposes the same fetch and update calls without return values. The view
 * receives a nullable CatInfo and a first-open flag through refreshUi. The presenter's update
 * takes only source, while the model's update also takes status.
 */
package com.ralmevia.queen.voice_connection.love_cat

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.voice_connection.love_cat.entity.CatInfo
import com.ralmevia.queen.voice_connection.love_cat.entity.CatUpdate
import rx.Observable

/**
 * @Name：CatContract
 * @Desc：即聊派单（打猫猫）接口管理
 *
 */
interface CatContract {

    /*==========================猫猫 数据模型================*/
    interface CatModel {

        /**
         * 获取即聊派单入口
         */
        fun requestMatchCatInfo(): Observable<RspQueenData<CatInfo>>

        /**
         * 即聊派单 开启关闭接口
         */
        fun updateMatchCatInfo(status: Int, source: Int): Observable<RspQueenData<CatUpdate>>

    }

    /*================猫猫 ope界面 网络======================*/
    interface CatEnterPresenter : BasePresenter {
        /**
         * 设置展示ui
         */
        fun setEnterView(view: CatEnterView)

        /**
         * 即聊派单 入口参数
         */
        fun requestMatchCatInfo()

        /**
         * 更新打猫猫状态
         */
        fun updateMatchCatInfo(source: Int)

        /**
         * The return type is nullable, like refreshUi's CatInfo parameter, so callers must handle
         * the case where no CatInfo is present.
         */
        fun getCatInfo(): CatInfo?
    }

    /*==================猫猫 ope界面 ui===================*/
    interface CatEnterView {
        /**
         * 刷新状态
         */
        fun refreshUi(catinfo: CatInfo?, isFirstOpen: Boolean)
    }
}

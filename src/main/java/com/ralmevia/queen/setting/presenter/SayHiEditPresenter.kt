/*
 * Mediates the greeting-editing screen: item actions from SayHiItemView are passed to the bound
 * edit view and mirrored to the server through SettingNetManager observables. setHiView should be
 * called first, since until then every view call is skipped by the safe-call operator. Create and
 * update replies are handled by the private Action1 callbacks, which write the server's result
 * back into the item's info. Only items whose from is USER are written to the server.
 */
package com.ralmevia.queen.setting.presenter

import android.text.TextUtils

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.setting.SayHiEditContact
import com.ralmevia.queen.setting.SettingNetManager
import com.ralmevia.queen.setting.entity.SayHiInfoEntity
import com.ralmevia.queen.setting.entity.SayHiSettingResult
import com.ralmevia.queen.setting.widget.SayHiItemView

import rx.functions.Action1

class SayHiEditPresenter : SayHiEditContact.ISayHiEditPresenter {

    private var hiEditView: SayHiEditContact.ISayHiEditView? = null

    override fun setHiView(view: SayHiEditContact.ISayHiEditView) {
        hiEditView = view
    }

    /**
     * An item with hi_id 0 is refused before the view is told. Otherwise the view selects it, and
     * the server records the use only for items not marked ADD that have non-empty content.
     */
    override fun select(view: SayHiItemView) {
        if (view.info?.hi_id == 0L) {
            ToastUtils.showToast("此条招呼包含敏感词，无法生效")
            return
        }
        hiEditView?.select(view)
        if (view.info?.from != SayHiInfoEntity.ADD && !(view.info?.hi_id == 0L || TextUtils.isEmpty(view.info?.content))) {
            SettingNetManager.useHiChat(view.info?.hi_id!!)
                .subscribe()
        }
    }

    /**
     * Only unsaved user items with text are sent. A saved item with a nonzero hi_id goes through
     * update instead.
     */
    override fun add(view: SayHiItemView) {
        if (view.info?.from != SayHiInfoEntity.USER) {
            return
        }
        // only a user greeting that has not been saved yet (hi_id == 0) and has text is created
        if (view.info?.hi_id == 0L && !TextUtils.isEmpty(view.info?.content)) {
            SettingNetManager.createHiChat(view.info?.content)
                .doOnNext(AddResultCallback(view))
                .subscribe()
        }
    }

    /**
     * The view always drops the item. The server delete follows only for user items that already
     * have a server id.
     */
    override fun delete(view: SayHiItemView) {
        hiEditView?.delete(view)
        if (view.info?.from != SayHiInfoEntity.USER) {
            return
        }
        if (view.info?.hi_id == 0L) {
            return
        }
        SettingNetManager.deleteHiChat(view.info?.hi_id!!)
            .subscribe()
    }

    override fun update(view: SayHiItemView) {

        if (view.info?.from != SayHiInfoEntity.USER) {
            return
        }
        // A hi_id of 0 means the item was never created, so there is nothing on the server to
        // update.
        if (view.info?.hi_id != 0L && !TextUtils.isEmpty(view.info?.content)) {
            SettingNetManager.updateHiChat(view.info?.hi_id!!, view.info?.content)
                .doOnNext(UpdateResultCallback(view))
                .subscribe()
        }
    }

    /**
     * The view gets the list only when the reply succeeds and carries a non-null infos list. Any
     * other reply is ignored.
     */
    override fun hiList() {
        SettingNetManager.getSayHiSettingList()
            .doOnNext { t: RspQueenDefault<SayHiSettingResult> ->
                if (t.isSuccess) {
                    if (t.resultEntity != null && t.resultEntity.infos != null) {
                        hiEditView?.hiList(t.resultEntity.infos)
                    }
                }
            }
            .subscribe()
    }

    private class UpdateResultCallback(
        private val view: SayHiItemView
    ) : Action1<Any> {

        override fun call(t: Any?) {
            handleResult(t as RspQueenDefault<*>)
        }

        /**
         * On success with a result, the current content becomes last_content. Any other reply
         * reverts the item. Both paths toast the server's message.
         */
        fun handleResult(rqd: RspQueenDefault<*>) {
            if (rqd.isSuccess) {
                if (rqd.resultEntity != null) {
                    view.info?.last_content = view.info?.content
                    ToastUtils.showToast(rqd.errorMessage)
                    return
                }
            }
            // update failed: let the item view drop the unsaved edit
            view.revertContent()
            ToastUtils.showToast(rqd.errorMessage)
        }
    }

    private class AddResultCallback(
        private val view: SayHiItemView
    ) : Action1<Any> {

        override fun call(t: Any?) {
            handleResult(t as RspQueenDefault<SayHiInfoEntity>)
        }

        fun handleResult(rqd: RspQueenDefault<SayHiInfoEntity>) {

            if (rqd.isSuccess) {
                if (rqd.resultEntity != null) {
                    // Storing the server-assigned id lets later update and delete calls target
                    // this item. On failure hi_id stays 0.
                    view.info?.hi_id = rqd.resultEntity.hi_id
                    view.info?.last_content = view.info?.content
                    ToastUtils.showToast(rqd.errorMessage)
                    return
                }
            }
            ToastUtils.showToast(rqd.errorMessage)
        }
    }
}

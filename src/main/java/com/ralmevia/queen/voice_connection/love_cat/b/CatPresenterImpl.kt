/*
 * Drives the cat entry view: requestMatchCatInfo loads the info into the model, updateMatchCatInfo
 * toggles its status on the server, and each success refreshes the attached view on the main
 * thread. Each request is subscribed at once and collected in one CompositeSubscription, so
 * release can cancel any still in flight. setEnterView should come before responses arrive, since
 * refreshUi is skipped while no view is set. Model state lives in CatModelImpl.catInfo, which
 * getCatInfo exposes.
 */
package com.ralmevia.queen.voice_connection.love_cat.b

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.voice_connection.love_cat.CatContract
import com.ralmevia.queen.voice_connection.love_cat.a.CatModelImpl
import com.ralmevia.queen.voice_connection.love_cat.entity.CatInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class CatPresenterImpl : CatContract.CatEnterPresenter {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Nullable, so responses arriving before setEnterView still update the model but not the UI.
     */
    private var mEnterView: CatContract.CatEnterView? = null
    /**
     * Holds every request subscription; release clears it rather than unsubscribing it, so it
     * keeps accepting new ones afterwards.
     */
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()
    private val mModel: CatModelImpl

    init {
        this.mModel = CatModelImpl()
    }

    override fun setEnterView(view: CatContract.CatEnterView) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                quickRedirect,
                false,
                9210,
                arrayOf(CatContract.CatEnterView::class.java),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        this.mEnterView = view
    }

    override fun requestMatchCatInfo() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                quickRedirect,
                false,
                9211,
                arrayOf(),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Only a successful response with a non-null entity replaces catInfo; failures and empty
        // results leave the previous value and the UI untouched. The false flag tells the view
        // that no feed reward applies to a plain load.
        val subscription = mModel.requestMatchCatInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { listRspQueenData ->
                    if (PatchProxy.proxy(
                            arrayOf(listRspQueenData),
                            this,
                            quickRedirect,
                            false,
                            9215,
                            arrayOf(RspQueenData::class.java),
                            Void::class.java
                        ).isSupported
                    ) {
                        return@doOnNext
                    }
                    if ((listRspQueenData.isSuccess)) {
                        if (listRspQueenData.resultEntity != null) {
                            this@CatPresenterImpl.mModel.catInfo = listRspQueenData.resultEntity
                            mEnterView?.refreshUi(
                                this@CatPresenterImpl.mModel.catInfo, false
                            )
                        }
                    }
                }.subscribe()
        compositeSubscription.add(subscription)
    }

    override fun updateMatchCatInfo(source: Int) {
        if (PatchProxy.proxy(
                arrayOf(source),
                this,
                quickRedirect,
                false,
                9212,
                arrayOf(Int::class.javaObjectType),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // No toggle is possible before info has loaded, since the new status is derived from the
        // current one.
        if (this@CatPresenterImpl.mModel.catInfo == null) {
            return
        }
        // Status 1 becomes 2, and any other value, such as 0 or 2, becomes 1.
        val status = if (this@CatPresenterImpl.mModel.catInfo!!.cat_status == 1) 2 else 1
        val subscription = mModel.updateMatchCatInfo(
            status, source
        )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { catUpdateRspQueenData ->
                    if (PatchProxy.proxy(
                            arrayOf(catUpdateRspQueenData),
                            this,
                            quickRedirect,
                            false,
                            9209,
                            arrayOf(RspQueenData::class.java),
                            Void::class.java
                        ).isSupported
                    ) {
                        return@doOnNext
                    }
                    if ((catUpdateRspQueenData.isSuccess)) {
                        if (catUpdateRspQueenData.resultEntity != null) {
                            val old =
                                this@CatPresenterImpl.mModel.catInfo
                            // Computed before cat_status is overwritten below, because old is the
                            // same object as catInfo; for example, stored 0 and returned 1 gives
                            // true, while stored 2 and returned 1 gives false.
                            val needFeedReward =
                                catUpdateRspQueenData.resultEntity.status == 1 && old != null && old.cat_status == 0
                            // The stored status is taken from the server's response rather than
                            // from the status that was requested.
                            if (this@CatPresenterImpl.mModel.catInfo != null) {
                                this@CatPresenterImpl.mModel.catInfo!!.cat_status =
                                    catUpdateRspQueenData.resultEntity.status
                            }
                            mEnterView?.refreshUi(
                                this@CatPresenterImpl.mModel.catInfo, needFeedReward
                            )
                        }
                    }
                }
                .subscribe()
        compositeSubscription.add(subscription)
    }

    /**
     * Returns the model's cached info, or null before the first successful load.
     */
    override fun getCatInfo(): CatInfo? {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(
            arrayOf(),
            this,
            quickRedirect,
            false,
            9213,
            arrayOf(),
            CatInfo::class.java
        )
        return if (patchProxyResult!!.isSupported) patchProxyResult.result as CatInfo? else this@CatPresenterImpl.mModel.catInfo
    }

    override fun release() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                quickRedirect,
                false,
                9214,
                arrayOf(),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        // Unsubscribes pending requests so late responses no longer touch the view; the presenter
        // can still issue requests after this.
        compositeSubscription.clear()
    }
}

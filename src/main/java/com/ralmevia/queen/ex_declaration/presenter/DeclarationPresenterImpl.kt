/*
 * Drives a feed of declarations and a play list for a view, keeping paging and filter state in a
 * DeclarationModelImpl. requestDecList pages through the feed using model.mLastId as its cursor,
 * requestHeads loads the play list that isPalyExist later checks, and the gender and age accessors
 * pass straight through to the model. Results reach the view only through the nullable
 * discoveryDecView. Each request subscription goes into compositeSubscription so release() can
 * cancel them together.
 */
package com.ralmevia.queen.ex_declaration.presenter

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.ex_declaration.DeclarationContract
import com.ralmevia.queen.ex_declaration.model.DeclarationModelImpl
import com.ralmevia.queen.ex_declaration.entity.PlayListHeadEntity
import com.ralmevia.queen.ex_declaration.entity.RecDeclaraRspEntity
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class DeclarationPresenterImpl : DeclarationContract.DeclarationPresenter {

    /**
     * Null until setDiscoveryDecView is called; callbacks use safe calls, so responses arriving
     * without a view are dropped.
     */
    private var discoveryDecView: DeclarationContract.DiscoveryDecView? = null
    private var isRequestList: Boolean = false
    /**
     * clear() in RxJava 1 unsubscribes the held subscriptions but keeps the container usable, so
     * new requests can follow release().
     */
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()
    private val model: DeclarationModelImpl = DeclarationModelImpl()

    override fun setDiscoveryDecView(discoveryDecView: DeclarationContract.DiscoveryDecView?) {
        this.discoveryDecView = discoveryDecView
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9557, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        } else {
            compositeSubscription.clear()
        }
    }

    override fun requestDecList(isRefresh: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(isRefresh), this, changeQuickRedirect, false, 9558, arrayOf<Class<*>>(Boolean::class.javaObjectType), Void::class.java).isSupported) {
            return
        } else {
            // Only one list request runs at a time; overlapping calls are dropped rather than
            // queued. The flag is cleared when a response reaches doOnNext or the request ends.
            if (isRequestList) {
                return
            }
            // A refresh restarts paging from 0; a load-more sends the cursor left by the last
            // successful response.
            val uid = if (isRefresh) 0 else model.mLastId

            // Set before subscribing so a second call made while this one is pending returns
            // early.
            isRequestList = true
            Logger.log("requestDecList--lastUid", uid)
            // doOnUnsubscribe also clears the flag when the subscription is torn down, for example
            // by release(), so a cancelled request does not block later ones. No observeOn is
            // applied here, so this callback runs on whatever scheduler the model's observable
            // emits on.
            compositeSubscription.add(model.requestDecList(uid).doOnNext(object : Action1<RspQueenDefault<RecDeclaraRspEntity>> {
                override fun call(result: RspQueenDefault<RecDeclaraRspEntity>) {
                    if (PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect, false, 9565, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                        return
                    } else {
                        isRequestList = false
                        // Success needs isSuccess plus non-null data and declaration_list;
                        // anything else goes to requestDecListFail with the same isRefresh flag.
                        if (result.isSuccess && result.getResultEntity().data != null
                                && result.getResultEntity().data.declaration_list != null) {
                            // The list is handed over even when empty, so the view must handle
                            // zero entries.
                            discoveryDecView?.requestDecListSuccess(isRefresh, result.getResultEntity().data.declaration_list)
                            if (result.getResultEntity().data.declaration_list.size > 0) {
                                val decEntity = result.getResultEntity().data.declaration_list.first()
                                if (decEntity?.user_info != null) {
                                    // The next cursor is the uid of the first entry's user; a
                                    // refresh whose first entry has uid 42 makes the following
                                    // load-more send 42.
                                    model.mLastId = decEntity.user_info.uid
                                } else if (isRefresh) {
                                    // On refresh a first entry without user_info resets the cursor
                                    // to 0; on load-more the old cursor stays.
                                    model.mLastId = 0
                                }
                            } else if (isRefresh) {
                                // An empty refresh resets the cursor; an empty load-more leaves it
                                // unchanged.
                                model.mLastId = 0
                            }
                        } else {
                            discoveryDecView?.requestDecListFail(isRefresh)
                        }
                    }
                }

            }).doOnUnsubscribe { isRequestList = false }.subscribe(DefaultSubscriber("requestDecList")))


        }
    }

    override fun requestHeads() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9559, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        } else {
            // observeOn moves the doOnNext callback to the main thread before it touches the view.
            compositeSubscription.add(model.requestHeads()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(object : Action1<RspQueenData<PlayListHeadEntity>> {
                        override fun call(t: RspQueenData<PlayListHeadEntity>) {
                            if (PatchProxy.proxy(arrayOf<Any>(t), this, changeQuickRedirect, false, 9556, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported) {
                                return
                            } else {
                                // Only a successful, non-empty order_list replaces the view's and
                                // model's play list; an empty or failed reply keeps the previous
                                // one.
                                if (t.isSuccess && t.getResultEntity() != null
                                        && t.getResultEntity().order_list != null && t.getResultEntity().order_list.size > 0) {
                                    discoveryDecView?.refreshPlayList(t.getResultEntity().order_list)
                                    model.setPlayList(t.getResultEntity().order_list)
                                }
                            }
                        }
                    }).subscribe(DefaultSubscriber("requestHeads")))
        }
    }

    override fun isPalyExist(play: String): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(play), this, changeQuickRedirect, false, 9560, arrayOf<Class<*>>(String::class.java), Boolean::class.javaObjectType)
        if (result.isSupported) {
            return result.result as Boolean
        } else {
            // Returns false while the model has no play list, such as before requestHeads has
            // succeeded.
            if (model.getPlayList() != null && model.getPlayList()!!.contains(play)) {
                return true
            } else {
                return false
            }
        }
    }

    override fun setGender(gender: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(gender), this, changeQuickRedirect, false, 9561, arrayOf<Class<*>>(Integer::class.java), Void::class.java).isSupported) {
            return
        } else {
            model.mGender = gender
        }
    }

    override fun getGender(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9562, arrayOf<Class<*>>(), Integer::class.java)
        if (result.isSupported) {
            return (result.result as Number).toInt()
        } else {
            return model.mGender
        }
    }

    override fun setAges(agtTags: MutableList<Int>) {
        if (PatchProxy.proxy(arrayOf<Any>(agtTags), this, changeQuickRedirect, false, 9563, arrayOf<Class<*>>(MutableList::class.java), Void::class.java).isSupported) {
            return
        } else {
            model.mAgeTags = agtTags
        }
    }

    override fun getAges(): MutableList<Int> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9564, arrayOf<Class<*>>(), MutableList::class.java)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as MutableList<Int>
        } else {
            return model.mAgeTags
        }
    }

    companion object {
        // Redirect consulted by the PatchProxy checks; null unless a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

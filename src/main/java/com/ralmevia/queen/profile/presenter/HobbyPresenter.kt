/*
 * Runs the network actions behind a hobby and album profile screen. Each public method starts an
 * Rx request from HobbyModel or ProfileNetmanager, checks the response in doOnNext, and reports
 * the result to the attached view. A response counts as successful only when isSuccess is true and
 * resultEntity is non-null. Every subscription is added to one shared CompositeSubscription that
 * release() clears. Call setView first: with no view, results are dropped through the null-safe
 * calls.
 */
package com.ralmevia.queen.profile.presenter

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.profile.ProfileContract
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.entity.InterestItemEntity
import com.ralmevia.queen.profile.entity.UserEntity
import com.ralmevia.queen.profile.model.ProfileConstants
import com.ralmevia.queen.profile.model2.HobbyModel
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import org.greenrobot.eventbus.EventBus
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class HobbyPresenter : ProfileContract.HobbyPresenter {

    /**
     * Every callback goes through ?. on this field, so it is skipped when no view is set.
     */
    private var hobbyView: ProfileContract.HobbyView? = null

    private val model = HobbyModel()
    /**
     * Each request method overwrites this, so it holds only the latest subscription;
     * compositeSubscription tracks them all.
     */
    private var subscription: Subscription? = null
    private val compositeSubscription = CompositeSubscription()


    override fun setView(view: ProfileContract.HobbyView?) {
        hobbyView = view
    }

    /**
     * 上传图片成功后，调用接口放进相册中
     */
    override fun addAlbumPhoto(uploadResultUrl: String) {
        subscription = model.saveMedia(uploadResultUrl)
                .doOnNext(object: Action1<Any?>{
                    override fun call(call: Any?) {
                        // Unchecked cast: a value of another class throws here, and Rx sends that
                        // exception to the subscriber's onError instead of reaching the view.
                        val data = call as RspQueenData<BaseEntity>
                        if(!data.isSuccess  || data.resultEntity == null) {
                            // On failure the view gets the server error code and message together
                            // with the new upload url.
                            hobbyView?.updateFail(data.errorCode, data.errorMessage,uploadResultUrl)
                            return
                        } else {
                            hobbyView?.addPhotoSuccess(uploadResultUrl)
                        }
                    }
                }).subscribe(DefaultSubscriber<Any>("updateAlbum"))
        compositeSubscription.add(subscription)
    }

    override fun getHobbyDetail() {
       subscription= model.getHobbyDetail().doOnNext(object:Action1<Any?>{
            override fun call(call: Any?) {
                val data = call as RspQueenData<InterestItemEntity>
                // Failed or empty responses are ignored, so this method gives the view no failure
                // callback.
                if(data.isSuccess && data.resultEntity != null) {
                    hobbyView?.getHobbyDetailResult(data.resultEntity)
                }
            }
        }).subscribe(DefaultSubscriber<Any>("getHobbyDetail"))
        compositeSubscription.add(subscription)
    }

    /**
     * 获取个人Profile信息
     */
    override fun getUserInfo() {
        subscription = ProfileNetmanager.getCurrentUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .filter { inkeDefault -> inkeDefault != null && inkeDefault.isSuccess && inkeDefault.resultEntity != null }
                .doOnNext(object:Action1<Any?>{
                    override fun call(call: Any?) {
                        val rqd = call as RspQueenDefault<UserEntity>
                        // The shared user cache is updated before the event is posted and before
                        // the view is called. Any receiver of ProfileConstants that reads
                        // QueenUserManager therefore already sees the new info.
                        QueenUserManager.getInstance().updateUserInfo(rqd.resultEntity.info)
                        EventBus.getDefault().post(ProfileConstants())
                        Logger.log("requestUserInfo_success")
                        hobbyView?.getUserInfo(rqd.resultEntity.info)
                    }
                }).subscribe(DefaultSubscriber<Any>("getUserInfo"))
        compositeSubscription.add(subscription)

    }

    override fun updateMedia(oldImage: String, uploadResultUrl: String) {
       subscription= ProfileNetmanager.updatePortrait(uploadResultUrl).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object: Action1<Any?>{
                    override fun call(call: Any?) {
                        val rqd = call as RspQueenDefault<BaseEntity>
                        if(!rqd.isSuccess || rqd.resultEntity == null) {
                            // Unlike updateAlbum, a failure here hands back oldImage rather than
                            // the uploaded url.
                            hobbyView?.saveMediaFail(rqd.errorCode, rqd.errorMessage,oldImage)
                            return
                        } else {
                            hobbyView?.savaMediaSuccess(uploadResultUrl)
                        }
                    }
                }).subscribe(DefaultSubscriber<Any>("updateAlbum"))
        compositeSubscription.add(subscription)
    }

    /**
     * 删除相册的照片
     */
    override fun deletePhoto(imageUrl: String) {
       subscription = model.deleteMedia(imageUrl).doOnNext(object: Action1<Any?>{
            override fun call(call: Any?) {
                val data = call as RspQueenData<BaseEntity>
                // Only a successful response with a result reports the deletion; a failure
                // produces no view callback.
                if(data.isSuccess  && data.resultEntity != null){
                    hobbyView?.deleteSuccess(imageUrl)
                }
            }
        }).subscribe(DefaultSubscriber<Any>("updateAlbum"))
        compositeSubscription.add(subscription)
    }

    override fun release() {
        // clear() unsubscribes every tracked request but leaves the composite usable, so requests
        // started after release() are still tracked.
        compositeSubscription.clear()
    }

    override fun updateAlbum(oldImage: String, uploadResultUrl: String) {
       subscription = model.updateUserInfo(oldImage,uploadResultUrl).doOnNext(object: Action1<Any?>{
            override fun call(call: Any?) {
                val data = call as RspQueenData<BaseEntity>
                if(!data.isSuccess  || data.resultEntity == null) {
                    hobbyView?.updateFail(data.errorCode, data.errorMessage,uploadResultUrl)
                    return
                } else {
                    // Success reports both the replaced image and the new url.
                    hobbyView?.updateSuccess(oldImage, uploadResultUrl)
                }
            }
        }).subscribe(DefaultSubscriber<Any>("updateAlbum"))
        compositeSubscription.add(subscription)
    }
}

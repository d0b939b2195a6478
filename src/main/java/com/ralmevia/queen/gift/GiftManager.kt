/*
 * Routes incoming gift notices to one of two effect players and ties their playback to a bound
 * activity's lifecycle. bind stores the peer and business type, attaches the lifecycle observer
 * and asks GiftManager to load the gift list, while the two view-binding methods lazily create
 * each player. receiveGiftMsg filters by sender and showGiftEffect picks a player by resource
 * type. Polling gives the large-effect player the first turn, and normal gifts play only when
 * nothing runs and the screen is not paused. Destroy releases both players and clears the peer, so
 * bind and view binding are needed again afterwards.
 */
package com.ralmevia.queen.gift

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.support.v7.app.AppCompatActivity
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.gift.download.GiftDownloadManager
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.entity.GiftNoticeEntity
import com.ralmevia.queen.gift.listener.GiftSelectionListener
import com.ralmevia.queen.gift.spine.SpineContainerView
import com.ralmevia.queen.gift.view.GiftNormalEffectContainer
import com.quavatro.ingkee.logger.Logger

object GiftManager2 {
    var peerInfo: UserInfoEntity? = null
    var buzType: Int = 1
    var theGiftMsg: GiftNoticeEntity? = null

    var chooseGiftPosition = 0 // 选择礼物的位置

    private var normalEffect: GiftNormalEffectManager? = null

    private var largeEffectManager: GiftLargeEffectManager? = null

    var giftRouterCallback: GiftSelectionListener? = null

    // 背包新礼物数（背包送完时清零）
    var bagNotice = 0

    /**
     * True from the bound screen's pause to its resume: no queued gift starts playing then, and
     * the resume polls again.
     */
    var paused = false
        private set

    fun updateBagNotice(count: Int) {
        bagNotice = count
    }

    /**
     * One observer instance is reused across binds. After onDestroy both managers are null, so the
     * next bindNormalEffectView or bindSpineView creates fresh ones.
     */
    private val observer = object : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            normalEffect?.release()
            normalEffect = null
            largeEffectManager?.release()
            largeEffectManager = null
            chooseGiftPosition = 0
            peerInfo = null
            GiftDownloadManager.getInstance().cancelAllDownloads()
        }

        override fun onResume(owner: LifecycleOwner) {
            paused = false
            normalEffect?.stopGift()
            largeEffectManager?.onResume()
            // With the effects reset, polling again lets queued gifts resume.
            tryPollGift()
        }

        override fun onPause(owner: LifecycleOwner) {
            // Setting the flag before stopping animations keeps GiftNormalEffectManager from
            // starting the next queued gift meanwhile.
            paused = true
            normalEffect?.stopGift()
            largeEffectManager?.onPause()
        }
    }

    /**
     * 礼物的初始化
     */
    fun bind(peerInfo: UserInfoEntity?, buzType: Int, activity: AppCompatActivity) {
        GiftManager2.peerInfo = peerInfo
        GiftManager2.buzType = buzType
        // Removing before adding keeps a single registration when bind is called again with the
        // same activity.
        activity.lifecycle.removeObserver(observer)
        activity.lifecycle.addObserver(observer)
        GiftManager.getInstance().loadGiftList()
    }

    /**
     * 普通礼物效果
     */
    fun bindNormalEffectView(effectContainer: GiftNormalEffectContainer) {
        if (normalEffect == null) {
            normalEffect = GiftNormalEffectManager()
        }
        normalEffect?.bindEffectView(effectContainer)
    }

    /**
     * 礼物特效
     */
    fun bindSpineView(spineContainerView: SpineContainerView) {
        if (largeEffectManager == null) {
            largeEffectManager = GiftLargeEffectManager()
        }
        largeEffectManager!!.bindEffectView(spineContainerView)
    }

    fun receiveGiftMsg(giftMsg: GiftNoticeEntity) {
        // Only gifts from the bound peer or from the logged-in user are shown. With no peer bound,
        // peerInfo?.uid is null, so in practice only the user's own gifts pass.
        if (giftMsg.from_uid != peerInfo?.uid && giftMsg.from_uid != QueenUserManager.ins().uid) {
            return
        }
        theGiftMsg = giftMsg
        // If findGiftById yields null, showGiftEffect returns without doing anything.
        showGiftEffect(GiftManager.getInstance().findGiftById(giftMsg.gift_id))
    }

    fun tryPollGift() {
        // largePlay is true only when the large player's poll returns true and it then reports
        // running. Otherwise the normal queue gets a turn, though its own isAnimRunning check
        // still holds it back while anything plays.
        val largePlay = largeEffectManager != null
                && largeEffectManager!!.tryPollGift()
                && largeEffectManager!!.isRunning()
        Logger.log("tryPollGift largePlay ： %s", largePlay)
        if (largePlay.not()) {
            normalEffect?.tryPollGift()
        }

    }

    fun showGiftEffect(gift: GiftEntity?) {
        gift?.resource ?: return
        // Type 3 goes to the large player, and any normal animation stops so the large effect
        // plays alone. Types 2 and 0 are queued as normal gifts.
        if (gift.resource.type == 3) {
            normalEffect?.stopGift()
            largeEffectManager?.offerGift(gift)
        } else if (gift.resource.type == 2 || gift.resource.type == 0) {
            normalEffect?.offerGift(gift)
        } else if (normalEffect != null || largeEffectManager != null) {
            ToastUtils.showToastNormal("您的版本过低，不支持当前礼物消息展示")
        }
    }

    fun isAnimRunning(): Boolean {
        Logger.log("GiftManager isAnimRunning  largeEffectManager:%s  normalEffect : %s", largeEffectManager, normalEffect)
        // A manager that is not bound counts as not running.
        if (largeEffectManager?.isRunning() == true) {
            Logger.log("GiftManager isAnimRunning  largeEffectManager")
            return true
        }
        if (normalEffect?.isRunning() == true) {
            Logger.log("GiftManager isAnimRunning  normalEffect")
            return true
        }
        return false
    }

}

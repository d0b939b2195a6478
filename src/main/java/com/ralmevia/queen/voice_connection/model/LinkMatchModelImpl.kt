/*
 * Holds the voice-matching screen's state and forwards its network requests. Each request method
 * returns the Rx Observable from LinkNetManager, SocialGameNetManager or ProfileNetmanager without
 * changing it, so subscribing and threading are up to the caller. The local state lives only in
 * this instance and is read back through plain getters. It covers the description lists from
 * setMatchDes and their three read positions, the peer's user info, link info, call duration, a
 * real flag and two cached portrait ids. Each description getter cycles through its own list
 * independently.
 */
package com.ralmevia.queen.voice_connection.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.R
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.entity.UserEntity
import com.ralmevia.queen.voice_connection.LinkMatchContract
import com.ralmevia.queen.voice_connection.LinkNetManager
import com.ralmevia.queen.voice_connection.entity.LinkFreeTimeEntity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesEntity
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesRspEntity
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity
import com.ralmevia.queen.voice_connection.entity.MatchStartRspEntity
import com.ralmevia.queen.voice_connection.entity.RegularEntity
import com.ralmevia.queen.voice_connection.service.SocialGameNetManager
import rx.Observable

class LinkMatchModelImpl : LinkMatchContract.MatchModel {

    /**
     * The three description getters read from this and return null while it is null, before
     * setMatchDes is called.
     */
    private var mLinkMatchDes: LinkMatchDesEntity? = null
    /**
     * These are the next indexes into calling_before, calling_anonymous and calling_real_name.
     * Each one advances on every non-null read and goes back to 0 only when it reaches its list's
     * size.
     */
    private var mCallingBeforePos = 0
    private var mAnonymousDePos = 0
    private var mRealDesPos = 0
    private var mPeerUserInfo: UserInfoEntity? = null
    private var mLinkInfo: LinkInfo? = null
    private var mCallDuration = 0
    private var mReal = false

    override fun requestLeftCount(): Observable<RspQueenDefault<MatchLeftCountRspEntity>> {
        return LinkNetManager.requestLeftCount()
    }

    override fun tryStartMatch(startIfSuccess: Int): Observable<RspQueenDefault<MatchStartRspEntity>> {
        return LinkNetManager.tryStartMatch(startIfSuccess)
    }

    override fun catTryStartMatch(schedule_id: Long): Observable<RspQueenDefault<MatchStartRspEntity>> {
        return LinkNetManager.catTryStartMatch(schedule_id)
    }

    override fun requestMatchDes(): Observable<RspQueenDefault<LinkMatchDesRspEntity>> {
        return LinkNetManager.requestMatchDes()
    }

    override fun getRegular(): Observable<RspQueenDefault<RegularEntity>> {
        return SocialGameNetManager.getRegularRules()
    }

    // 依次循环返回描述文案
    override fun getMatchingDes(): String? {
        var str:String? = null
        if (mLinkMatchDes != null && mLinkMatchDes!!.calling_before != null && mLinkMatchDes!!.calling_before!!.isNotEmpty()) {
            // The index wraps to 0 once it passes the end, so with three entries calls return
            // items 0, 1, 2, 0, 1. An empty list returns null.
            if (mCallingBeforePos >= mLinkMatchDes!!.calling_before!!.size) {
                mCallingBeforePos = 0
            }
            str = mLinkMatchDes!!.calling_before!![mCallingBeforePos]
            mCallingBeforePos++
        }
        return str
    }

    /**
     * Rotates like getMatchingDes but over calling_anonymous with its own position, so calling one
     * getter does not move the other.
     */
    override fun getMatchAnonymousDes(): String? {
        var str:String? = null
        if (mLinkMatchDes != null && mLinkMatchDes!!.calling_anonymous != null && mLinkMatchDes!!.calling_anonymous!!.isNotEmpty()) {
            if (mAnonymousDePos >= mLinkMatchDes!!.calling_anonymous!!.size) {
                mAnonymousDePos = 0
            }
            str = mLinkMatchDes!!.calling_anonymous!![mAnonymousDePos]
            mAnonymousDePos++
        }
        return str
    }

    /**
     * Same rotation over calling_real_name, using mRealDesPos.
     */
    override fun getMatchRealDes(): String? {
        var str:String? = null
        if (mLinkMatchDes != null && mLinkMatchDes!!.calling_real_name != null && mLinkMatchDes!!.calling_real_name!!.isNotEmpty()) {
            if (mRealDesPos >= mLinkMatchDes!!.calling_real_name!!.size) {
                mRealDesPos = 0
            }
            str = mLinkMatchDes!!.calling_real_name!![mRealDesPos]
            mRealDesPos++
        }
        return str
    }

    /**
     * Replaces the lists but keeps the positions. A position past the end of a shorter new list
     * wraps on the next read: position 4 with a new two-item list returns item 0.
     */
    override fun setMatchDes(des: LinkMatchDesEntity) {
        mLinkMatchDes = des
    }

    override fun getMatchDes(): LinkMatchDesEntity? {
        return mLinkMatchDes
    }

    override fun stopMatch(): Observable<RspQueenDefault<BaseEntity>> {
        return LinkNetManager.stopMatch()
    }

    override fun requestPeerUserInfo(perrId: Int): Observable<RspQueenDefault<UserEntity>> {
        return  ProfileNetmanager.getUserInfo(perrId)
    }

    override fun updateRelation(peerId: Int?, callId: Long?): Observable<RspQueenDefault<BaseEntity>> {
        return LinkNetManager.updateRelation(peerId, callId)
    }

    override fun setPeerUserInfo(userInfo: UserInfoEntity) {
        mPeerUserInfo = userInfo
    }

    override fun getPeerUserInfo(): UserInfoEntity? {
        return mPeerUserInfo
    }

    override fun setLinkInfo(linkInfo: LinkInfo) {
        this.mLinkInfo = linkInfo
    }

    override fun getLinkInfo(): LinkInfo? {
        return mLinkInfo
    }

    override fun setCallDuration(duration: Int) {
        this.mCallDuration = duration
    }


    override fun getCallDuration(): Int {
        return this.mCallDuration
    }

    /**
     * Maps vip_info to a tier. It returns 2 for vip_type 2 with vip_status 1, and 1 for vip_type 1
     * with vip_status 1. Anything else gives 0, including a null user or null vip_info; for
     * example, type 2 with status 0 gives 0.
     */
    private fun getUserVipInfo(userinfo: UserInfoEntity?): Int {
        if (userinfo == null) {
            return 0
        }
        if (userinfo.vip_info != null && userinfo.vip_info.vip_type == 2 && userinfo.vip_info.vip_status == 1) {
            return 2
        } else if (userinfo.vip_info != null && userinfo.vip_info.vip_type == 1 && userinfo.vip_info.vip_status == 1) {
            return 1
        }
        return 0
    }

    /**
     * Four drawable ids per gender, from which the portrait getters choose at random.
     */
    private val malePortraits = arrayOf(
        R.drawable.match_male1, R.drawable.match_male2, R.drawable.match_male3, R.drawable.match_male4
    )

    private val femalePortraits = arrayOf(
        R.drawable.match_female1, R.drawable.match_female2, R.drawable.match_female3, R.drawable.match_female4
    )

    /**
     * Here 0 means no portrait has been chosen yet. The first getMyPortrait call picks one and
     * caches it, so later calls return the same id until setMyPortrait changes it.
     */
    private var myPortrait = 0
    override fun getMyPortrait(): Int {
        if (myPortrait == 0) {
            // Gender 1 gives the user a male portrait; every other value gives a female one.
            myPortrait = if (com.ralmevia.common.user.QueenUserManager.getInstance().gender == 1) {
                malePortraits.random()
            } else {
                femalePortraits.random()
            }
        }
        return myPortrait
    }

    private var otherPortrait = 0
    override fun getOtherPortrait(): Int {
        if (otherPortrait == 0) {
            // The peer's portrait uses the opposite test: gender 0 gives a male portrait and any
            // other value a female one. A user of gender 1 therefore sees a female peer.
            otherPortrait = if (com.ralmevia.common.user.QueenUserManager.getInstance().gender == 0) {
                malePortraits.random()
            } else {
                femalePortraits.random()
            }
        }
        return otherPortrait
    }

    /**
     * Setting 0 clears the cached id, so the next getMyPortrait call picks a new random portrait.
     */
    override fun setMyPortrait(portrait: Int) {
        this.myPortrait = portrait
    }

    override fun setOtherPortrait(portrait: Int) {
        this.otherPortrait = portrait
    }

    override fun setReal(real:Boolean) {
        this.mReal = real
    }

    override fun getReal():Boolean {
        return this.mReal
    }

    /**
     * Unlike the other requests here, this returns RspQueenData rather than RspQueenDefault.
     */
    override fun requestVoiceFreeTimeConfig(): Observable<RspQueenData<LinkFreeTimeEntity>> {
        return LinkNetManager.getVoiceFreeTimeConfig()
    }

}

package com.ralmevia.queen.facetime.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.facetime.FaceTimeApi
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.entity.FaceMatchTapEntity
import com.ralmevia.queen.facetime.entity.FaceRuleEntity
import com.ralmevia.queen.facetime.entity.FaceStartMatchEntity
import com.ralmevia.queen.facetime.entity.FaceTimeLinkInfo
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.entity.UserEntity
import rx.Observable

/**
 * 视频匹配的数据：匹配请求、匹配中的文案，以及通话信息、对方资料和通话时长。
 */
class FaceTimeMatchModel : FaceTimeMatchContract.MatchingModel {

    private var matchDes: FaceMatchTapEntity? = null
    /**
     * Index of the next text to return. It is not reset when the texts change.
     */
    private var desPos = 0
    private var linkInfo: FaceTimeLinkInfo? = null
    private var peerUserInfo: UserInfoEntity? = null
    /**
     * This value is only stored; the model never changes it itself.
     */
    private var callDuration = 0

    /**
     * These requests go straight to FaceTimeApi, and no result is cached.
     */
    override fun startMatch(startIfSuccess: Int): Observable<RspQueenData<FaceStartMatchEntity>> {
        return FaceTimeApi.startFaceTimeMatch(startIfSuccess)
    }

    override fun cancelMatching(): Observable<RspQueenData<BaseEntity>> {
        return FaceTimeApi.faceTimeMatchCancel()
    }

    override fun requestRule(): Observable<RspQueenData<FaceRuleEntity>> {
        return FaceTimeApi.getFaceTimeRegular()
    }

    override fun requestMatchingTips(): Observable<RspQueenData<FaceMatchTapEntity>> {
        return FaceTimeApi.faceTimeMatchTips()
    }

    override fun setMatchDes(des: FaceMatchTapEntity?) {
        matchDes = des
    }

    override fun getMatchDes(): FaceMatchTapEntity? {
        return matchDes
    }

    // 依次循环返回匹配中的文案
    override fun getMatchingDes(): String? {
        // For example, with texts [a, b, c] the calls return a, b, c, then a again. If the list
        // shrinks to two items while the position is 2, the next call returns the first text.
        val texts = matchDes?.circular_texts
        if (texts.isNullOrEmpty()) {
            return null
        }
        if (desPos >= texts.size) {
            desPos = 0
        }
        return texts[desPos++]
    }

    override fun requestPeerUserInfo(peerId: Int): Observable<RspQueenDefault<UserEntity>> {
        return ProfileNetmanager.getUserInfo(peerId)
    }

    override fun setFaceTimeLinkInfo(linkInfo: FaceTimeLinkInfo?) {
        this.linkInfo = linkInfo
    }

    override fun getFaceTimeLinkInfo(): FaceTimeLinkInfo? {
        return linkInfo
    }

    override fun setPeerUserInfo(userInfo: UserInfoEntity?) {
        peerUserInfo = userInfo
    }

    override fun getPeerUserInfo(): UserInfoEntity? {
        return peerUserInfo
    }

    override fun setCallDuration(callTime: Int) {
        callDuration = callTime
    }

    override fun getCallDuration(): Int {
        return callDuration
    }
}

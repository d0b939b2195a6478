/*
 * Implements the hobby model contract by passing each call straight to ProfileNetmanager, with no
 * caching, mapping or threading added, so callers receive the manager's Observable unchanged.
 */
package com.ralmevia.queen.profile.model2

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.profile.ProfileContract
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.entity.InterestItemEntity

import rx.Observable

class HobbyModel : ProfileContract.HobbyModel  {


    override fun deleteMedia(imageUrl: String): Observable<RspQueenData<BaseEntity>> = ProfileNetmanager.deletePhoto(imageUrl)

    override fun saveMedia(uploadResultUrl: String): Observable<RspQueenData<BaseEntity>> = ProfileNetmanager.addPhoto(uploadResultUrl)

    override fun getHobbyDetail(): Observable<RspQueenData<InterestItemEntity>> = ProfileNetmanager.getHobbyDetail()

    /**
     * Unlike saveMedia, this passes both the old image and the uploaded result to
     * ProfileNetmanager.updatePhoto, in that order.
     */
    override fun updateUserInfo(oldImage: String, uploadResultUrl: String): Observable<RspQueenData<BaseEntity>> = ProfileNetmanager.updatePhoto(oldImage, uploadResultUrl)

}

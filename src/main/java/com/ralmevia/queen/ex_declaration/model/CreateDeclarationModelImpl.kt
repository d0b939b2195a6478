/*
 * Holds the state of a declaration being created or edited and turns it into network requests.
 * getUserDeclaration loads the server copy into newDec and sets oldDec from
 * ParcelUtils.cloneParcelable of it. The update methods then write edits into oldDec, and the
 * change checks compare oldDec with newDec or with the draft kept by setDeclaration.
 * declarationConference submits oldDec's dec_info. Most methods first pass their arguments to
 * PatchProxy.proxy and return its result instead when isSupported is true.
 */
package com.ralmevia.queen.ex_declaration.model

import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.ex_declaration.DeclarationContract
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.ex_declaration.entity.BaseDeclarationEntity
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity
import com.ralmevia.queen.ex_declaration.entity.DeclarationVoiceEntity
import com.ralmevia.queen.ex_declaration.entity.VoiceDataEntity
import com.ralmevia.queen.util.ParcelUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.Observable
import rx.functions.Action1

class CreateDeclarationModelImpl : DeclarationContract.CreateDeclarationModel {

    /**
     * Declaration as last loaded by getUserDeclaration; the update methods never write to it.
     */
    var newDec: DeclarationVoiceEntity? = null

    /**
     * Working declaration that edits go into and that declarationConference submits; the update
     * methods create it on demand.
     */
    var oldDec: DeclarationVoiceEntity? = null

    private var userEntity: UserInfoEntity? = null

    private var status: Int = 0
    fun getStatus(): Int {
        return this.status
    }

    /**
     * True once oldDec holds a dec_info, whether it was loaded or created by an update call.
     */
    fun haveEdit(): Boolean {
        return oldDec?.dec_info != null
    }


    /**
     * 编辑内容是否改变
     */
    fun isContentChanged(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9624, arrayOf<Class<*>>(), Boolean::class.javaObjectType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Both null counts as unchanged; otherwise anything short of equality is a change. For
        // example, oldDec set with newDec null gives true, and oldDec null with newDec set also
        // gives true because the safe call yields null.
        return if (oldDec == null && newDec == null) {
            false
        } else oldDec?.equals(newDec) != true
    }

    fun setUserEntity(user: UserInfoEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(user), this, patchRedirect, false, 9619, arrayOf<Class<*>>(UserInfoEntity::class.java), Void::class.java).isSupported) {
            return
        }
        this.userEntity = user
    }

    fun getUserEntity(): UserInfoEntity? {
        return userEntity
    }

    fun isOldDecEmpty(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9620, arrayOf<Class<*>>(), Boolean::class.javaObjectType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Precondition: newDec must be set, as by a successful getUserDeclaration, or the !!
        // throws.
        return if (newDec!!.dec_info == null) true else false
    }

    fun setStatus(s: Int) {
        this.status = s
    }

    fun haveEditContent(): Boolean {
        return if (oldDec?.dec_info != null) true else false
    }

    fun updateNewDecContent(content: String) {
        if (PatchProxy.proxy(arrayOf<Any>(content), this, patchRedirect, false, 9621, arrayOf<Class<*>>(String::class.java), Void::class.java).isSupported) {
            return
        }
        // Builds oldDec and its dec_info on demand, so content can be set before anything is
        // loaded.
        if (oldDec == null) {
            oldDec = DeclarationVoiceEntity()
        }
        if (oldDec!!.dec_info == null) {
            oldDec!!.dec_info = DeclarationEntity()
        }
        oldDec!!.dec_info!!.content = content
    }

    fun updateVoice(voice: VoiceDataEntity?) {
        if (PatchProxy.proxy(arrayOf<Any?>(voice), this, patchRedirect, false, 9622, arrayOf<Class<*>>(VoiceDataEntity::class.java), Void::class.java).isSupported) {
            return
        }
        if (oldDec == null) {
            oldDec = DeclarationVoiceEntity()
        }
        if (oldDec!!.dec_info == null) {
            oldDec!!.dec_info = DeclarationEntity()
        }
        // Passing null clears the voice and keeps the text content.
        oldDec!!.dec_info!!.voice_data = voice
    }

    /**
     * 判断是否变动
     *
     */
    fun isChanged(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9623, arrayOf<Class<*>>(), Boolean::class.javaObjectType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Requires both oldDec and newDec to be set. Only dec_info is compared: both missing means
        // unchanged, and only oldDec's missing means changed.
        if (oldDec!!.dec_info == null && newDec!!.dec_info == null) return false
        return if (oldDec!!.dec_info == null) {
            true
        } else oldDec!!.dec_info != newDec!!.dec_info
    }

    /**
     * 草稿：载入后作为编辑的起点，并记下以判断草稿是否被修改
     */
    private var draftDec: DeclarationVoiceEntity? = null

    fun setDeclaration(draft: DeclarationVoiceEntity) {
        draftDec = draft
        // draftDec keeps the draft passed in and oldDec takes the result of cloneParcelable, so
        // isDraftModified can compare what was loaded with what the update methods wrote.
        oldDec = ParcelUtils.cloneParcelable(draft) as DeclarationVoiceEntity?
    }

    fun isDraftModified(): Boolean {
        // False whenever no draft was set, even if oldDec was edited.
        return draftDec != null && draftDec?.dec_info != oldDec?.dec_info
    }

    fun hasVoice(): Boolean {
        // True only when oldDec has voice data whose voice_url is neither null nor empty.
        return !oldDec?.dec_info?.voice_data?.voice_url.isNullOrEmpty()
    }

    fun isVoiceEdited(): Boolean {
        // Null on both sides counts as unedited; a missing oldDec or newDec makes its side null.
        return oldDec?.dec_info?.voice_data != newDec?.dec_info?.voice_data
    }

    override fun declarationConference(): Observable<com.ralmevia.common.network.rsp.RspQueenDefault<com.ralmevia.common.base.BaseEntity>> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9625, arrayOf<Class<*>>(), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<com.ralmevia.common.network.rsp.RspQueenDefault<com.ralmevia.common.base.BaseEntity>>
        }
        // With nothing edited, Observable.empty() completes without emitting, so no request is
        // made and subscribers get no onNext.
        return if (oldDec != null && oldDec!!.dec_info != null) {
            DeclarationNetManager.declarationConference(oldDec!!.dec_info)
        } else {
            Observable.empty()
        }
    }

    override fun getUserDeclaration(uid: Int): Observable<com.ralmevia.common.network.rsp.RspQueenDefault<BaseDeclarationEntity>> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(uid), this, patchRedirect, false, 9626, arrayOf<Class<*>>(Int::class.javaObjectType), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<com.ralmevia.common.network.rsp.RspQueenDefault<BaseDeclarationEntity>>
        }
        // doOnNext runs for each response before subscribers receive it, so newDec and oldDec are
        // already refreshed when they do. Failed responses and responses without data leave both
        // untouched.
        return DeclarationNetManager.getDeclaration(uid, 0).doOnNext(object : Action1<com.ralmevia.common.network.rsp.RspQueenDefault<BaseDeclarationEntity>?> {

            override fun call(rqd: com.ralmevia.common.network.rsp.RspQueenDefault<BaseDeclarationEntity>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(rqd), this, patchRedirect, false, 9627, arrayOf<Class<*>>(com.ralmevia.common.network.rsp.RspQueenDefault::class.java), Void::class.java).isSupported) {
                    return
                }
                // A null response makes the !! throw inside the stream, which reaches subscribers
                // as an error.
                if (rqd!!.isSuccess) {
                    if (rqd.getResultEntity() != null && rqd.getResultEntity().data != null) {
                        newDec = rqd.getResultEntity().data
                        oldDec = ParcelUtils.cloneParcelable(newDec) as DeclarationVoiceEntity?
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Shared by every PatchProxy.proxy call in the class, including the one in the doOnNext
         * callback.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

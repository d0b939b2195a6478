/*
 * Acts on the reply to a declaration guide request, either as an RxJava Action1 or through a
 * direct call to handleGuideResponse. When data.guide is set, it shows a
 * DeclarationCreateGuideDialog with the hint. Cancelling that dialog goes on as a reply without
 * guide would, and confirming opens the create page instead. Without guide, and unless
 * data.forbidden is set, it opens a chat about the declaration when isChat is true, or the
 * author's profile otherwise.
 */
package com.wellara.assassin.ex_declaration.adapter

import android.content.Context
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.ex_declaration.DeclarationUiManager
import com.ralmevia.queen.ex_declaration.dialog.DeclarationCreateGuideDialog
import com.ralmevia.queen.ex_declaration.entity.DeclarationGuideRspEntity
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity
import com.ralmevia.queen.profile.ProfileNavigator
import rx.functions.Action1

class GuideResponseAction(
    private val context: Context,
    private val declarationRecEntity: RecDeclarationEntity?,
    private val isChat: Boolean
) : Action1<RspQueenDefault<DeclarationGuideRspEntity>> {

    override fun call(rsp: RspQueenDefault<DeclarationGuideRspEntity>) {
        handleGuideResponse(rsp)
    }

    fun handleGuideResponse(rsp: RspQueenDefault<DeclarationGuideRspEntity>) {
        // A reply with null data does nothing at all, showing no dialog and starting no
        // navigation.
        if (rsp.resultEntity.data != null) {
            if (rsp.resultEntity.data.guide) {
                DeclarationCreateGuideDialog(context)
                    .apply {
                        setData(rsp.resultEntity.data.hint)
                        setCallBack(object : DeclarationCreateGuideDialog.GuideCallBack {
                            override fun cancel() {
                                // forbidden is only checked when the dialog is cancelled, so a
                                // forbidden reply still shows the dialog, but cancelling it then
                                // goes nowhere.
                                if (!rsp.resultEntity.data.forbidden) {
                                    // Both targets need dec_info: without it neither the chat nor
                                    // the profile opens, even when user_info is present.
                                    if (declarationRecEntity?.declaration?.dec_info != null) {
                                        if (isChat) {
                                            // user_info is passed as it is here and may be null,
                                            // since only the profile branch requires it.
                                            ChatUiManager.startChatWithDeclaration(context, declarationRecEntity.declaration.dec_info, declarationRecEntity.user_info, ChatUiManager.ChatPageParam(0, 6), null, false)
                                        } else {
                                            // The profile opens only when there is a user, and it
                                            // is opened by that user's uid.
                                            if (declarationRecEntity.user_info != null) {
                                                ProfileNavigator.startFlutterProfile(context, declarationRecEntity.user_info.uid, 3)
                                            }
                                        }
                                    }
                                }
                            }

                            override fun confirm() {
                                // Confirm opens the page that records a declaration, from 2.
                                DeclarationUiManager.openCreateDeclarationPage(context, 2)
                            }
                        })
                    }
                    .show()
            } else {
                // A forbidden reply with no guide stops here without navigating anywhere.
                if (rsp.resultEntity.data.forbidden) {
                    return
                }
                if (declarationRecEntity?.declaration?.dec_info != null) {
                    if (isChat) {
                        // This is the same call as in the dialog's cancel, so a change to one
                        // should be made to the other as well.
                        ChatUiManager.startChatWithDeclaration(context, declarationRecEntity.declaration.dec_info, declarationRecEntity.user_info, ChatUiManager.ChatPageParam(0, 6), null, false)
                    } else {
                        if (declarationRecEntity.user_info != null) {
                            ProfileNavigator.startFlutterProfile(context, declarationRecEntity.user_info.uid, 3)
                        }
                    }
                }

            }
        }
    }
}

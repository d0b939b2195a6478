/*
 * Plays a declaration's voice clip on click by handing its voice_url and the holder's
 * voice_sing_play view to QueenAudioViewManager.toPlayVoice.
 */
package com.wellara.assassin.ex_declaration.adapter

import android.text.TextUtils
import android.view.View
import com.ralmevia.queen.audio.QueenAudioViewManager
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity

class VoicePlayClickListener(
    private val declarationRecEntity: RecDeclarationEntity,
    private val viewHolder: DeclarationAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // TextUtils.isEmpty treats both a null and an empty URL as empty, so a clip without a URL
        // makes the click do nothing.
        if (!TextUtils.isEmpty(declarationRecEntity.declaration.dec_info.voice_data.voice_url)) {
            QueenAudioViewManager.getInstance().toPlayVoice(
                declarationRecEntity.declaration.dec_info.voice_data.voice_url,
                viewHolder.voice_sing_play
            )
        }
    }
}

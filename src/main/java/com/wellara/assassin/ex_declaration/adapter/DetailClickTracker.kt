/*
 * Handles a click on a declaration's detail area by passing the entity to the view holder's goChat
 * with false, then reporting a TrackBjDeclarationDetailClick event through TrackUtils with the
 * declaration id, the user id and the entity's token.
 */
package com.wellara.assassin.ex_declaration.adapter

import android.view.View
import com.ralmevia.track.codegen.TrackBjDeclarationDetailClick
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity
import com.ralmevia.queen.tracker_report.TrackUtils

class DetailClickTracker(
    private val declarationRecEntity: RecDeclarationEntity?,
    private val viewHolder: DeclarationAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        viewHolder.goChat(view.context, false, declarationRecEntity)
        // goChat above runs even for a null entity, and a null entity only skips the tracking
        // event.
        val entity = declarationRecEntity ?: return
        TrackBjDeclarationDetailClick().apply {
            // fields stay unset when the entity lacks the data
            entity.declaration?.dec_info?.let { declaration_id = it.dec_id.toString() }
            entity.user_info?.let { uid = it.uid.toString() }
            token = declarationRecEntity.token
        }.let { track ->
            TrackUtils.track(track)
        }
    }
}

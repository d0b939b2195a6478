/*
 * Expands one row of the adapter's list on click and reports it. The row at position in
 * adapter.datas is marked expanded, redrawn and saved as mLastExpandPosition, then a
 * TrackBjDeclarationClick event is sent. The event takes its ids from that row but its token from
 * the constructor's entity.
 */
package com.wellara.assassin.ex_declaration.adapter

import android.view.View
import com.ralmevia.track.codegen.TrackBjDeclarationClick
import com.ralmevia.queen.audio.QueenAudioViewManager
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity
import com.ralmevia.queen.tracker_report.TrackUtils

class ExpandClickTracker(
    private val declarationRecEntity: RecDeclarationEntity,
    private val viewHolder: DeclarationAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = viewHolder.adapter
        // A row that is already expanded is left alone, so repeat clicks release no audio, redraw
        // nothing and send no second event.
        if (adapter.datas[position].isExpand) {
            return
        }

        // Any audio playing through QueenAudioViewManager is released before the row changes.
        QueenAudioViewManager.getInstance().release()
        adapter.datas[position].isExpand = true
        adapter.notifyItemChanged(position)

        adapter.mLastExpandPosition = position

        val clickEntity = adapter.datas[position]
        clickEntity ?: return
        TrackBjDeclarationClick().apply {
            // fields stay unset when the entity lacks the data
            clickEntity.declaration?.dec_info?.let { declaration_id = it.dec_id.toString() }
            clickEntity.user_info?.let { uid = it.uid.toString() }
            token = declarationRecEntity.token
        }.let {
            TrackUtils.track(it)
        }
    }
}

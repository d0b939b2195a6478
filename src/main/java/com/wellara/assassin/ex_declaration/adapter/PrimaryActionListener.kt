/*
 * On click, opens chat for the row's entity through the view holder's goChat with true, then
 * records the click with chatClickTrack, passing the entity in that order even when it is null.
 */
package com.wellara.assassin.ex_declaration.adapter

import android.view.View
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity

class PrimaryActionListener(
    private val declarationRecEntity: RecDeclarationEntity?,
    private val viewHolder: DeclarationAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        viewHolder.goChat(view.context, true, declarationRecEntity)
        viewHolder.chatClickTrack(declarationRecEntity)
    }
}

/*
 * On click, passes the row's entity, which may be null, first to the view holder's goChat with
 * true and then to chatClickTrack, the same steps as PrimaryActionListener.
 */
package com.wellara.assassin.ex_declaration.adapter

import android.view.View
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity

class SecondaryActionListener(
    private val declarationRecEntity: RecDeclarationEntity?,
    private val viewHolder: DeclarationAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        viewHolder.goChat(view.context, true, declarationRecEntity)
        viewHolder.chatClickTrack(declarationRecEntity)
    }
}

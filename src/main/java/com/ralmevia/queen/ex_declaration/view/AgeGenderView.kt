/*
 * Shows a badge with a gender icon and an age for one RecDeclarationEntity. The layout is inflated
 * into this FrameLayout at construction. setData then fills it from the entity's user_info.
 */
package com.ralmevia.queen.ex_declaration.view

import android.content.Context
import android.support.annotation.NonNull
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralmevia.queen.R
import com.ralmevia.queen.ex_declaration.entity.RecDeclarationEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.dec_age_gender_layout.view.*

class AgeGenderView(context: Context) : FrameLayout(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun setData(@NonNull declarationRecEntity: RecDeclarationEntity) {
        if (PatchProxy.proxy(arrayOf<Any>(declarationRecEntity), this, changeQuickRedirect, false, 9630, arrayOf<Class<*>>(RecDeclarationEntity::class.java), Void::class.java).isSupported) {
            return
        }

        // Only a gender of 0 picks the female icon. Any other value, or a null user_info, picks
        // the male icon.
        if (declarationRecEntity.user_info?.gender == 0) {
            gender.setImageResource(R.drawable.dec_item_female)
        } else {
            gender.setImageResource(R.drawable.dec_item_male)
        }
        // For example, age 25 shows "25". A null user_info or age turns into the text "null"
        // through Kotlin's nullable toString.
        age_tv.text = declarationRecEntity.user_info?.age.toString()
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.dec_age_gender_layout, this)
    }
}

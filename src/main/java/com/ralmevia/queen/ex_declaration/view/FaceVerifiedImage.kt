/*
 * Inflates face_verified_layout into this FrameLayout once at construction. The view has no data
 * setters or behavior beyond that layout.
 */
package com.ralmevia.queen.ex_declaration.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralmevia.queen.R
import com.meituan.robust.ChangeQuickRedirect

class FaceVerifiedImage(context: Context) : FrameLayout(context) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.face_verified_layout, this)

    }
}

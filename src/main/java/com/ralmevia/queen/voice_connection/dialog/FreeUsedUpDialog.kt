/*
 * Shows a dialog pinned to the top of the screen, with a title and three content lines taken from
 * a FreeUsedUpEntity. Call setData before the view is built, because onViewCreated reads the
 * entity only once. The close icon dismisses the dialog through dismissSafely.
 */
package com.ralmevia.queen.voice_connection.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.voice_connection.Base1V1DialogFragment
import com.ralmevia.queen.voice_connection.entity.FreeUsedUpEntity

//免费连麦次数用完
class FreeUsedUpDialog : Base1V1DialogFragment() {

    companion object {
        fun newInstance(): FreeUsedUpDialog {
            return FreeUsedUpDialog()
        }
    }

    /**
     * Stays null until setData runs. While it is null, onViewCreated fills in no text.
     */
    private var freeUsedUpEntity: FreeUsedUpEntity? = null

    fun setData(entity: FreeUsedUpEntity) {
        freeUsedUpEntity = entity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Sets the top gravity, background and animation style on the window before the layout is
        // inflated.
        dialog.window?.setGravity(Gravity.TOP)
        dialog.window?.setBackgroundDrawableResource(R.drawable.app_inner_notify_bg)
        dialog.window?.setWindowAnimations(R.style.free_dialog)
        return inflater.inflate(R.layout.free_used_up_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.dialog_close).setOnClickListener { dismissSafely() }

        if (freeUsedUpEntity != null) {
            requireView().findViewById<TextView>(R.id.title).text = freeUsedUpEntity?.title

            // The title has already been set at this point, so null, empty or too-short contents
            // leave only the content lines at their layout defaults.
            if (freeUsedUpEntity?.contents.isNullOrEmpty()) {
                return
            }

            if (freeUsedUpEntity?.contents!!.size < 3) {
                return
            }

            // Only the first three entries are shown: five contents display items 0 to 2 and drop
            // the rest.
            requireView().findViewById<TextView>(R.id.content_1).text = freeUsedUpEntity?.contents?.get(0)
            requireView().findViewById<TextView>(R.id.content_2).text = freeUsedUpEntity?.contents?.get(1)
            requireView().findViewById<TextView>(R.id.content_3).text = freeUsedUpEntity?.contents?.get(2)
        }
    }
}

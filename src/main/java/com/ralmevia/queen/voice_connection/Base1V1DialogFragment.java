/*
 * Common base type for the call dialogs that DialogManager stacks; onDismiss only forwards to the
 * superclass.
 */
package com.ralmevia.queen.voice_connection;

import android.content.DialogInterface;

import com.ralmevia.queen.base.dialog.BaseDialogFragment;

public class Base1V1DialogFragment extends BaseDialogFragment {
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

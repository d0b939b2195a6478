/*
 * Dialog fragment that, when dismissed, first runs the base dismissal handling and then
 * unregisters itself from the shared VoiceConnectionManager singleton.
 */
package com.wellara.assassin.voice_connection;

import android.content.DialogInterface;

import com.wellara.assassin.base.dialog.BaseDialogFragment;

public class Base1V1DialogFragment extends BaseDialogFragment {
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        VoiceConnectionManager.getInstance().unregisterDialog(this);
    }
}

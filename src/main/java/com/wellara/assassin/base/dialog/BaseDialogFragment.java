/*
 * Base dialog fragment whose dismissSafely calls dismiss and prints, rather than rethrows, any
 * Exception it raises.
 */
package com.wellara.assassin.base.dialog;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package torviNor.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds and shows the beauty panel's dialogs.
 */
public final class DialogFactory {
    private DialogFactory() {
    }

    /**
     * Texts and listener are set before show(), so the dialog is first drawn with them; the dialog
     * returned is already showing.
     */
    public static Dialog showTwoButtonDialog(Context context, String content, String cancel, String confirm,
                                             InkeDialogTwoButton.ButtonClickListener listener) {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setTexts(content, cancel, confirm);
        dialog.setButtonClickListener(listener);
        dialog.show();
        return dialog;
    }
}

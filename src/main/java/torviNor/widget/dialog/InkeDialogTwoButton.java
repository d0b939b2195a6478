package torviNor.widget.dialog;

import android.content.Context;

/**
 * The beauty panel's two-button dialog: the common two-button dialog with its own click listener
 * type and a settable confirm colour.
 */
public class InkeDialogTwoButton extends com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton {

    public interface ButtonClickListener {
        void onCancel(InkeDialogTwoButton dialog);

        void onConfirm(InkeDialogTwoButton dialog);
    }

    public InkeDialogTwoButton(Context context) {
        super(context);
    }

    /**
     * Callbacks get this subclass rather than the base dialog type. The listener is called as
     * given, so a null one throws on the first click.
     */
    public void setButtonClickListener(final ButtonClickListener clickListener) {
        setOnBtnClickListener(new TwoButtonDialogListener() {
            @Override
            public void onConfirm(com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton dialog) {
                clickListener.onConfirm(InkeDialogTwoButton.this);
            }

            @Override
            public void onCancel(com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton dialog) {
                clickListener.onCancel(InkeDialogTwoButton.this);
            }
        });
    }

    public void setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
    }

    /**
     * The title is always hidden: this dialog shows only the content line and two buttons.
     */
    public void setTexts(String content, String cancel, String confirm) {
        titleText.setVisibility(android.view.View.GONE);
        contentText.setText(content);
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
    }
}

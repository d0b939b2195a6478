/*
 * Shows a bottom sheet of photo actions for one position: replace, delete and cancel. The
 * constructor stores the position and a deletable flag and builds the views at once, hiding delete
 * when the flag is false. Replace and delete close the sheet and then report the stored position
 * to the listener, through onLimitChanged and onCountChanged respectively. Cancel only closes the
 * sheet.
 */
package com.ralmevia.queen.profile.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.CommonDialog;
import com.ralmevia.queen.profile.listener.CountListener;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeletePhotoDialog extends CommonDialog {
    public static ChangeQuickRedirect changeRedirect;
    private TextView replaceButton;
    private TextView deleteButton;
    private TextView cancelButton;
    /**
     * Handed back unchanged to the listener; no range check is made here.
     */
    private int position;
    private boolean deletable;
    private CountListener listener;


    public DeletePhotoDialog(Context context, int position, boolean deletable) {
        super(context);
        this.position = position;
        this.deletable = deletable;
        // Views are built in the constructor rather than in onCreate, so the buttons exist as soon
        // as the object does.
        initViews(deletable);
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    private void initViews(boolean deletable) {
        if (PatchProxy.proxy(new Object[]{new Boolean(deletable)}, this, changeRedirect, false, 3855, new Class[]{Boolean.class}, Void.class).isSupported)
            return;
        setContentView(R.layout.dialog_delete_layout);
        replaceButton = (TextView) findViewById(R.id.replace);
        replaceButton.setOnClickListener((v) -> {
            onReplaceClick(v);
        });
        deleteButton = (TextView) findViewById(com.wellara.assassin.R.id.delete);
        deleteButton.setOnClickListener((v) -> {
            onDeleteClick(v);
        });
        if (!deletable) {
            // GONE, unlike INVISIBLE, removes the row from the layout, so the sheet shrinks to the
            // remaining buttons.
            deleteButton.setVisibility(View.GONE);
        }
        cancelButton = (TextView) findViewById(com.wellara.assassin.R.id.cancel);
        cancelButton.setOnClickListener((v) -> {
            onCancelClick(v);
        });

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width with wrapped height makes the sheet span the bottom edge at its
        // natural height.
        params.width = ScreenUtils.getScreenWidth(AppContextHolder.getContext());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void onReplaceClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 3859, new Class[]{View.class}, Void.class).isSupported)
            return;
        // The sheet is dismissed before the listener is told, so the listener runs with this
        // dialog already closing. With a null listener, the tap only closes the sheet.
        dismissSafely();
        if (listener != null) {
            listener.onLimitChanged(position);
        }
    }

    private void onDeleteClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 3858, new Class[]{View.class}, Void.class).isSupported)
            return;
        dismissSafely();
        if (listener != null) listener.onCountChanged(position);
    }

    private void onCancelClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 3857, new Class[]{View.class}, Void.class).isSupported)
            return;
        dismissSafely();
    }

    private void dismissSafely() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3856, new Class[]{}, Void.class).isSupported)
            return;
        // Exceptions from dismiss are printed and dropped.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

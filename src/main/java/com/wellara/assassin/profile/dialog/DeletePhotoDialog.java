/*
 * Shows a bottom sheet of photo actions for the photo at a given index: replace, an optional
 * delete, and cancel. It reports the chosen action together with that index. The views are built
 * in the constructor, so the dialog is ready as soon as it is constructed. The listener may be set
 * later because each button reads it when clicked. Replace calls onLimitChanged and delete calls
 * onCountChanged on the CountListener, both with the stored index, and each button closes the
 * dialog first.
 */
package com.wellara.assassin.profile.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.CommonDialog;
import com.ralmevia.queen.profile.listener.CountListener;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class DeletePhotoDialog extends CommonDialog {

    private TextView deleteButton;
    private TextView replaceButton;
    private TextView cancelButton;
    private boolean showDelete;
    private int photoPosition;
    private CountListener listener;

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    public DeletePhotoDialog(Context context, int index, boolean showDeleteBtn) {
        super(context);

        this.photoPosition = index;
        this.showDelete = showDeleteBtn;
        // Views are created here rather than in onCreate, so findViewById returns them before show
        // is ever called.
        initViews(showDelete);
    }

    private void initViews(boolean showDeleteButton) {
        setContentView(R.layout.dialog_delete_layout);

        replaceButton = findViewById(R.id.replace);
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so it is gone whether or not a
                // listener is set.
                dismissSafely();
                if (listener != null) {
                    listener.onLimitChanged(DeletePhotoDialog.this.photoPosition);
                }
            }
        });

        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
                if (listener != null) {
                    listener.onCountChanged(DeletePhotoDialog.this.photoPosition);
                }
            }
        });

        // The delete row is set to GONE rather than removed, so it takes no space and cannot be
        // tapped.
        if (showDeleteButton == false) {
            deleteButton.setVisibility(View.GONE);
        }

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogBottomAnim);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the full screen width, read through the application context. Height wraps the
        // buttons, and with bottom gravity the sheet sits on the lower edge.
        lp.width = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

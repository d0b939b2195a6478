package com.wellara.photopicker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bottom choice for a portrait: take a photo, pick from the album, or cancel.
 */
public class ChoosePortraitDialog extends Dialog {
    private final Button takePhotoButton;
    private final Button albumButton;
    private final Button cancelButton;

    /**
     * Buttons are stacked top to bottom as take photo, album, cancel. They have no text until the
     * set...Text calls.
     */
    public ChoosePortraitDialog(Activity activity, int theme) {
        super(activity, theme);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        takePhotoButton = new Button(activity);
        albumButton = new Button(activity);
        cancelButton = new Button(activity);
        content.addView(takePhotoButton);
        content.addView(albumButton);
        content.addView(cancelButton);
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setTakePhotoText(int resId) {
        takePhotoButton.setText(resId);
    }

    public void setAlbumText(int resId) {
        albumButton.setText(resId);
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        // A null listener fails only when the button is tapped, not here. No button closes the
        // dialog itself; the listener has to dismiss it.
        takePhotoButton.setOnClickListener(view -> listener.onTakePhotoSelected());
    }

    public void setAlbumListener(AlbumListener listener) {
        albumButton.setOnClickListener(view -> listener.onAlbumSelected());
    }

    public void setCancelListener(CancelListener listener) {
        cancelButton.setOnClickListener(view -> listener.onCancel());
    }

    public interface TakePhotoListener {
        void onTakePhotoSelected();
    }

    public interface AlbumListener {
        void onAlbumSelected();
    }

    public interface CancelListener {
        void onCancel();
    }
}

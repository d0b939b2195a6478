package com.ralmevia.queen.pick_local_img.crop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.photodraweeview.PhotoDraweeView;
import com.ralmevia.queen.pick_local_img.PickerState;
import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class SureLocalImagePickDialog extends CropBaseDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PhotoDraweeView photoView;
    private TextView cancelButton;
    private TextView sendButton;
    private String imagePath;
    private int requestCode;
    private ImgChooseCallback callback;

    public SureLocalImagePickDialog(Context context, String imgPath, int requestCode) {
        super(context);
        this.imagePath = imgPath;
        this.requestCode = requestCode;
        setContentView(R.layout.layout_send_image);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1921, new Class[]{}, Void.class).isSupported) {
            return;
        }
        photoView = findViewById(com.ralmevia.chat.R.id.image);
        cancelButton = findViewById(R.id.tv_cancel);
        sendButton = findViewById(R.id.tv_send);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        FrescoImageLoader.loadImage(
                photoView,
                "file://" + imagePath,
                ImageRequest.CacheChoice.DEFAULT);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1922, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_send:
                confirmSelection();
                break;
        }
    }

    private void confirmSelection() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1923, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Any other request code sends no path, but the dialogs still close.
        if (requestCode == 2039) {
            if (callback != null) {
                callback.onImgChosenWithPath(imagePath, 2039);
            }
        }
        if (PickerState.dialogStack != null) {
            // A copy is iterated, so dismissing dialogs cannot disturb the loop over the shared
            // stack.
            for (Dialog dialog : new ArrayList<Dialog>(PickerState.dialogStack)) {
                dialog.dismiss();
            }
        }
        // Dismissing itself last fires any dismiss listener, such as the launcher's
        // onImgChosen(-1).
        dismiss();
    }

    @Override
    public void setSizeScale(float scale) {

    }

    @Override
    public void setType(int type) {

    }

    public void setImgChooseFinishCallback(ImgChooseCallback callback) {
        this.callback = callback;
    }
}

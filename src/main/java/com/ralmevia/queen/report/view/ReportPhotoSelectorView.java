/*
 * A panel with choose-from-album, delete-photo and cancel actions for a report photo, built from
 * its own layout, which forwards each tap to a PhotoSelectListener. When it is hosted in a dialog,
 * setDialog makes a touch on the outer area close the dialog and swallows touches on the inner
 * area.
 */
package com.ralmevia.queen.report.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmevia.queen.R;

/**
 * Description: 举报拍照选择窗口
 */
public class ReportPhotoSelectorView extends LinearLayout implements View.OnClickListener{
    /**
     * May stay null; each click handler checks it before calling.
     */
    private PhotoSelectListener photoSelectListener;

    public void setPhotoSelectListener(PhotoSelectListener photoSelectListener) {
        this.photoSelectListener = photoSelectListener;
    }

    public ReportPhotoSelectorView(Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        // Passing true attaches the inflated views as children of this view, so later findViewById
        // calls on this view find them.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.report_photo_selector_layout, this, true);
        rootView.findViewById(R.id.from_album).setOnClickListener(this);
        rootView.findViewById(R.id.delete_photo).setOnClickListener(this);
        rootView.findViewById(com.wellara.assassin.R.id.cancel).setOnClickListener(this);
    }

    /**
     * Call after construction; it only installs touch listeners. A null dialog makes touches on
     * the outer area do nothing.
     */
    public void setDialog(final Dialog dialog) {
        findViewById(R.id.out).setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Returning false leaves the touch unconsumed after the dismiss.
                return false;
            }
        });

        findViewById(R.id.inner).setOnTouchListener(new OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the inner view so it is not passed on to the views that
                // contain it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three buttons fall through without action.
        switch (view.getId()) {
            case R.id.from_album:
                if (photoSelectListener != null) {
                    photoSelectListener.onFromAlbum();
                }
                break;
            case R.id.delete_photo:
                if (photoSelectListener != null) {
                    photoSelectListener.onDeletePhoto();
                }
                break;
            case com.wellara.assassin.R.id.cancel:
                if (photoSelectListener != null) {
                    photoSelectListener.onCancel();
                }

                break;
        }
    }

    public static interface PhotoSelectListener {
        public void onFromAlbum();
        public void onDeletePhoto();
        public void onCancel();
    }



}

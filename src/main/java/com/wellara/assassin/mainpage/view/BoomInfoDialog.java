/*
 * Wraps a centered, content-sized Dialog built from dialog_boom_info, whose OK text dismisses it.
 * Call createDialog before show or dismiss. Until then both methods do nothing, and each also does
 * nothing when the dialog is already in the requested state.
 */
package com.wellara.assassin.mainpage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellara.assassin.R;

public class BoomInfoDialog {

    private Dialog dialog;

    private Context context;

    public BoomInfoDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new Dialog and replaces the stored one, so show and dismiss then act only
     * on the newest dialog.
     */
    public BoomInfoDialog createDialog(){
        View bottomLayout = LayoutInflater.from(this.context).inflate(R.layout.dialog_boom_info, null);
        ((TextView) bottomLayout.findViewById(R.id.dialog_boom_text_ok)).setOnClickListener(clickListener);
        dialog = new Dialog(this.context, R.style.Theme_Bottom_Dialog);
        dialog.setContentView(bottomLayout);
        Window window = dialog.getWindow();
        // The window can be null, and in that case the default gravity and size are kept.
        if (window != null){
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽高可设置具体大小
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public void show(){
        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Assigned during construction, so it is already non-null when createDialog attaches it to the
     * OK text.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_boom_text_ok){
                dismiss();
            }
        }
    };
}

/*
 * Shows a full-screen success panel that closes when the close button is tapped or when anything
 * outside its inner panel is touched. The layout is set and the window sized in the constructor,
 * so the dialog can be shown as soon as it is built. Touches inside the inner container are
 * consumed there and never reach the outer container's dismiss handler.
 */
package com.wellara.assassin.profile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ImgVerifySuccessDialog extends AppCompatDialog {
    private View outerContainer;
    private View innerContainer;

    public ImgVerifySuccessDialog(Context context) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        setContentView(R.layout.verify_img_success_layout);
        outerContainer = findViewById(R.id.out_container);
        innerContainer = findViewById(R.id.inner_container);
        outerContainer.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        // Dismisses on the first touch event of any kind, including the initial press. It returns
        // false so the event is not marked as handled.
        outerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissSafely();
                return false;
            }
        });
        // Returning true claims every touch on the inner panel, so taps there do not fall through
        // to the outer container and close the dialog.
        innerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height come from the screen size, so the outer container covers the whole
        // screen and any touch outside the panel lands on it.
        lp.width = ResourceUtils.getScreenSize().getWidth();
        lp.height = ResourceUtils.getScreenSize().getHeight();
        window.setAttributes(lp);
    }

    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

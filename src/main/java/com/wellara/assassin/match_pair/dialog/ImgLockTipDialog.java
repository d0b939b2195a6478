/*
 * A full-screen tip dialog that closes when the user touches outside its inner content area or
 * taps the ok button. The constructor inflates the layout and wires the listeners, so the views
 * exist before any show call. The window is stretched to the screen size, so the outer container
 * catches touches across the whole screen. Show and dismiss both go through wrappers that print
 * exceptions instead of throwing them.
 */
package com.wellara.assassin.match_pair.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ImgLockTipDialog extends AppCompatDialog {

    private View outContainer;

    private View innerContainer;

    public ImgLockTipDialog(Context context) {
        super(context, R.style.DialogWithOutAnimationWithBG);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        setContentView(R.layout.img_lock_tip_pop_layout);
        outContainer = findViewById(R.id.out_container);
        innerContainer = findViewById(R.id.inner_container);
        // Dismisses on the first touch event of any kind, not only on a completed tap; returning
        // false leaves the event unconsumed.
        outContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissSafely();
                return false;
            }
        });
        outContainer.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });
        // 拦截内部区域的触摸，避免点到内容时关闭
        innerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = ResourceUtils.getInstance().getScreenWidth(); // 设置宽度
        p.height = ResourceUtils.getInstance().getScreenHeight(); // 设置高度
        window.setAttributes(p);

    }


    /**
     * Any exception from show() is printed here instead of reaching the caller.
     */
    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the outer touch path and the ok button call this, so a failing dismiss never breaks
     * touch or click handling.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

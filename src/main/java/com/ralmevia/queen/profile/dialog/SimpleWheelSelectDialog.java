/*
 * A dialog styled with BottomShowDialog in which the user picks an integer from a min–max range on
 * a SimpleWheelView. Tapping the title bar's right action sends the value to outListener, and the
 * back icon closes the dialog. The title and range can be set before or after the dialog is
 * created. The setters store the values in fields and push them to the views only if the views
 * already exist, and onCreate then applies whatever is stored. Each method first checks the Robust
 * PatchProxy hook and skips its body when a patch handles the call.
 */
package com.ralmevia.queen.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.widget.SimpleWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 数值范围的一般的弹出滚轮弹框
 */

public class SimpleWheelSelectDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private int minValue, maxValue, selectedValue;
    private SimpleWheelView wheelView;
    private QueenTitleBar titleBar;
    private SimpleWheelView.OnSimpleWheelSelectListener outListener;

    /**
     * This listener receives the wheel's value when the right title-bar action is tapped. It may
     * stay null, and then that tap does nothing.
     */
    public void setOutListener(SimpleWheelView.OnSimpleWheelSelectListener outListener) {
        this.outListener = outListener;
    }

    public SimpleWheelSelectDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
    }

    public void setDialogTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 3827, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.title = title;
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Stores the three values so that onCreate can apply them later, and pushes them at once if
     * the wheel already exists. Example: calling setWheelValues(18, 60, 25) before show finds
     * wheelView still null, so the fields hold the values until onCreate calls setRange(18, 60,
     * 25). No check is made that min is at most max.
     */
    public void setWheelValues(int min, int max, int selected) {
        if (PatchProxy.proxy(new Object[]{min, max, selected}, this, changeQuickRedirect, false, 3828, new Class[]{Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        this.minValue = min;
        this.maxValue = max;
        this.selectedValue = selected;
        if (wheelView != null) {
            wheelView.setRange(min, max, selected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3829, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // findViewById only finds the layout's views after setContentView, so this call must come
        // first.
        setContentView(R.layout.simple_select_layuot);
        wheelView = (SimpleWheelView) findViewById(R.id.simple_wheel);
        // wheelListener is a field initializer, so it is already set by the constructor even
        // though it is declared further down.
        wheelView.setOnSimpleWheelSelectListener(wheelListener);
        if (wheelView != null) {
            wheelView.setRange(minValue, maxValue, selectedValue);
        }

        // The title bar id comes from the com.wellara.assassin R class, not the app's own R.
        titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        // title stays null if setDialogTitle was never called, and it is passed on as it is.
        titleBar.setTitle(title);
        titleBar.setBack(R.drawable.p_title_colse);
        titleBar.setBackClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3854, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                dismissSafely();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3852, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (outListener != null) {
                    // The value sent is read from the wheel with getSelect at tap time, not from
                    // selectedValue, and the dialog stays open after the callback.
                    outListener.onValueSelected(wheelView.getSelect());
                }
            }
        });
    }

    /**
     * Wraps dismiss so that any exception it throws is printed instead of reaching the caller.
     */
    public void dismissSafely() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3830, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps show in the same way, so a failure to show is printed rather than thrown.
     */
    public void showSafely() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3831, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each value the wheel reports into selectedValue, so the stored selection follows the
     * wheel.
     */
    private SimpleWheelView.OnSimpleWheelSelectListener wheelListener = new SimpleWheelView.OnSimpleWheelSelectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onValueSelected(int value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 3853, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            selectedValue = value;
            SimpleWheelView.OnSimpleWheelSelectListener listener = outListener;
        }
    };
}

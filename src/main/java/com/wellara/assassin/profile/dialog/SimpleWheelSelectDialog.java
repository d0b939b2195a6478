/*
 * Shows a bottom dialog with a titled number wheel and hands the chosen value to an outside
 * listener when the title bar's right button is tapped. The title and the min, max and selected
 * values can be set before or after the dialog is created. The setters store the values and apply
 * them at once only if the views already exist, and onCreate applies whatever was stored. The back
 * button closes the dialog, while the right button reports the value and leaves the dialog open.
 */
package com.wellara.assassin.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.widget.SimpleWheelView;

public class SimpleWheelSelectDialog extends Dialog {

    private QueenTitleBar titleBar;
    private SimpleWheelView wheelView;
    private String title;
    /**
     * Defaults to 0, as do minValue and maxValue, so without a setValues call the wheel is given
     * the range 0 to 0.
     */
    private int selectedValue;
    private SimpleWheelView.OnSimpleWheelSelectListener selectListener;
    private int maxValue;
    private int minValue;

    public void setOutListener(SimpleWheelView.OnSimpleWheelSelectListener listener) {
        this.selectListener = listener;
    }

    public SimpleWheelSelectDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
    }

    /**
     * Stored so that onCreate can apply it if the title bar does not exist yet.
     */
    public void setTitleText(String text) {
        title = text;
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    /**
     * The fields are stored first so onCreate can reapply them. If the views already exist, the
     * wheel is updated directly.
     */
    public void setValues(int min, int max, int selected) {
        selectedValue = selected;
        minValue = min;
        maxValue = max;
        if (wheelView != null) {
            wheelView.setRange(min, max, selected);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_select_layuot);

        wheelView = findViewById(R.id.simple_wheel);
        wheelView.setOnSimpleWheelSelectListener(wheelListener);
        if (wheelView != null) {
            wheelView.setRange(minValue, maxValue, selectedValue);
        }
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setBack(R.drawable.p_title_colse);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Reads the wheel's current value at tap time rather than the stored
                    // selectedValue. It does not dismiss, so the dialog stays open until back is
                    // tapped or dismissSafely is called.
                    selectListener.onValueSelected(wheelView.getSelect());
                }
            }
        });
    }


    private SimpleWheelView.OnSimpleWheelSelectListener wheelListener = new SimpleWheelView.OnSimpleWheelSelectListener() {
        @Override
        public void onValueSelected(int value) {
            // Only records the value. The outside listener is notified by the right button, not on
            // each wheel move.
            selectedValue = value;
            SimpleWheelView.OnSimpleWheelSelectListener outListener = selectListener;
        }
    };

    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from show is printed and swallowed, leaving the dialog unshown without
     * stopping the caller.
     */
    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

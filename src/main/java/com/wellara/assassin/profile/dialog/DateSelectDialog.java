/*
 * Shows a bottom-anchored dialog holding a date wheel and forwards each date the wheel reports to
 * an outside listener. onCreate inflates the layout, gives the wheel its maximum year and the
 * internal listener, and wires both title-bar buttons to close the dialog. It then calls
 * setupWindow, which sizes the window to the display and moves the wheel to a default date. The
 * wheel only exists after onCreate, so setDate must come after the dialog has been created, for
 * example by show. The last reported date string is kept in selectedDate.
 */
package com.wellara.assassin.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.widget.DateWheelView;
import com.ralmevia.queen.util.ZodiacUtil;

import java.util.Calendar;

public class DateSelectDialog extends Dialog {
    private QueenTitleBar titleBar;
    private DateWheelView wheelView;
    private String selectedDate;
    /**
     * Read each time the wheel reports a date, so it can be set before or after show.
     */
    private DateWheelView.OnDateWheelSelectListener selectListener;

    public void setSelectListener(DateWheelView.OnDateWheelSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Passed to the wheel in onCreate, so changing it after the dialog is created has no effect.
     * Without an explicit value it is the current year, as the wheel's own.
     */
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR);

    public DateSelectDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
    }

    public DateSelectDialog(@NonNull Context context, int maxYear) {
        super(context, R.style.BottomShowDialog);
        this.maxYear = maxYear;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_select_layout);

        wheelView = findViewById(R.id.date_wheel);
        // Applied here rather than in the constructor because the wheel view only exists after
        // setContentView.
        wheelView.setMaxYear(maxYear);
        wheelView.setOnDateWheelSelectListener(wheelListener);

        titleBar = findViewById(R.id.title_bar);
        titleBar.getPage_right().setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        // Both buttons only close the dialog. The chosen date has already reached the listener as
        // the wheel moved.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
        setupWindow();
    }

    private void setupWindow() {
        Point size = new Point();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        display.getSize(size);
        // The window takes the full display size, and with bottom gravity its content is anchored
        // to the lower edge.
        lp.height = size.y;
        lp.width = size.x;

        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        /**
         * 默认为 成年 1月1日
         */
        Calendar calendar = ZodiacUtil.parseCalendar((Calendar.getInstance().get(Calendar.YEAR) - 18) + "-1-1");
        // parseCalendar may return null, and then the wheel keeps whatever date it had. The year
        // is the current year minus 18. Calendar.MONTH is zero-based, so January comes back as 0
        // and the +1 turns it into the wheel's 1-based month 1.
        if (calendar != null) {
            wheelView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Converts the Calendar's zero-based month to the 1-based month the wheel expects, so MONTH 11
     * becomes 12. wheelView is null before onCreate, so this must only be called after the dialog
     * is created.
     */
    public void setDate(@NonNull Calendar calendar) {
        wheelView.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

    }

    private DateWheelView.OnDateWheelSelectListener wheelListener = new DateWheelView.OnDateWheelSelectListener() {
        @Override
        public void onDateSelected(DateWheelView.DateSelection dateInfo) {
            selectedDate = dateInfo.getDate();
            if (selectListener != null) {
                selectListener.onDateSelected(dateInfo);
            }
        }
    };

    /**
     * Any exception from dismiss is printed and swallowed, so closing never propagates an error to
     * the caller.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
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

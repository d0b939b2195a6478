/*
 * Shows a date wheel in a bottom-anchored dialog. The constructors fix the year cap, and onCreate
 * hands it to the wheel. onCreate builds the views and wires the wheel callback and both title bar
 * buttons, then setupWindow sizes the window and preselects a default date. Each wheel selection
 * is stored in selectedDate and forwarded to the optional listener, while both buttons only close
 * the dialog. setDate needs the wheel that onCreate creates, so call it only after the first show.
 */
package com.ralmevia.queen.profile.dialog;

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

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.widget.DateWheelView;
import com.ralmevia.queen.util.ZodiacUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class DateSelectDialog extends Dialog {
    /**
     * Each PatchProxy.proxy guard in this class passes this redirect. When the result reports
     * isSupported, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    private DateWheelView dateWheel;
    private QueenTitleBar titleBar;
    private String selectedDate;
    /**
     * Read at each selection, so it may be set before or after the dialog is shown; while it is
     * null, selections are only recorded in selectedDate.
     */
    private DateWheelView.OnDateWheelSelectListener selectListener;
    private int maxYear;

    public void setSelectListener(DateWheelView.OnDateWheelSelectListener listener) {
        this.selectListener = listener;
    }

    public DateSelectDialog(@NonNull Context context) {
        super(context, R.style.BottomShowDialog);
        // Without an explicit value, the wheel's max year is the current year, as the wheel's own.
        this.maxYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public DateSelectDialog(@NonNull Context context, int maxYear) {
        super(context, R.style.BottomShowDialog);
        this.maxYear = maxYear;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, 3844, new Class[]{Bundle.class}, Void.class).isSupported)
            return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_select_layout);
        dateWheel = (DateWheelView) findViewById(R.id.date_wheel);
        dateWheel.setMaxYear(maxYear);
        // Registered before setupWindow calls setDate at the end of onCreate, so any callback the
        // wheel makes for that preset already reaches wheelListener.
        dateWheel.setOnDateWheelSelectListener(wheelListener);
        titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.getPage_right().setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        // Left goes to onCancelClick and right to onConfirmClick, and both end in dismissSafely.
        titleBar.setLeftClickListener((v) -> {
            onCancelClick(v);
        });
        titleBar.setRightClickListener((v) -> {
            onConfirmClick(v);
        });
        setupWindow();

    }

    private DateWheelView.OnDateWheelSelectListener wheelListener = new DateWheelView.OnDateWheelSelectListener() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void onDateSelected(DateWheelView.DateSelection selection) {
            if (PatchProxy.proxy(new Object[]{selection}, this, changeRedirect, false, 3843, new Class[]{DateWheelView.DateSelection.class}, Void.class).isSupported)
                return;
            selectedDate = selection.getDate();
            if (selectListener != null) {
                selectListener.onDateSelected(selection);
            }
        }
    };

    private void onCancelClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 3851, new Class[]{View.class}, Void.class).isSupported)
            return;
        dismissSafely();
    }

    private void onConfirmClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, 3850, new Class[]{View.class}, Void.class).isSupported)
            return;
        dismissSafely();
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3845, new Class[]{}, Void.class).isSupported)
            return;
        Point point = new Point();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        display.getSize(point);
        // The window takes the full display size in pixels, e.g. 1080 by 1920, and the bottom
        // gravity pins it to the lower edge.
        params.height = point.y;
        params.width = point.x;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);

        // Preselect January 1st of the year eighteen years ago.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // The string is built without zero padding, e.g. a current year of 2024 gives "2006-1-1".
        // If parseCalendar returns null, the wheel keeps whatever date it already had.
        Calendar calendar = ZodiacUtil.parseCalendar((year - 18) + "-1-1");
        if (calendar != null) {
            // Calendar months are zero-based while the wheel takes 1 to 12, so January comes back
            // as 0 and is passed as 1.
            dateWheel.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Replaces the preset from setupWindow. dateWheel is assigned only in onCreate, so this must
     * run after the dialog has been created.
     */
    public void setDate(@NonNull Calendar date) {
        if (PatchProxy.proxy(new Object[]{date}, this, changeRedirect, false, 3846, new Class[]{Calendar.class}, Void.class).isSupported)
            return;
        dateWheel.setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    public void dismissSafely() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3847, new Class[]{}, Void.class).isSupported)
            return;
        // Any exception from dismiss is printed and swallowed, so the button handlers never throw.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3848, new Class[]{}, Void.class).isSupported)
            return;
        super.dismiss();
    }

    public void showSafely() {
        if (PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 3849, new Class[]{}, Void.class).isSupported)
            return;
        // The first show runs onCreate, which builds the views; exceptions are printed rather than
        // thrown.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

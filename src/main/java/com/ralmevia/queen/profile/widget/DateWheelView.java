/*
 * Hosts three wheels (month, year and day) inflated from a layout, and keeps them consistent
 * whenever any of them turns. All three share one change listener that calls refreshDate. That
 * method resizes the day list to the chosen month, shortens the month and day lists while the
 * current year is selected, formats the date and sends the listener a DateSelection carrying age
 * and zodiac text. Wheel indexes are year minus minYear, the zero-based month, and the day minus
 * one. setDate maps a 1-based date onto those indexes and clamps it so it never runs past today.
 */
package com.ralmevia.queen.profile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.wheel.WheelChangedListener;
import com.ralmevia.queen.profile.wheel.WheelView;
import com.ralmevia.queen.profile.wheel.adapters.AbstractWheelTextAdapter;
import com.ralmevia.queen.util.DateUtil;
import com.ralmevia.queen.util.ZodiacUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Calendar;
import java.util.Date;

/**
 * 月 年 日 滚轮
 */
public class DateWheelView extends FrameLayout {
    /**
     * Read by every PatchProxy.proxy call in this class. When the proxy result reports
     * isSupported, the method returns at once, with the proxy's result where one is expected,
     * instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private WheelView monthWheel;

    private WheelView yearWheel;

    private WheelView dayWheel;

    /**
     * Written by refreshDate as whole years from the selected date to now, or left alone when the
     * selected date lies after now.
     */
    private int age = 0;

    /**
     * True after refreshDate has handled a selection in the current year. It makes the one-step
     * index shift for the shortened month and day lists happen only on entering that year, not on
     * every refresh within it.
     */
    private boolean sameYear = false;

    private Context context;

    /**
     * Year shown at index 0 of the year wheel, so a year's index is year - minYear; for example
     * 1990 sits at index 41.
     */
    private int minYear = 1949;

    /**
     * Last year on the year wheel. Each constructor sets it to the current calendar year before
     * initViews builds the year adapter from it.
     */
    private int maxYear;

    // 月份 枚举
    String[] monthNames = {"1 月", "2月", "3 月", "4 月", "5 月", "6 月", "7 月", "8 月",
            "9 月", "10 月", "11 月", "12月"};

    /**
     * Receives a DateSelection on every refreshDate run. When null, results are only returned from
     * getBirth.
     */
    private OnDateWheelSelectListener listener;


    public DateWheelView(Context context) {
        super(context);
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // maxYear has to be set before initViews runs, because setupWheels sizes the year adapter
        // from it. The other two constructors follow the same order.
        maxYear = calendar.get(calendar.YEAR);
        initViews();
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        maxYear = calendar.get(calendar.YEAR);
        initViews();
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        maxYear = calendar.get(calendar.YEAR);
        initViews();
    }

    public void setOnDateWheelSelectListener(OnDateWheelSelectListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3505, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Inflated without a parent so the three wheels can be looked up and configured before the
        // whole tree is added as this frame's child. setupWheels must come after the lookups
        // because it dereferences all three wheels.
        View view = View.inflate(context, R.layout.date_layout, null);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        yearWheel = (WheelView) view.findViewById(R.id.year);
        dayWheel = (WheelView) view.findViewById(R.id.day);

        setupWheels();
        addView(view);
    }

    /**
     * One listener instance is registered on all three wheels, so a change on any of them goes to
     * onWheelChanged.
     */
    private WheelChangedListener changedListener = (wheel, oldValue, newValue) -> onWheelChanged(wheel, oldValue, newValue);

    private void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        if (PatchProxy.proxy(new Object[]{wheel, oldValue, newValue}, this, patchRedirect, false, 3511, new Class[]{WheelView.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Which wheel moved and its old and new values are ignored. A full recompute from all
        // three current indexes keeps month length and the current-year limits in step.
        refreshDate(yearWheel, monthWheel, dayWheel);
    }

    public void setMaxYear(int maxYear) {
        if (PatchProxy.proxy(new Object[]{maxYear}, this, patchRedirect, false, 3506, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.maxYear = maxYear;
        // Rebuilding is needed because YearAdapter captures maxYear only when it is constructed.
        setupWheels();
    }

    // 设置 wheel
    private void setupWheels() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3507, new Class[]{}, Void.class).isSupported) {
            return;
        }
        //CURRENT TIME
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches the month wheel's index into monthNames.
        int curMonth = calendar.get(calendar.MONTH);
        // Month
        MonthAdapter monthAdapter = new MonthAdapter(context, monthNames);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(changedListener);

        // Year
        YearAdapter yearAdapter = new YearAdapter(context, minYear, maxYear, 0);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(minYear);
        yearWheel.addChangingListener(changedListener);

        // Runs before the day wheel is positioned, because refreshDate is what installs a day
        // adapter sized for the selected year and month.
        refreshDate(yearWheel,monthWheel,dayWheel);

        // Day
        dayWheel.addChangingListener(changedListener);
        // DATE is 1-based, so one is subtracted to get the wheel index; the 15th selects index 14.
        dayWheel.setCurrentItem(calendar.get(calendar.DATE) - 1);
    }

    /**
     * Expects a 1-based month and day. Years below minYear are replaced by the first day of the
     * first month of minYear before any other adjustment.
     */
    public void setDate(int year, int month, int day) {
        if (PatchProxy.proxy(new Object[]{year, month, day}, this, patchRedirect, false, 3508, new Class[]{Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // 如果设置的年份最小值，比 minYear 小 则重设
        if (year < minYear) {
            year = minYear;
            month = 1;
            day = 1;
        }
        // 注意月份 day 需要-1
        month = month - 1;
        day = day - 1;
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(calendar.YEAR);
        int curMonth = calendar.get(calendar.MONTH);
        int curDay = calendar.get(calendar.DATE);
        // Each clamp applies only while the larger fields already equal today's. The result
        // therefore cannot pass the current year, then month, then day index.
        if (year > curYear) {
            year = curYear;
        }
        if (month > curMonth && year >= curYear) {
            month = curMonth;
        }
        if (day > curDay - 1 && month >= curMonth && year >= curYear) {
            day = curDay - 1;
        }
        // The year wheel is indexed by offset from minYear, not by the year itself.
        yearWheel.setCurrentItem(year - minYear);
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(day);
    }

    public String getBirth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3509, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the formatted date for the current wheel positions. Because it goes through
        // refreshDate, it also notifies the listener again and may replace the wheel adapters.
        return refreshDate(yearWheel, monthWheel, dayWheel);
    }

    /**
     * 刷新生日日期
     */
    private String refreshDate(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{yearWheel, monthWheel, dayWheel}, this, patchRedirect, false, 3510, new Class[]{WheelView.class, WheelView.class, WheelView.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // calendar is built from the wheel indexes, while now stays at the current instant for the
        // year checks, the future check and the age calculation.
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int maxDayIndex;
        int day;

        // Copies the month names up to and including today's month. A zero-based MONTH of 2 gives
        // the first three names; this list is used only while the current year is selected.
        String[] monthNames = new String[now.get(now.MONTH) + 1];
        System.arraycopy(this.monthNames, 0, monthNames, 0, now.get(now.MONTH) + 1);

        // Setting the day to 1 first keeps a lenient Calendar from rolling into the next month
        // when the old day is longer than the target month, before getActualMaximum reads that
        // month's length.
        calendar.set(calendar.DATE, 1);
        calendar.set(calendar.YEAR, yearWheel.getCurrentItem() + minYear);
        calendar.set(calendar.MONTH, monthWheel.getCurrentItem());
        maxDayIndex = calendar.getActualMaximum(calendar.DAY_OF_MONTH);

        // Keeps the selected day inside the new month: day 31 moved to a 30-day month becomes 30.
        day = dayWheel.getCurrentItem() + 1;
        if (day > maxDayIndex) {
            day = maxDayIndex;
        }
        // A fresh adapter from 1 to the month's length replaces the old one, and the animated
        // setCurrentItem then re-selects the clamped day.
        dayWheel.setViewAdapter(new DayAdapter(context, 1, maxDayIndex));
        dayWheel.setCurrentItem(day - 1, true);
        calendar.set(calendar.DATE, day);
        // The string is built before the current-year branch below changes the wheel adapters, so
        // it reflects the clamped year, month and day.
        String dateTxt = DateUtil.formatDate(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH));
        // With the current year selected, the day wheel offers only 1 up to today's day of month,
        // and the month wheel shows only the copied prefix.
        if (now.get(now.YEAR) == yearWheel.getCurrentItem() + minYear) {
            dayWheel.setViewAdapter(new DayAdapter(context, 1, now.get(now.DAY_OF_MONTH)));
            monthWheel.setViewAdapter(new MonthAdapter(context, monthNames));
            // Only on entering the current year, both wheels advance one index from where they
            // stand, capped at today's month and day indexes.
            if (!sameYear) {
                dayWheel.setCurrentItem(Math.min(now.get(now.DAY_OF_MONTH) - 1, dayWheel.getCurrentItem() + 1));
                monthWheel.setCurrentItem(Math.min(now.get(now.MONTH), monthWheel.getCurrentItem() + 1));
            }
            sameYear = true;
        } else {
            sameYear = false;
            // Outside the current year the full twelve-name list is restored.
            monthWheel.setViewAdapter(new MonthAdapter(context, this.monthNames));
        }
        // A date after now produces age 0 and empty display text instead of a zodiac sign.
        if (calendar.after(now)) {
            if (listener != null) {
                listener.onDateSelected(new DateSelection(0, "", dateTxt));
            }
        } else {
            // Age is the year difference, lowered by one when today's day-of-year is before the
            // selected one. For example, a difference of 30 years with today at day 150 and the
            // selection at day 200 gives 29.
            age = now.get(now.YEAR) - calendar.get(calendar.YEAR);
            if (now.get(now.DAY_OF_YEAR) < calendar.get(calendar.DAY_OF_YEAR)) {
                age--;
            }
            if (listener != null) {
                listener.onDateSelected(new DateSelection(age, ZodiacUtil.getZodiacSign(calendar), dateTxt));
            }
        }
        return dateTxt;
    }

    public interface OnDateWheelSelectListener {
        void onDateSelected(DateSelection selection);
    }

    /**
     * Value handed to OnDateWheelSelectListener: age, display text (a zodiac sign from
     * refreshDate, or empty), the formatted date, and a Calendar set from that date.
     */
    public static class DateSelection {
        public static ChangeQuickRedirect patchRedirect;

        private int age;

        private String displayText = "";

        private String date;

        /**
         * Starts at the instant the object is created; only the three-argument constructor
         * replaces it with the parsed date.
         */
        Calendar calendar = Calendar.getInstance();

        public DateSelection(int age, String displayText, String date) {
            this.age = age;
            this.displayText = displayText;
            this.date = date;
            Date date1 = DateUtil.parseDate(date);
            calendar.setTime(date1);
        }

        /**
         * Leaves age at 0, the display text empty and the calendar at creation time.
         */
        public DateSelection(String date) {
            this.date = date;
        }

        public int getAge() {
            return age;
        }

        public String getDisplayText() {
            return displayText;
        }

        public String getDate() {
            return date;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }

    /**
     * The month adapter
     */
    private class MonthAdapter extends AbstractWheelTextAdapter {
        public static ChangeQuickRedirect patchRedirect;

        private static final int TEXT_SIZE = 16;
        /**
         * Shown as given, and its length is the item count, which is how refreshDate limits the
         * months by passing a shortened copy.
         */
        private String[] months;

        /**
         * Constructor
         */
        public MonthAdapter(Context context, String[] months) {
            super(context, R.layout.wheelview_item, 0);
            setItemTextResource(R.id.item);

            setTextSize(TEXT_SIZE);

            this.months = months;
        }


        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3515, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            // Keeps the base adapter's styling and then forces a sans-serif typeface; the other
            // adapters do the same.
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{index, cachedView, parent}, this, patchRedirect, false, 3516, new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            return months.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            return months[index];
        }
    }

    /**
     * The day adapter
     */
    private class DayAdapter extends AbstractWheelTextAdapter {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Inclusive bounds: the item count is maxValue - minValue + 1 and index i shows minValue +
         * i, so 1 to 30 gives 30 items with index 0 labelled 1日.
         */
        private int maxValue;
        private int minValue;

        /**
         * Constructor
         */
        public DayAdapter(Context context, int minValue, int maxValue) {
            super(context, R.layout.wheelview_item, 0);
            setItemTextResource(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }


        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3500, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{index, cachedView, parent}, this, patchRedirect, false, 3501, new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, patchRedirect, false, 3502, new Class[]{Integer.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            // Evaluated left to right, so minValue + index is summed as integers before the suffix
            // is appended.
            return minValue + index + "日";
        }
    }

    /**
     * The year adapter
     */
    private class YearAdapter extends AbstractWheelTextAdapter {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Same inclusive mapping as DayAdapter; for example, 1949 to 2000 gives 52 items.
         */
        private int maxValue;
        private int minValue;

        /**
         * Constructor
         */
        public YearAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, R.layout.wheelview_item, 0);
            setItemTextResource(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;

        }


        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3512, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{index, cachedView, parent}, this, patchRedirect, false, 3513, new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, patchRedirect, false, 3514, new Class[]{Integer.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            // The integer sum comes first, then the suffix, as in DayAdapter.
            return minValue + index + "年";
        }
    }
}

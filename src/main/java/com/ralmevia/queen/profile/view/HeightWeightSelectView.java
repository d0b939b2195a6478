/*
 * Picker panel that pairs a title bar with a SimpleWheelView over an int range. Callers use
 * setValues and setTitle after construction; both store the values and push them to the wheel and
 * title bar that were already built. The wheel reports changes into selectedValue through
 * wheelListener. The title bar's right action reads the wheel's current selection and passes it to
 * the outside selectListener, and the left action asks closeListener to close.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.widget.SimpleWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HeightWeightSelectView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private QueenTitleBar titleBar;
    private SimpleWheelView wheelView;
    /**
     * Cached title and range; at construction they are still null and 0, so initView pushes those
     * defaults until setTitle and setValues supply real ones.
     */
    private String title;
    private int minValue;
    private int maxValue;
    private int selectedValue;
    /**
     * Field initializers run right after super(), so this listener already exists when the
     * constructor calls initView and registers it.
     */
    private SimpleWheelView.OnSimpleWheelSelectListener wheelListener = new SimpleWheelView.OnSimpleWheelSelectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onValueSelected(int selectedValue) {
            if (PatchProxy.proxy(new Object[]{new Integer(selectedValue)}, this, changeQuickRedirect, false, 3907, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            // Keeps the cached selection in step with the wheel as the user scrolls.
            HeightWeightSelectView.this.selectedValue = selectedValue;
            if (selectListener != null) {
            }
        }
    };
    private CloseListener closeListener;
    /**
     * Outside listener that gets the confirmed value only when the right title action is tapped.
     */
    private SimpleWheelView.OnSimpleWheelSelectListener selectListener;

    public interface CloseListener {
        void onClose();
    }

    public void setOnCloseListener(CloseListener closeListener1) {
        this.closeListener = closeListener1;
    }

    /**
     * Replaces any earlier outer listener; null makes the right action do nothing.
     */
    public void setOutListener(SimpleWheelView.OnSimpleWheelSelectListener listener) {
        this.selectListener = listener;
    }

    public HeightWeightSelectView(Context context) {
        super(context);
        initView();

    }

    public HeightWeightSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public HeightWeightSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3866, new Class[0], Void.class).isSupported) {
            return;
        }
        LayoutInflater.from(
                getContext()
        ).inflate(R.layout.simple_select_layuot, this, true);
        wheelView = (SimpleWheelView) findViewById(R.id.simple_wheel);
        wheelView.setOnSimpleWheelSelectListener(wheelListener);

        if (wheelView != null) {
            wheelView.setRange(minValue, maxValue, selectedValue);
        }

        titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.getPage_right().setTextColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3906, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        titleBar.setRightClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3879, new Class[]{View.class}, Void.class).isSupported) {
                    return;
                }
                if (selectListener != null) {
                    // Reads the wheel's selection directly instead of the cached selectedValue, so
                    // the reported value is whatever the wheel shows at tap time.
                    selectListener.onValueSelected(HeightWeightSelectView.this.wheelView.getSelect());
                }
            }
        });
    }

    public void setTitle(String title1) {
        if (PatchProxy.proxy(new Object[]{title1}, this, changeQuickRedirect, false, 3867, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.title = title1;
        // The guard covers an initView that returned early through the patch hook and never found
        // the title bar; the title is still cached.
        if (titleBar != null) {
            titleBar.setTitle(title1);
        }
    }

    /**
     * Min, max and selection go to setRange unchanged; nothing here checks that min <= selected <=
     * max.
     */
    public void setValues(int minValue1, int maxValue1, int selectedValue1) {
        if (PatchProxy.proxy(new Object[]{new Integer(minValue1), new Integer(maxValue1), new Integer(selectedValue1)}, this, changeQuickRedirect, false, 3868, new Class[]{Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        this.selectedValue = selectedValue1;
        this.minValue = minValue1;
        this.maxValue = maxValue1;
        if (wheelView != null) {
            wheelView.setRange(minValue1, maxValue1, selectedValue1);
        }
    }
}

/*
 * A titled panel around a number wheel for picking one value between min and max. The wheel
 * reports scrolls into current through wheelListener, while confirming with the title bar's right
 * button sends wheelView.getSelect() to the out listener, and the left button goes to the close
 * listener. Callers configure it after construction with setTitle and setValues, which push their
 * values into the already inflated views.
 */
package com.wellara.assassin.profile.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.widget.SimpleWheelView;

public class HeightWeightSelectView extends RelativeLayout {
    private SimpleWheelView wheelView;
    private String title;
    private int min;
    private int max;
    private int current;

    private SimpleWheelView.OnSimpleWheelSelectListener outListener;
    private HeightWeightCloseListener closeListener;
    private QueenTitleBar titleBar;
    /**
     * Tracks the wheel's latest value in current; the confirm path reads the wheel itself rather
     * than this field.
     */
    private SimpleWheelView.OnSimpleWheelSelectListener wheelListener
            = new SimpleWheelView.OnSimpleWheelSelectListener() {
        @Override
        public void onValueSelected(int i) {
            current = i;
        }
    };

    public void setOnCloseListener(HeightWeightCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOutListener(SimpleWheelView.OnSimpleWheelSelectListener listener) {
        this.outListener = listener;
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
        LayoutInflater.from(getContext()).inflate(R.layout.simple_select_layuot, this, true);
        wheelView = (SimpleWheelView) findViewById(R.id.simple_wheel);

        wheelView.setOnSimpleWheelSelectListener(wheelListener);
        // At construction min, max and current are all still 0 and title is null, so the wheel and
        // title show nothing useful until setValues and setTitle are called.
        if (wheelView != null) {
            wheelView.setRange(min, max, current);
        }
        titleBar = (QueenTitleBar) this.findViewById(R.id.base_title_bar);
        titleBar.setTitle(title);
        titleBar.getPage_right().setTextColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        titleBar.setRightClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (outListener != null) {
                    // The out listener gets the wheel's selection at the moment of confirming, so
                    // nothing is sent while the wheel is only scrolled.
                    outListener.onValueSelected(wheelView.getSelect());
                }
            }
        });
    }


    public void setTitle(String title) {
        this.title = title;
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * The fields keep the last range even when the wheel is absent; when it is present, the wheel
     * gets the same three values in min, max, current order.
     */
    public void setValues(int min, int max, int current) {
        this.current = current;
        this.min = min;
        this.max = max;
        if (wheelView != null) {
            wheelView.setRange(min, max, current);
        }
    }

    public interface HeightWeightCloseListener {
        void onClose();
    }
}

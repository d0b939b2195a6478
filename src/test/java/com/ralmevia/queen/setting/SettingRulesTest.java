package com.ralmevia.queen.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.ralmevia.queen.setting.widget.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The age range of the match settings: its ends stay in order and within the bar, and a range
 * set by the code is told as not from the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

    @Test
    public void theRangeStaysOrderedAndWithinTheBar() {
        RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication());
        List<Boolean> fromUser = new ArrayList<>();
        bar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                fromUser.add(isFromUser);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        // The ends are passed reversed and are stored in order as 18, 40.
        bar.setValue(40, 18);
        assertArrayEquals(new float[]{18, 40}, bar.getCurrentRange(), 0f);
        // Out-of-bar ends are clamped to the bar's 0 to 100.
        bar.setValue(-5, 300);
        assertArrayEquals(new float[]{0, 100}, bar.getCurrentRange(), 0f);
        // One call for each setValue; a range set by the code is marked as not from the user.
        assertEquals(2, fromUser.size());
        assertEquals(false, fromUser.get(0));
    }
}

/*
 * Tracks a playback volume from 0 to MAX_VOLUME, moving it one step per volume-key press and
 * pushing each new value to the native adjustVolume.
 */
package com.ixnefen.uac;

import android.view.KeyEvent;

import com.ixnefen.libaec.Logging;

@SuppressWarnings("SpellCheckingInspection")
public class UACVolumeController {

    public static final int MAX_VOLUME = 10;
    public static final int START_VOLUME = MAX_VOLUME / 2;
    private static final String TAG = "UACVolumeController";
    private int mVolume = START_VOLUME;

    public UACVolumeController() {
        // Pushes the starting level of 5 to native code at construction, so both sides agree
        // before any key is pressed.
        adjustVolume(mVolume);
        Logging.d(TAG, "new UACVolumeController current volume " + mVolume);
    }

    public int getVolume() {
        return mVolume;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    adjustVolume(true);
                }
                // Returns true for key-up too, so both halves of a volume-key event are consumed
                // here.
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                if (action == KeyEvent.ACTION_DOWN) {
                    adjustVolume(false);
                }
                return true;
        }
        return false;
    }

    private void adjustVolume(boolean up) {
        mVolume += up ? 1 : -1;
        // Clamps after stepping: up at 10 gives 11 then 10, and down at 0 stays 0.
        mVolume = Math.max(0, mVolume);
        mVolume = Math.min(mVolume, MAX_VOLUME);
        Logging.d(TAG, "adjustVolume " + (up ? "up" : "down") + ", current volume " + mVolume);
        adjustVolume(mVolume);
    }

    /**
     * @param volume playback volume, between 0 and {@link #MAX_VOLUME}
     */
    public native static void adjustVolume(int volume);
}

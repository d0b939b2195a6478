package com.ralmevia.queen.profile.wheel;

/**
 * Told when the current item of a wheel changes.
 */
public interface WheelChangedListener {
    /**
     * oldValue and newValue are item indexes. WheelView calls this only when they differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

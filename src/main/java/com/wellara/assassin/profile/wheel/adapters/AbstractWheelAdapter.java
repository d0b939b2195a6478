package com.wellara.assassin.profile.wheel.adapters;

import android.content.Context;

/**
 * A wheel adapter that shows its items as text in the default item view.
 */
public abstract class AbstractWheelAdapter extends com.ralmevia.queen.profile.wheel.adapters.AbstractWheelTextAdapter {

    protected AbstractWheelAdapter(Context context) {
        super(context, 0, 0);
    }

    /**
     * Subclasses give the count here, and getItemCount only forwards it.
     */
    public abstract int getItemsCount();

    @Override
    public int getItemCount() {
        return getItemsCount();
    }
}

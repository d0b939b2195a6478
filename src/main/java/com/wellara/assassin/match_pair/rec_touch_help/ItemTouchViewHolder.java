package com.wellara.assassin.match_pair.rec_touch_help;

/**
 * A row that shows when it is picked up for a drag or swipe and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    /**
     * Called when the row is let go after a drag or swipe.
     */
    void onItemClear();
}

package com.wellara.assassin.match_pair.rec_touch_help;

/**
 * An adapter whose rows can be dragged to another place or swiped away.
 */
public interface ItemTouchAdapter {
    /**
     * Moves the row at fromPosition so that it then sits at toPosition.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * id names the row when known; position is where it was.
     */
    void onItemDismiss(String id, int position);
}

package com.ralmevia.queen.swipe;

/**
 * Callbacks of {@link CardStackLayoutManager}. The top position has already moved when
 * {@link #onCardSwiped} and {@link #onCardRewound} are called.
 */
public interface CardStackListener {

    /** The top card is being dragged; ratio reaches 1 where a release would swipe it. */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    /** A drag was released short of the threshold (or in a direction not allowed) and the card went back. */
    default void onCardCanceled() {
    }

    default void onCardRewound() {
    }

    /** The top card changed without a swipe (after a rewind). */
    default void onCardChanged() {
    }
}

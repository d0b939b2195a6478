package com.ralmevia.queen.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card stack as TopicRecView sets it up: a swipe moves the top position on and tells the
 * listener, a rewind brings the card back, and a released drag swipes only past the threshold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class CardStackLayoutManagerTest {
    private final List<String> calls = new ArrayList<>();
    private CardStackView stackView;
    private CardStackLayoutManager manager;

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        stackView = new CardStackView(context);
        new FrameLayout(context).addView(stackView);
        stackView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Five cards, so a card is left to take the top after a swipe.
                return 5;
            }
        });
        manager = new CardStackLayoutManager(context, new CardStackListener() {
            @Override
            public void onCardDragging(Direction direction, float ratio) {
                calls.add("dragging " + direction);
            }

            @Override
            public void onCardSwiped(Direction direction) {
                // Records the top position as seen inside the callback: it has already moved to 1
                // when the swipe is reported.
                calls.add("swiped " + direction + " top " + manager.getTopPosition());
            }

            @Override
            public void onCardCanceled() {
                calls.add("canceled");
            }

            @Override
            public void onCardRewound() {
                calls.add("rewound top " + manager.getTopPosition());
            }
        });
        manager.setStackFrom(StackFrom.None);
        // Two visible cards give the stack two children.
        manager.setVisibleCount(2);
        // 0.2 of the 400-px width is 80 px: a 50-px drag cancels, a 100-px drag swipes.
        manager.setSwipeThreshold(0.2f);
        manager.setDirections(Direction.HORIZONTAL);
        stackView.setLayoutManager(manager);
        layout();
    }

    private void layout() {
        stackView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        stackView.layout(0, 0, 400, 600);
    }

    private void touch(int action, float x) {
        // y 300 is the middle of the 600-px height.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 300, 0);
        stackView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeMovesTheTopPositionAndRewindBringsTheCardBack() {
        // With two children the top card, position 0, is child 1, drawn last and above child 0.
        assertSame(stackView.getChildAt(1), manager.findViewByPosition(0));

        manager.setSwipeAnimationSetting(new SwipeAnimationSetting.Builder().setDirection(Direction.Left)
                .setDuration(500).setInterpolator(new AccelerateInterpolator()).build());
        stackView.swipe();
        // Idling 600 ms outlasts the 500 ms swipe animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Laid out again so the children follow the new top position.
        layout();

        assertEquals(1, manager.getTopPosition());
        assertSame(stackView.getChildAt(1), manager.findViewByPosition(1));
        stackView.rewind();
        assertEquals(0, manager.getTopPosition());
        assertEquals(Arrays.asList("swiped Left top 1", "rewound top 0"), calls);
    }

    @Test
    public void aReleasedDragSwipesOnlyPastTheThreshold() {
        touch(MotionEvent.ACTION_DOWN, 200);
        // 50 px right stays under the 80-px threshold, so the release cancels.
        touch(MotionEvent.ACTION_MOVE, 250);
        touch(MotionEvent.ACTION_UP, 250);
        // Lets the release animation end before the calls are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("dragging Right", "canceled"), calls);

        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 200);
        // 100 px left passes 80 px, so the release swipes left.
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("dragging Left", "swiped Left top 1"), calls);
    }
}

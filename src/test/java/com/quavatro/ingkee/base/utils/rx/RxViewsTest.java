package com.quavatro.ingkee.base.utils.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.utils.HolderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/** A subscribe returns at once; the view's events reach the subscriber until it unsubscribes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HolderApplication.class)
public class RxViewsTest {

    /** Subscribes on a thread of its own, so that a subscribe that never returns fails the test rather than hanging it. */
    private static <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext) throws InterruptedException {
        AtomicReference<Subscription> subscription = new AtomicReference<>();
        Thread thread = new Thread(() -> subscription.set(observable.subscribe(onNext)));
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertNotNull("subscribe did not return", subscription.get());
        return subscription.get();
    }

    @Test
    public void clicksReachTheSubscriber() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        List<View> clicks = new ArrayList<>();
        Subscription subscription = subscribe(RxViews.clicks(view), clicks::add);
        view.performClick();
        view.performClick();
        assertEquals(2, clicks.size());
        subscription.unsubscribe();
        assertFalse(view.hasOnClickListeners());
    }

    @Test
    public void textChangesReachTheSubscriber() throws Exception {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        List<String> texts = new ArrayList<>();
        Subscription subscription = subscribe(RxViews.textChanges(view).map(Editable::toString), texts::add);
        view.setText("a", TextView.BufferType.EDITABLE);
        subscription.unsubscribe();
        view.setText("b", TextView.BufferType.EDITABLE);
        assertEquals(List.of("a"), texts);
    }

    /** Two subscribers to one Observable each get every text change once. */
    @Test
    public void textChangesReachEachSubscriber() throws Exception {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        Observable<String> texts = RxViews.textChanges(view).map(Editable::toString);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        subscribe(texts, first::add);
        subscribe(texts, second::add);
        view.setText("a", TextView.BufferType.EDITABLE);
        assertEquals(List.of("a"), first);
        assertEquals(List.of("a"), second);
    }

    /** Clicks reach a subscriber that comes after an earlier one unsubscribed. */
    @Test
    public void clicksReachASubscriberAfterAnUnsubscribe() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        Observable<View> clicks = RxViews.clicks(view);
        subscribe(clicks, v -> { }).unsubscribe();
        List<View> received = new ArrayList<>();
        subscribe(clicks, received::add);
        view.performClick();
        assertEquals(1, received.size());
    }
}

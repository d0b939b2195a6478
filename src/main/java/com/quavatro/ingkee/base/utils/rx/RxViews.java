/*
 * Turns TextView text edits and View clicks into RxJava Observables. Each public method defers, so
 * every subscription builds its own unsubscribed flag before the private create helper runs.
 * create then attaches a listener on subscribe and registers a teardown that detaches it and sets
 * the flag. The listeners only call onNext, so neither stream completes or errors on its own.
 */
package com.quavatro.ingkee.base.utils.rx;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quavatro.ingkee.base.utils.ValueHolder;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subscriptions.Subscriptions;

public class RxViews {
    private RxViews() {}

    /**
     * Calls onSubscribe once per subscriber, then runs onUnsubscribe when that subscriber
     * unsubscribes. The events come from the view's listener, not from a request loop.
     */
    private static <T> Observable<T> create(final Action1<Observer<? super T>> onSubscribe, final Action0 onUnsubscribe) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                onSubscribe.call(subscriber);
                // The teardown is added after onSubscribe has run. If the subscriber is already
                // unsubscribed by then, the subscriber's subscription list runs the teardown at
                // once, so the listener is still removed.
                subscriber.add(Subscriptions.create(onUnsubscribe));
            }
        });
    }

    public static <V extends TextView> Observable<Editable> textChanges(@NonNull final V textView) {
        return Observable.defer(new Func0<Observable<Editable>>() {
            @Override
            public Observable<Editable> call() {
                // defer runs this for each subscription, so each subscriber has holders of its own.
                final ValueHolder<TextWatcher> watcherHolder = ValueHolder.of(null);
                final ValueHolder<Boolean> unsubscribed = ValueHolder.of(false);

                return create(
                        new Action1<Observer<? super Editable>>() {
                            @Override
                            public void call(Observer<? super Editable> editableObserver) {
                                subscribe(editableObserver);
                            }

                            public void subscribe(final Observer<? super Editable> observer) {
                                // The holder is this subscription's own, so each subscriber gets a watcher
                                // that emits to its own observer.
                                TextWatcher watcher = watcherHolder.get();
                                // A new subscription's holder starts null, so this branch builds
                                // the watcher once and stores it for the teardown to find.
                                if (watcher == null) {
                                    watcher = new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        // Only afterTextChanged emits, so each edit yields one
                                        // Editable after the change has been applied; the other
                                        // two callbacks stay empty.
                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            // Stops emitting once this subscription has ended, even if the
                                            // listener is still attached.
                                            if (!unsubscribed.get()) {
                                                observer.onNext(s);
                                            }
                                        }
                                    };

                                    watcherHolder.set(watcher);
                                }

                                // A TextView keeps a list of text watchers, so several
                                // subscriptions each add their own watcher and all of them fire.
                                textView.addTextChangedListener(watcher);
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                TextWatcher watcher = watcherHolder.get();
                                if (watcher != null) {
                                    // The watcher is removed by the stored instance, so only this
                                    // subscription's watcher is detached and other subscribers
                                    // keep theirs.
                                    textView.removeTextChangedListener(watcher);
                                }
                                // The flag is this subscription's own; a later subscription has a new one.
                                unsubscribed.set(true);
                            }
                        });
            }
        });
    }

    public static <T extends View> Observable<T> clicks(@NonNull final T target) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                final ValueHolder<Boolean> unsubscribed = ValueHolder.of(false);

                return create(
                        new Action1<Observer<? super T>>() {
                            @Override
                            public void call(Observer<? super T> tObserver) {
                                subscribe(tObserver);
                            }

                            public void subscribe(final Observer<? super T> observer) {
                                // A view holds only one click listener, so a later subscription
                                // replaces this one's listener, and the earlier subscriber then
                                // stops getting clicks.
                                target.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (!unsubscribed.get()) {
                                            // Emits the target view itself, so each item has the
                                            // view's own type T.
                                            observer.onNext(target);
                                        }
                                    }
                                });
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                // The flag is set first, so even if the listener is still invoked,
                                // it no longer emits to this observer.
                                unsubscribed.set(true);
                                target.setOnClickListener(null);
                            }
                        });
            }
        });
    }
}

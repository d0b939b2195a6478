package com.quavatro.ingkee.base.utils.rx;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Each constant is an Executor backed by an RxJava scheduler, so it can be passed wherever a plain
 * Executor is expected.
 */
public enum RxExecutors implements Executor {
    Io {
        @Override
        Scheduler.Worker createWorker() {
            // Schedulers.io() is looked up on each call, so a scheduler hook installed later still
            // applies to new work.
            return Schedulers.io().createWorker();
        }
    }
    ,
    Computation {
        @Override
        Scheduler.Worker createWorker() {
            return Schedulers.computation().createWorker();
        }
    };

    /**
     * Called once per scheduling call, so every submission gets its own worker from the underlying
     * scheduler.
     */
    abstract Scheduler.Worker createWorker();

    /**
     * @param action       The action to schedule.
     * @param delayTime the initial delay, i.e. time elapsed before first execution of the given {@code action}, in the given {@code unit}
     * @param periodicTime the period between successive executions of the given {@code action}, in the given {@code unit}
     * @param timeUnit  the time unit of the {@code delayTime} and {@code periodicTime} parameters
     */
    public Subscription schedulePeriodically(@NonNull Action0 action, int delayTime, int periodicTime, TimeUnit timeUnit) {
        // Unsubscribing the returned Subscription stops further periodic runs of this action.
        return createWorker().schedulePeriodically(action, delayTime, periodicTime, timeUnit);
    }

    /**
     * <p>
     *
     * @param action       The action to schedule.
     * @param delayTime    time in {@code timeUnit}
     * @param periodicTime cycle time in {@code timeUnit}
     * @param timeUnit     the time unit of both {@code delayTime} and {@code periodicTime}
     */
    public Subscription schedulePeriodically(@NonNull Runnable action, int delayTime, int periodicTime, TimeUnit timeUnit) {
        // Wrapping the Runnable as an Action0 lets both overloads share one scheduling path.
        return schedulePeriodically(RunnableAction0Adapter.toAction0(action), delayTime, periodicTime, timeUnit);
    }

    /**
     * Schedules a one-time action for execution with a delay.
     *
     * @param action  the action to schedule
     * @param delayTime time
     * @param unit    the time unit of the time argument
     * @return a subscription that can be used to cancel the action before its execution starts
     */
    public Subscription delay(@NonNull Action0 action, int delayTime, TimeUnit unit) {
        // The action runs once after the delay; unsubscribing before then cancels it.
        return createWorker().schedule(action, delayTime, unit);
    }

    /**
     * @param action   the action to schedule
     * @param delayTime   time
     * @param unit     the time unit of the time argument
     * @see #delay(Action0, int, TimeUnit)
     */
    public Subscription delay(@NonNull Runnable action, int delayTime, TimeUnit unit) {
        return delay(RunnableAction0Adapter.toAction0(action), delayTime, unit);
    }

    /**
     * Schedules an Action for execution.
     *
     * @param action Action to schedule
     * @return a subscription to be able to prevent or cancel the execution of the action
     */
    public Subscription submit(@NonNull Action0 action) {
        return createWorker().schedule(action);
    }

    public Subscription submit(@NonNull Runnable action) {
        return submit(RunnableAction0Adapter.toAction0(action));
    }

    @Override
    public void execute(@NonNull Runnable command) {
        // The Subscription from submit is discarded, so work started through execute cannot be
        // cancelled.
        submit(RunnableAction0Adapter.toAction0(command));
    }
}

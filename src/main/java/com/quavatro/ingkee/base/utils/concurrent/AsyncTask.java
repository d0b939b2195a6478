package com.quavatro.ingkee.base.utils.concurrent;

/**
 * Android's AsyncTask, by the name the project's tasks extend.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}

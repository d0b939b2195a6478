package com.quavatro.ingkee.network.download.task;

import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;

/**
 * The task base the network transfers run on.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

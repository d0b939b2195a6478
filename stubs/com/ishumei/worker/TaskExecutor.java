// Stand-in for the Shumei SDK's com.ishumei.worker.TaskExecutor: runs the SDK's tasks on one background thread.
package com.ishumei.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, int type) {
        worker.execute(task);
    }
}

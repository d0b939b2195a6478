package com.quavatro.ingkee.network.download;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads of this process, found by URL or by local file path. Finished and failed tasks
 * stay, so their state can be asked later.
 */
public class DownloadRegistry {
    private static final DownloadRegistry INSTANCE = new DownloadRegistry();

    /**
     * Keyed by file path. A new task for the same path replaces the old one.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Holds only tasks in flight. done or cancel removes them.
     */
    private final Map<DownloadTask, rx.Subscription> running = new ConcurrentHashMap<>();

    public static DownloadRegistry getInstance() {
        return INSTANCE;
    }

    void add(DownloadTask task, rx.Subscription subscription) {
        tasks.put(task.getFilePath(), task);
        running.put(task, subscription);
    }

    void done(DownloadTask task) {
        running.remove(task);
    }

    /**
     * A file path is checked first. Otherwise the URL is matched, and with several tasks for one
     * URL any one of them may be returned.
     */
    public DownloadTask getTask(String urlOrPath) {
        DownloadTask byPath = tasks.get(urlOrPath);
        if (byPath != null) {
            return byPath;
        }
        DownloadTask latest = null;
        for (DownloadTask task : tasks.values()) {
            if (urlOrPath != null && urlOrPath.equals(task.getUrl())) {
                latest = task;
            }
        }
        return latest;
    }

    /**
     * Stops the running downloads of the URL or path; returns the tasks stopped.
     */
    List<DownloadTask> cancel(String urlOrPath) {
        List<DownloadTask> stopped = new ArrayList<>();
        // ConcurrentHashMap allows removing entries while iterating, and the entry being removed
        // here is the current one.
        for (Map.Entry<DownloadTask, rx.Subscription> entry : running.entrySet()) {
            DownloadTask task = entry.getKey();
            if (urlOrPath != null && (urlOrPath.equals(task.getUrl()) || urlOrPath.equals(task.getFilePath()))) {
                entry.getValue().unsubscribe();
                running.remove(task);
                stopped.add(task);
            }
        }
        return stopped;
    }
}

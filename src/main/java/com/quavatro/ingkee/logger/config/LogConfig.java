package com.quavatro.ingkee.logger.config;

/**
 * Settings for Logger.init. level is the lowest level (1 debug, 2 info, 3 warn, 4 error) that is
 * written to the log file and handed to the callback; logDir is where the file goes.
 */
public class LogConfig {
    public String name = "app";
    public String tag = "Logger";
    public String cacheDir;
    public String logDir;
    public boolean debug;
    /**
     * 10 * 1024 * 1024 = 10,485,760, i.e. 10 MiB when counted in bytes.
     */
    public long maxFileSize = 10L * 1024 * 1024;
    /**
     * The default 1 lets every level through.
     */
    public int level = 1;
}

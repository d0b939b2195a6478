package com.ralmevia.queen.user.netcheck;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * The checks of a network diagnosis, as the server sends them: hosts to ping (ping_times pings
 * each, ping_interval ms apart), whether to watch the cpu frequency (cpu_freq 1), files to
 * download once every ping is done, and hosts to trace the route to at the end.
 */
public class NetworkDiagnoseConfig implements ProguardKeep {
    /**
     * The field names must stay as the server sends them, since the config is read and written as
     * JSON by those names.
     */
    public List<String> ping_list;
    public int ping_times;
    public int ping_interval;
    /**
     * Only 1 turns the cpu watch on.
     */
    public int cpu_freq;
    public List<HttpList> http_download_list;
    public List<String> trace_route_list;

    /**
     * One download: the file's url, sampled every timestep ms, count times, in the given mode.
     */
    public static class HttpList implements ProguardKeep {
        public String url;
        /**
         * e.g. timestep 500 and count 10 sample the download over 5 seconds.
         */
        public int timestep;
        public int count;
        public int mode;
    }
}

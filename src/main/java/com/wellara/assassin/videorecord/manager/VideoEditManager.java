package com.wellara.assassin.videorecord.manager;

/**
 * The filter chosen in the recorder, which the editor plays the video with (null: none).
 */
public class VideoEditManager {
    private static final VideoEditManager INSTANCE = new VideoEditManager();

    /**
     * One value for the whole app. The next choice overwrites it, and null means no filter.
     */
    private String filter;

    public static VideoEditManager getInstance() {
        return INSTANCE;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}

package com.wellara.assassin.videorecord;

import java.util.List;

/**
 * The sending of a BOOM video to its targets: type 1 sends it, type 3 withdraws it; status 1 means
 * it is done.
 */
public class BoomSendEvent {
    /**
     * Read with status: type names the step, and status tells whether it finished.
     */
    public int type;
    public int status;
    public String videoUrl;
    public boolean burn;
    public List<String> targets;
}

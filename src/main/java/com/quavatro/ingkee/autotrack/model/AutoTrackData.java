package com.quavatro.ingkee.autotrack.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One automatically tracked event as it is uploaded.
 */
public class AutoTrackData implements Serializable {
    /**
     * This class is Serializable, so every value put into md_einfo must be serializable too, or
     * writing the event fails.
     */
    public HashMap<String, Object> md_einfo;
    public String md_eid;
    public String md_etype;
    public String md_etime;
    public String md_userid;
    public String md_mod;
    public String md_path;
    public String md_session;
    public String md_chk;
}

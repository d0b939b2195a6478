// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust.track;

public class TrackHotfixQuery {
    public String status;
    public String app_name;
    public String app_version;
    public String patch_url;
    public String patch_version;
    public String patch_md5;
    public String error_code;
}

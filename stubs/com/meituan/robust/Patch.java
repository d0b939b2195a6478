// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

import org.json.JSONException;
import org.json.JSONObject;

public class Patch {
    private String url;
    private String md5;
    private String version;
    private String localPath;
    private String patchesInfoImplClassFullName;
    private String name;
    private String appVersion;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPatchesInfoImplClassFullName(String name) {
        this.patchesInfoImplClassFullName = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("url", url).put("md5", md5).put("version", version).put("local_path", localPath)
                    .put("classname", patchesInfoImplClassFullName).put("name", name).put("app_version", appVersion).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}

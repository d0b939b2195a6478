// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

public class PatchConfig {
    private final String appName;

    public PatchConfig(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}

// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public class PatchManager {
    private static final PatchManager INSTANCE = new PatchManager();

    private Context context;
    private PatchConfig config;
    private PatchCallBack callBack;
    private Patch currentPatch;
    private PatchesInfo currentPatchInfo;

    public static PatchManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return config == null ? null : config.getAppName();
    }

    public String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }

    // No patch can be loaded on this platform, so every instrumented method keeps its original body.
    public void patch(PatchCallBack callBack) {
        if (callBack != null) {
            this.callBack = callBack;
            callBack.onLogging("patch loading is not supported");
        }
    }

    public void rollback() {
        new RollbackExecutor(context, config, callBack).run();
    }

    public Patch getCurrentPatch() {
        return currentPatch;
    }

    public void setCurrentPatch(Patch patch) {
        this.currentPatch = patch;
    }

    public PatchesInfo getCurrentPatchInfo() {
        return currentPatchInfo;
    }

    public void setCurrentPatchInfo(PatchesInfo info) {
        this.currentPatchInfo = info;
    }
}

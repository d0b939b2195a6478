// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

public interface PatchCallBack {
    void onLogging(String log);

    void onRollBackStart();

    void onPatchRollback(boolean result, Patch patch);
}

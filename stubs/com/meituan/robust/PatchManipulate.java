// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

import android.content.Context;

public abstract class PatchManipulate {
    protected abstract Patch fetchPatchInfo(Context context, PatchConfig config, PatchCallBack callback);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}

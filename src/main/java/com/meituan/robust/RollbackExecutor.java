/*
 * Runnable that undoes the active hotfix. It first deletes the patch files and the stored patch
 * info, then sets to null each static ChangeQuickRedirect field declared on every class in
 * PatchManager's current patch info, then reports the result. Success uploads an apply log with
 * status 3, calls onPatchRollback(true) and clears PatchManager's current patch and patch info.
 * Failure calls onPatchRollback(false); when the loop finishes with a failure it also uploads
 * status 2 and leaves PatchManager's current state in place.
 */
package com.meituan.robust;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.track.TrackHotfixApply;

import java.lang.reflect.Field;
import java.util.List;

public class RollbackExecutor implements Runnable {

    private Context mContext;
    private PatchConfig mPatchConfig;
    private PatchCallBack mPatchCallBack;

    /**
     * Arguments are stored unchecked; run returns silently, with no callback, if any of them is
     * null.
     */
    public RollbackExecutor(Context context, PatchConfig config, PatchCallBack callback) {
        this.mContext = context;
        this.mPatchConfig = config;
        this.mPatchCallBack = callback;
    }

    @Override
    public void run() {
        if (mContext == null || mPatchCallBack == null || mPatchConfig == null) {
            return;
        }

        try {
            mPatchCallBack.onLogging("start rollback!");
            mPatchCallBack.onRollBackStart();

            // 删除补丁目录下的所有文件以及本地补丁信息
            PatchUtils.deleteAllFiles(PatchConstants.ORIGIN_PATCH_DIR);
            PatchUtils.clearLocalPatchInfo(mContext);
            mPatchCallBack.onLogging("delete all files in: " + PatchConstants.ORIGIN_PATCH_DIR);

            // 获取当前内存中的补丁信息，如果为空，则认为补丁已经被删除，无需继续
            PatchesInfo info = PatchManager.getInstance().getCurrentPatchInfo();
            // The early failures below still leave the files deleted and the stored info cleared;
            // only the in-memory patch state is left untouched.
            if (info == null) {
                mPatchCallBack.onLogging("current patch info is null");
                rollbackFailed();
                return;
            }

            // 拿到当前应用加载的所有bug修复，如果为空，则认为补丁已经被删除，无需继续
            List<PatchedClassInfo> patchedList = info.getPatchedClassesInfo();
            if (patchedList == null || patchedList.isEmpty()) {
                mPatchCallBack.onLogging("no class found to rollback");
                rollbackFailed();
                return;
            }

            // Stays true only if every class loads and every matching field is reset. The loop
            // keeps going after a failure, so onPatchRollback(false) can fire once per failing
            // class or field before the status 2 log.
            boolean isRollback = true;
            for (PatchedClassInfo patchedClassInfo : patchedList) {
                String patchedClassName = patchedClassInfo.patchedClassName;
                String patchClassName = patchedClassInfo.patchClassName;
                mPatchCallBack.onLogging("patchedClassName: " + patchedClassName);
                mPatchCallBack.onLogging("patchClassName: " + patchClassName);
                try {
                    // 寻找对应的被修复类
                    Class<?> patchedClass = Class.forName(patchedClassName);
                    // 先拿到对应的字段变量
                    Field[] fields = patchedClass.getDeclaredFields();
                    // getDeclaredFields returns only this class's own fields, private ones
                    // included; matching compares canonical type names.
                    for (Field field : fields) {
                        // 遍历字段，查找ChangeQuickRedirect类型，将其重置为null，实现快速恢复补丁
                        if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                                && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), patchedClass.getCanonicalName())) {
                            mPatchCallBack.onLogging("find ChangeQuickRedirect: " + patchClassName);
                            try {
                                field.setAccessible(true);
                                // A null target works only for static fields; an instance field
                                // throws IllegalArgumentException, which the Throwable catch turns
                                // into a failure.
                                field.set(null, null);
                            } catch (Throwable e) {
                                mPatchCallBack.onLogging("changeQuickRedirectField rollback failed!");
                                rollbackFailed();
                                isRollback = false;
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    rollbackFailed();
                    isRollback = false;
                }
            }

            if (isRollback) {
                // The patch is read before it is cleared below, so the log and the callback still
                // receive it; when it is null, the log is simply skipped.
                Patch patch = PatchManager.getInstance().getCurrentPatch();
                if (patch != null) {
                    TrackHotfixApply hotfixApply = new TrackHotfixApply();
                    hotfixApply.app_name = PatchManager.getInstance().getAppName();
                    hotfixApply.app_version = PatchManager.getInstance().getAppVersionName(PatchManager.getInstance().getContext());
                    hotfixApply.patch_url = patch.getUrl();
                    hotfixApply.patch_md5 = patch.getMd5();
                    hotfixApply.patch_version = patch.getVersion();
                    hotfixApply.status = "3";
                    hotfixApply.error_msg = "";
                    PatchHttpWorker.uploadLog("hotfix_apply", "quality", hotfixApply);
                }
                mPatchCallBack.onLogging("rollback success!");
                mPatchCallBack.onPatchRollback(true, patch);
                // Cleared after the callback, so code in onPatchRollback still sees the old state
                // through PatchManager.
                PatchManager.getInstance().setCurrentPatchInfo(null);
                PatchManager.getInstance().setCurrentPatch(null);
            } else {
                Patch patch = PatchManager.getInstance().getCurrentPatch();
                if (patch != null) {
                    TrackHotfixApply hotfixApply = new TrackHotfixApply();
                    hotfixApply.app_name = PatchManager.getInstance().getAppName();
                    hotfixApply.app_version = PatchManager.getInstance().getAppVersionName(PatchManager.getInstance().getContext());
                    hotfixApply.patch_url = patch.getUrl();
                    hotfixApply.patch_md5 = patch.getMd5();
                    hotfixApply.patch_version = patch.getVersion();
                    hotfixApply.status = "2";
                    hotfixApply.error_msg = "";
                    PatchHttpWorker.uploadLog("hotfix_apply", "quality", hotfixApply);
                }
            }

        } catch (Exception e) {
            // Any other Exception here is reported as a failure with no status log.
            rollbackFailed();
        }
    }

    private void rollbackFailed() {
        mPatchCallBack.onPatchRollback(false, PatchManager.getInstance().getCurrentPatch());
    }

}

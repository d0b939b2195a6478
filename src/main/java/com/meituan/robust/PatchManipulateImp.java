/*
 * Decides which hotfix patch the app should use and makes sure its file is on disk. fetchPatchInfo
 * queries the server and rolls back through PatchManager when the server returns nothing, an error
 * or no patch. Otherwise it compares the server entry with the patch info stored in preferences,
 * then either keeps the stored patch or wipes the patch directory and builds a new Patch for the
 * server entry. ensurePatchExist downloads the file when the copy at the patch's local path is
 * missing or has a different MD5, and verifyPatch checks the file's MD5 against the expected one.
 * Query and download outcomes are uploaded as tracking logs.
 */
package com.meituan.robust;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.track.TrackHotfixDownload;
import com.meituan.robust.track.TrackHotfixQuery;

import java.io.File;

import org.json.JSONObject;

public class PatchManipulateImp extends PatchManipulate {

    /**
     * Callback from the latest fetchPatchInfo call. It is replaced on every call that passes the
     * null checks and is used only for logging there.
     */
    private PatchCallBack mPatchCallBack;

    @Override
    protected Patch fetchPatchInfo(Context context, PatchConfig mPatchConfig, PatchCallBack callback) {
        // Any null argument returns null before the callback is stored, so nothing is logged for
        // that call.
        if (context == null || mPatchConfig == null || callback == null) {
            return null;
        }
        this.mPatchCallBack = callback;
        Patch netPatch;
        try {
            mPatchCallBack.onLogging("start fetch patch from server");
            byte[] bytes = PatchHttpWorker.queryPatch();
            // A null body from the query means the server has no patch, so whatever is applied is
            // rolled back.
            if (bytes == null) {
                mPatchCallBack.onLogging("no server patch, need rollback");
                PatchManager.getInstance().rollback();
                return null;
            }
            // new String(bytes) decodes with the platform default charset.
            String result = new String(bytes);
            mPatchCallBack.onLogging("result: " + result);
            JSONObject json = new JSONObject(result);

            // optInt yields 0 when dm_error is absent or not numeric, so a response without it
            // counts as success.
            int dm_error = json.optInt("dm_error");
            TrackHotfixQuery hotfixQuery = new TrackHotfixQuery();
            // 如果请求patch信息的dm_error非0，则认为服务器patch无效，需要删除相关数据
            if (dm_error != 0) {
                mPatchCallBack.onLogging("dm_error != 0, need rollback");
                PatchManager.getInstance().rollback();

                hotfixQuery.status = "0";
                hotfixQuery.app_name = mPatchConfig.getAppName();
                hotfixQuery.app_version = PatchManager.getInstance().getAppVersionName(context);
                hotfixQuery.patch_url = "unknown";
                hotfixQuery.patch_version = "unknown";
                hotfixQuery.patch_md5 = "unknown";
                hotfixQuery.error_code = String.valueOf(dm_error);
                PatchHttpWorker.uploadLog("hotfix_query", "quality", hotfixQuery);
                return null;
            }

            // optString returns an empty string for a missing key and the text null for a JSON
            // null value, which is why both are checked.
            String data = json.optString("data");
            // 当服务器不存在补丁时，认为服务器patch无效，需要删除相关数据
            if (TextUtils.isEmpty(data) || TextUtils.equals(data, "null")) {
                mPatchCallBack.onLogging("server no config, need rollback");
                PatchManager.getInstance().rollback();
                hotfixQuery.status = "1";
                hotfixQuery.app_name = mPatchConfig.getAppName();
                hotfixQuery.app_version = PatchManager.getInstance().getAppVersionName(context);
                hotfixQuery.patch_url = "unknown";
                hotfixQuery.patch_version = "unknown";
                hotfixQuery.patch_md5 = "unknown";
                hotfixQuery.error_code = "1001";
                PatchHttpWorker.uploadLog("hotfix_query", "quality", hotfixQuery);
                return null;
            }

            JSONObject dataJson = new JSONObject(data);
            String url = dataJson.optString("url");
            String md5 = dataJson.optString("md5");
            String version = dataJson.optString("version");

            // A usable server entry is logged with status 1 and its url, version and md5 before
            // any local comparison.
            hotfixQuery.status = "1";
            hotfixQuery.app_name = mPatchConfig.getAppName();
            hotfixQuery.app_version = PatchManager.getInstance().getAppVersionName(context);
            hotfixQuery.patch_url = url;
            hotfixQuery.patch_version = version;
            hotfixQuery.patch_md5 = md5;
            PatchHttpWorker.uploadLog("hotfix_query", "quality", hotfixQuery);

            // 服务器补丁信息存在，开始查询本地是否已经下载该补丁
            mPatchCallBack.onLogging("start fetch patch from local");
            // Returns null when nothing is stored; the comparison is then skipped and the server
            // patch is used.
            Patch localPatch = PatchUtils.getLocalPatchInfo(context);

            // 比较服务器补丁信息与本地补丁信息，确定是否需要使用本地补丁信息
            mPatchCallBack.onLogging("compare patches, return the latest patch");
            if (localPatch != null) {
                String localVersion = localPatch.getVersion();
                // -1 marks a version that failed to parse. Example: server 5 and local 7 keeps
                // local, and server abc keeps local. An unparsable local version with server 5
                // falls through to the server patch, since 5 is neither below nor equal to -1.
                int serverVersionInt = -1;
                int localVersionInt = -1;
                try {
                    // 服务器补丁版本数字化
                    serverVersionInt = Integer.parseInt(version);
                    mPatchCallBack.onLogging("server patch version: " + serverVersionInt);
                } catch (Exception ignored) {
                }
                try {
                    // 本地补丁版本数字化
                    localVersionInt = Integer.parseInt(localVersion);
                    mPatchCallBack.onLogging("local patch version: " + localVersionInt);
                } catch (Exception ignored) {
                }

                if (serverVersionInt == -1) {
                    // 服务器补丁版本信息异常，且本地补丁信息存在，则返回本地补丁
                    return localPatch;
                } else if (serverVersionInt < localVersionInt) {
                    // 服务器补丁信息比本地补丁还要旧，则直接忽略
                    mPatchCallBack.onLogging("server patch is out-of-date, ignore it");
                    return localPatch;
                } else if (serverVersionInt == localVersionInt
                        && TextUtils.equals(url, localPatch.getUrl())
                        && TextUtils.equals(version, localPatch.getVersion())
                        && TextUtils.equals(md5, localPatch.getMd5())) {
                    // 如果服务器补丁与本地补丁完全一致，则直接忽略
                    mPatchCallBack.onLogging("local patch exist, return local patch immediately");
                    return localPatch;
                }
            }

            // 如果服务器补丁比本地补丁新，则删除本地所有补丁信息，并且将本地补丁信息重置
            mPatchCallBack.onLogging("local patch is out-of-date, using server patch");
            // Reached when there is no local patch, when the server version is higher, or when the
            // versions are equal but url, version or md5 differ. For example, server 5 and local 5
            // with a different md5 replaces the local patch. Only the direct files of the patch
            // directory are removed, and the stored info is emptied before the new Patch is
            // returned.
            PatchUtils.deleteAllFiles(PatchConstants.ORIGIN_PATCH_DIR);
            PatchUtils.clearLocalPatchInfo(context);

            // 构建补丁信息实体
            netPatch = new Patch();
            // 补丁下载的url
            netPatch.setUrl(url);
            // 补丁的md5
            netPatch.setMd5(md5);
            // 补丁的版本信息
            netPatch.setVersion(version);
            // 补丁的appName
            netPatch.setName(mPatchConfig.getAppName());
            // 补丁的本地存储路径
            netPatch.setLocalPath(PatchConstants.ORIGIN_PATCH_PATH);
            // 补丁的适用基线版本
            netPatch.setAppVersion(PatchManager.getInstance().getAppVersionName(context));
            // 补丁的对应类名
            netPatch.setPatchesInfoImplClassFullName("com.meituan.robust.patch" + version + ".PatchesInfoImpl");
            // The class name set just above appends the version to a fixed package prefix, so
            // version 3 names PatchesInfoImpl in a package ending with patch3.
            return netPatch;
        } catch (Exception e) {
            // Any failure here, including network errors and malformed JSON, falls back to the
            // stored patch info, which is null when none was saved; this path itself triggers no
            // rollback.
            mPatchCallBack.onLogging("Network Exception: " + e.getMessage());
            return PatchUtils.getLocalPatchInfo(context);
        }
    }

    /**
     * Returns true only when the MD5 of the file at the patch's local path equals the expected
     * MD5; a null patch or any exception yields false.
     */
    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        try {
            String actualPath = patch.getLocalPath();
            String actualMD5 = PatchUtils.getMD5(new File(actualPath));
            String targetMD5 = patch.getMd5();

            return TextUtils.equals(targetMD5, actualMD5);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns true without network access when the file already exists with the expected MD5.
     * Otherwise it downloads from the patch URL and reports status 1 or 0 in a download log.
     */
    @Override
    protected boolean ensurePatchExist(Patch patch) {
        if (patch == null) {
            return false;
        }
        File appFile = new File(patch.getLocalPath());
        if (appFile.exists() && TextUtils.equals(patch.getMd5(), PatchUtils.getMD5(appFile))) {
            return true;
        } else {
            TrackHotfixDownload hotfixDownload = new TrackHotfixDownload();
            hotfixDownload.app_name = PatchManager.getInstance().getAppName();
            hotfixDownload.app_version = PatchManager.getInstance().getAppVersionName(PatchManager.getInstance().getContext());
            hotfixDownload.patch_url = patch.getUrl();
            hotfixDownload.patch_md5 = patch.getMd5();
            hotfixDownload.patch_version = patch.getVersion();
            try {
                // The download always targets ORIGIN_PATCH_PATH while the check below uses the
                // patch's own local path; patches built by fetchPatchInfo set both to the same
                // value. Success here means only that the file exists, not that its MD5 matches.
                PatchHttpWorker.download(patch.getUrl(), PatchConstants.ORIGIN_PATCH_PATH);
                if (new File(patch.getLocalPath()).exists()) {
                    hotfixDownload.status = "1";
                    hotfixDownload.error_msg = "";
                    PatchHttpWorker.uploadLog("hotfix_download", "quality", hotfixDownload);
                    return true;
                } else {
                    hotfixDownload.status = "0";
                    hotfixDownload.error_msg = "patch not exist!";
                    PatchHttpWorker.uploadLog("hotfix_download", "quality", hotfixDownload);
                    return false;
                }
            } catch (Exception exp) {
                // Download exceptions are reported with their message and turned into false rather
                // than propagated.
                hotfixDownload.status = "0";
                hotfixDownload.error_msg = exp.getMessage();
                PatchHttpWorker.uploadLog("hotfix_download", "quality", hotfixDownload);
                return false;
            }
        }
    }

}

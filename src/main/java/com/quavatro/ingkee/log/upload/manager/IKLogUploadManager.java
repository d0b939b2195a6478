/*
 * Collects every file under the given log directories into one zip archive in the app cache, asks
 * an upload-token endpoint for a signed upload target, and sends the archive there. The result is
 * reported in a dialog, the download URL goes to the clipboard, and an optional callback is told
 * of success. Uploads start either directly (uploadToTask, uploadWithTimestamp) or from a shake
 * gesture armed by uploadForMode, which zips on a worker thread. Dialog, toast and clipboard work
 * is always posted to the main looper. The singleton holds the shared state: the shake detector,
 * dialog, callback and the pendingFiles list used during collection.
 */
package com.quavatro.ingkee.log.upload.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.quavatro.ingkee.json.JsonUtils;
import com.quavatro.ingkee.log.upload.file.LogFileUtils;
import com.quavatro.ingkee.log.upload.file.Md5Utils;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlModel;
import com.quavatro.ingkee.log.upload.model.ReqUploadUrlParamEntity;
import com.quavatro.ingkee.log.upload.model.UploadFileModel;
import com.quavatro.ingkee.log.upload.model.UploadUrlEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlFormEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlHeaderEntity;
import com.quavatro.ingkee.log.upload.model.UploadUrlResultEntity;
import com.quavatro.ingkee.log.upload.shake.IKShakeShake;
import com.quavatro.ingkee.log.upload.ui.IKLogUploadDialog;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.ErrorMapper;
import com.quavatro.ingkee.network.http.HttpRequestManager;
import com.quavatro.ingkee.network.http.ResultListener2;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadProgressListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.quavatro.ingkee.network.upload.Uploader;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Process-wide singleton, so a second upload started before the first ends replaces the shared
 * dialog and callback fields.
 */
public class IKLogUploadManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final IKLogUploadManager instance = new IKLogUploadManager();

    /**
     * Error codes passed to showErrorToast to pick the toast text; typeCompress has the value 0.
     */
    private final int typeCompress = 0;
    private final int typeUpload = 1;

    /**
     * Bound to the main looper so dialog, toast and clipboard updates coming from worker or
     * network threads run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private IKShakeShake shakeShake;

    private Context appContext;

    private IKLogUploadDialog uploadDialog;

    /**
     * Set by uploadToTask and uploadWithTimestamp; showResult clears it after the first result, so
     * each callback fires at most once.
     */
    private UploadCallback callback;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static IKLogUploadManager getInstance() {
        return instance;
    }

    /**
     * Accumulator filled by the recursive collectFiles; zipAndUpload clears it before walking each
     * top-level directory.
     */
    private ArrayList<File> pendingFiles = new ArrayList();

    private IKLogUploadManager() {
    }

    public void upload(Context context, final String task, final String uid, final ArrayList<String> list) {
        uploadForMode(context, task, uid, list, 0);
    }


    /**
     * Only arms the shake trigger and nothing is uploaded here; each shake later opens a dialog
     * and runs the upload on a new thread. A themeId of 0 selects the dialog's default theme.
     */
    public void uploadForMode(Context context, final String task, final String uid, final ArrayList<String> list, int themeId) {
        // The application context is kept so showErrorToast and showResult can use a Context even
        // after the calling Activity is gone.
        this.appContext = context.getApplicationContext();
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        if (contextRef.get() == null) {
            return;
        }
        // add shake shake function
        if (this.shakeShake != null) {
            // Stops any earlier detector so two listeners never fire for one shake.
            this.shakeShake.stop();
        }
        this.shakeShake = new IKShakeShake(contextRef.get());
        this.shakeShake.start();
        this.shakeShake.setOnShakeListener(new IKShakeShake.OnShakeListener() {
            @Override
            public void onShake() {
                if (contextRef.get() == null) {
                    return;
                }
                if (contextRef.get() instanceof Activity) {
                    // A finishing Activity cannot host the dialog, so the shake is ignored.
                    if (((Activity) contextRef.get()).isFinishing()) {
                        return;
                    }
                }
                if (shakeShake != null) {
                    // Detection is paused while the dialog is up; the dismiss listener below turns
                    // it back on.
                    shakeShake.stop();
                }
                if (themeId == 0) {
                    // The dialog is only built here; uploadFile shows it on the main thread once
                    // the archive is ready.
                    uploadDialog = new IKLogUploadDialog(contextRef.get());
                } else {
                    uploadDialog = new IKLogUploadDialog(contextRef.get(), themeId);
                }
                uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (shakeShake != null) {
                            shakeShake.start();
                        }
                    }
                });
                // Zipping and file I/O run off the main thread. A shake-triggered upload passes a
                // null callback, which also replaces any callback set earlier.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadInBackground(contextRef.get(), task, uid, list);
                    }
                }).start();
            }
        });
    }

    /**
     * Clears every pending main-thread post, including a scheduled auto-dismiss, then stops shake
     * detection and closes the dialog.
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        if (shakeShake != null) {
            shakeShake.stop();
            shakeShake = null;
        }
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    public void uploadToTask(Context context, String task, ArrayList<String> list, final String uid, UploadCallback callback) {
        this.callback = callback;
        zipAndUpload(context.getApplicationContext(), task, uid, list);
    }

    /**
     * Adds the current time in milliseconds as a sub-path, so task "crash" becomes "crash/"
     * followed by the millisecond value.
     */
    public void uploadWithTimestamp(Context context, String task, String uid, ArrayList<String> list, UploadCallback callback) {
        String timeStampStr = String.valueOf(System.currentTimeMillis());
        String newTask = task + "/" + timeStampStr;
        this.callback = callback;
        zipAndUpload(context.getApplicationContext(), newTask, uid, list);
    }

    private void uploadInBackground(Context context, String task, String uid, ArrayList<String> list) {
        uploadWithTimestamp(context, task, uid, list, null);
    }

    /**
     * A null list does nothing, not even a toast. Paths that are missing or are plain files are
     * skipped; only directories are searched.
     */
    private void zipAndUpload(final Context context, final String task, final String uid, ArrayList<String> list) {
        if (list == null) {
            return;
        }
        LogUploadConfig.getInstance().setUid(uid);
        // The archive always has the same cache path. zipFiles opens it with FileOutputStream,
        // which truncates it, so each run overwrites the previous archive.
        String zipPath = LogFileUtils.getCacheDirPath(context) + File.separator + "uploadTemp.zip";
        final File zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            try {
                zipFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final ArrayList<File> logFiles = new ArrayList<>();
        for (String path : list) {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                // collectFiles returns pendingFiles itself, so its contents are copied into
                // logFiles before the next clear.
                pendingFiles.clear();
                ArrayList<File> pathFiles = collectFiles(path);
                if (pathFiles != null) {
                    logFiles.addAll(pathFiles);
                }
            }
        }
        // removeSource is false, so the archive stays in the cache after the upload starts.
        zipFiles(zipFile, logFiles, false, new ZipCallback() {
            @Override
            public void onZipped(File file) {
                uploadFile(context, task, file, uid);
            }

            @Override
            public void onZipError(Exception Exception) {
                // Compression failed, so the dialog is closed and shake detection is turned back
                // on.
                showErrorToast(typeCompress);
                if (shakeShake != null) {
                    shakeShake.start();
                }
            }
        });
    }

    /**
     * Walks the tree depth-first. Files are appended to pendingFiles and subdirectory results are
     * not merged here, because the recursive calls add to the same list. Returns null for an empty
     * path or a non-directory.
     */
    private ArrayList<File> collectFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];

                if (f.isDirectory()) {
                    collectFiles(f.getAbsolutePath());
                } else if (f.isFile()) {
                    pendingFiles.add(f);
                }
            }
        }
        return pendingFiles;
    }

    /**
     * Each entry is named with a running counter and the file's base name. The second file
     * "/data/logs/app.log" becomes "2_app.log", so files with the same name in different folders
     * do not collide. onZipped runs before the optional removal of the archive.
     */
    public void zipFiles(File zipFile, Iterable<File> files, boolean removeSource, ZipCallback callback) {

        ZipOutputStream zipOutputStream;

        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            int count = 1;

            for (File file : files) {
                String path = file.getAbsolutePath();
                // A path with no "/" keeps its full name and does not advance the counter.
                int splitPos = path.lastIndexOf("/");

                if (splitPos != -1) {
                    splitPos += 1;
                    path = count + "_" + path.substring(splitPos);
                    count++;
                }
                zipOutputStream.putNextEntry(new ZipEntry(path));
                InputStream inputStream = new FileInputStream(file);
                copyStream(inputStream, zipOutputStream);
                inputStream.close();
                zipOutputStream.closeEntry();
            }
            // finish writes the zip central directory; without it the archive cannot be read.
            zipOutputStream.finish();
            zipOutputStream.close();

            if (callback != null) {
                callback.onZipped(zipFile);
            }

            // Deletes the archive itself, not the input files, and only after onZipped has
            // returned.
            if (removeSource) {
                deleteFile(zipFile);
            }
        } catch (IOException e) {
            // Any IOException, whether from opening, reading or writing, ends the whole run and
            // goes to onZipError; the remaining files are not tried.
            if (callback != null) {
                callback.onZipError(e);
            }
            e.printStackTrace();
        }

    }

    /**
     * Copies in 2048-byte chunks until read returns -1. Neither stream is closed here, so callers
     * close them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[2048];

        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }

    }

    /**
     * A failed delete only logs a warning, and any exception is swallowed, so callers get no
     * error.
     */
    public static void deleteFile(File file) {
        try {

            if (!file.delete()) {
                Log.w("Uploader", "delete file failed, file = " + file);
            }
        } catch (Exception ignored) {
            ;
        }
    }

    /**
     * The request is built as a one-element list, so the by-index matching later in the pipeline
     * covers only this archive.
     */
    private void uploadFile(final Context context, final String task, final File file, final String uid) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.show();
                }
            }
        });
        final ReqUploadUrlModel request = new ReqUploadUrlModel();
        final UploadFileModel model = new UploadFileModel();
        model.filePath = file.getAbsolutePath();
        model.type = "log";
        model.length = file.length();
        model.task = task;
        request.uid = uid;
        // The MD5 is computed over the finished archive, so the file must be fully written before
        // this call.
        fillFileDigest(model, file);
        ArrayList<UploadFileModel> list = new ArrayList<>();
        list.add(model);
        request.entityList = list;
        // Steps of the pipeline: request a token, drop empty bodies, parse the JSON, drop results
        // that are not success or have no response list, then start one CDN upload for each file.
        // Each rejection shows the upload-failure toast.
        Subscription s = requestUploadToken(context, toJsonArray(request.entityList), null).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showErrorToast(typeUpload);
            }
        }).filter(new Func1<EntityResponse<String>, Boolean>() {
            @Override
            public Boolean call(EntityResponse<String> response) {
                boolean ok = response != null && !TextUtils.isEmpty(response.getResultEntity());
                if (!ok) {
                    showErrorToast(typeUpload);
                }
                return ok;
            }
        }).map(new Func1<EntityResponse<String>, UploadUrlResultEntity>() {
            @Override
            public UploadUrlResultEntity call(EntityResponse<String> response) {
                return parseUploadResult(response.getResultEntity());
            }
        }).filter(new Func1<UploadUrlResultEntity, Boolean>() {
            @Override
            public Boolean call(UploadUrlResultEntity response) {
                boolean ok = response != null && response.isSuccess() && response.response != null;
                if (!ok) {
                    showErrorToast(typeUpload);
                }
                return ok;
            }

        }).doOnNext(new Action1<UploadUrlResultEntity>() {
            @Override
            public void call(UploadUrlResultEntity response) {
                int itemLen = request.entityList.size();
                for (int index = 0; index < itemLen; index++) {
                    UploadFileModel uploadModel = request.entityList.get(index);
                    // Upload targets are matched to files by position, so the server's response
                    // list must have at least as many entries as entityList.
                    uploadModel.uploadUrlEntity = response.response.get(index);
                    uploadModel.uploadState = 0;
                    uploadToCdn(request, task, uploadModel);
                }
            }
        }).subscribe(new DefaultSubscriber<UploadUrlResultEntity>("UploadBusinessModel uploadCDNTask()"));
        // Kept in the composite so the token request can be unsubscribed as a group.
        subscriptions.add(s);
    }

    /**
     * The three listener callbacks find their file by comparing the model's upload URL with the
     * task tag or the request URL, because the listener only gets the upload task or response.
     */
    private void uploadToCdn(final ReqUploadUrlModel request, final String task, UploadFileModel uploadModel) {
        final Observable<UploadResponse> o = createUploadObservable(new UploadProgressListener() {
            @Override
            public void onError(UploadTask UploadTask, String s, Exception e) {
                showErrorToast(typeUpload);
                Observable.from(request.entityList).filter(new Func1<UploadFileModel, Boolean>() {
                    @Override
                    public Boolean call(UploadFileModel model) {
                        // On error the matching model's uploadState is set to 3, and showResult is
                        // called with typeUpload, which is not 0, so the dialog shows the failure
                        // status.
                        return model.uploadUrlEntity != null && UploadTask != null && model.uploadUrlEntity.url.equals(UploadTask.getTaskTag());
                    }
                }).doOnNext(new Action1<UploadFileModel>() {
                    @Override
                    public void call(UploadFileModel model) {
                        model.uploadState = 3;
                        showResult(typeUpload, task, model.uploadUrlEntity.url);
                    }
                }).subscribe(new DefaultSubscriber<UploadFileModel>("uploadCDNTask onError"));
            }

            @Override
            public void onProgress(UploadTask UploadTask) {
                if (request.entityList != null) {
                    int itemLen = request.entityList.size();
                    for (int index = 0; index < itemLen; index++) {
                        UploadFileModel uploadModel = request.entityList.get(index);
                        if (uploadModel.uploadUrlEntity != null && UploadTask.getTaskTag() != null && UploadTask.getTaskTag().equals(uploadModel.uploadUrlEntity.url)) {
                            // Only the first model with a matching URL is updated.
                            updateProgress(uploadModel.type, UploadTask.getProgress());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFinish(UploadResponse uploadResponse) {
                Observable.from(request.entityList).filter(new Func1<UploadFileModel, Boolean>() {
                    @Override
                    public Boolean call(UploadFileModel model) {
                        return model.uploadUrlEntity != null && uploadResponse.getUploadParam() != null && model.uploadUrlEntity.url.equals(uploadResponse.getUploadParam().requestUrl);
                    }
                }).doOnNext(new Action1<UploadFileModel>() {
                    @Override
                    public void call(UploadFileModel model) {
                        // On success uploadState is set to 2, progress is forced to 100%, and the
                        // request URL is reported as the download address.
                        model.uploadState = 2;
                        updateProgress(model.type, 1.0f);
                        showResult(0, task, uploadResponse.getUploadParam().requestUrl);
                    }
                }).subscribe(new DefaultSubscriber<UploadFileModel>("uploadCDNTask onFinish"));
            }

        }, uploadModel).onErrorReturn(new ErrorMapper<UploadResponse>() {
            @Override
            public UploadResponse mapError(Throwable e) {
                // An error thrown by the stream is turned into a null item after the toast, so the
                // subscriber does not receive an error.
                showErrorToast(typeUpload);
                return null;
            }
        });
        o.subscribe(new DefaultSubscriber<UploadResponse>("UploadBusinessModel handleGetUploadUrlResult()"));
    }

    /**
     * Converts a 0..1 fraction to a whole percent by truncation, capped at 100. For example, 0.537
     * becomes 53, and 1.2 becomes 120, which is capped to 100.
     */
    private void updateProgress(final String type, float progress) {
        int progressInt = (int) (progress * 100);
        final int clamped = progressInt > 100 ? 100 : progressInt;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.setStatus(clamped + "%");
                }
            }
        });
    }

    /**
     * An errorCode of 0 means success, and message then holds the download URL. Any other code
     * shows the failure status. In both cases the dialog closes itself five seconds later.
     */
    private void showResult(final int errorCode, final String task, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    if (errorCode == 0) {
                        // Uses appContext, which uploadForMode sets; the direct entry points leave
                        // it as it was.
                        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("text", message);
                        clipboard.setPrimaryClip(clipData);
                        uploadDialog.showFinished();
                        uploadDialog.setMessage("上传成功,下载地址：\n" + message);
                        uploadDialog.setStatus("已复制到剪贴板");
                    } else {
                        uploadDialog.setStatus("上传失败");
                    }
                    scheduleDismiss();
                }

                // The callback is told only of success but is cleared either way, so a later
                // upload without a new callback reports nothing.
                if (callback != null) {
                    if (errorCode == 0) {
                        callback.onUploaded(message);
                    }
                    callback = null;
                }
            }
        });
    }

    /**
     * Dismissing the dialog also restarts shake detection through the dismiss listener set in
     * uploadForMode.
     */
    private void scheduleDismiss() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Closes the dialog first, which also re-arms shaking. Codes other than typeCompress and
     * typeUpload show no toast.
     */
    private void showErrorToast(final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                if (appContext != null) {
                    if (errorCode == typeCompress) {
                        Toast.makeText(appContext, "压缩失败，请重试...", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == typeUpload) {
                        Toast.makeText(appContext, "上传失败，请重试...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Never returns null. Invalid JSON leaves whatever fields were set before the failure, and an
     * absent or empty "response" array leaves the response list untouched.
     */
    private UploadUrlResultEntity parseUploadResult(String result) {
        UploadUrlResultEntity resultEntity = new UploadUrlResultEntity();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultEntity.dm_error = jsonObject.optInt("dm_error");
            resultEntity.error_msg = jsonObject.optString("error_msg");
            JSONArray jsonArray = jsonObject.optJSONArray("response");
            int itemLen;
            if (jsonArray != null && (itemLen = jsonArray.length()) > 0) {
                for (int index = 0; index < itemLen; index++) {
                    JSONObject obj = jsonArray.optJSONObject(index);
                    UploadUrlEntity urlEntity = new UploadUrlEntity();
                    urlEntity.method = obj.optString("method");
                    urlEntity.url = obj.optString("url");
                    urlEntity.effect_url = obj.optString("effect_url");
                    UploadUrlHeaderEntity headerEntity = new UploadUrlHeaderEntity();
                    // Each header key maps to an array on the wire. For example,
                    // {"Content-Type":["a","b"]} is stored as Content-Type=a.
                    JSONObject headers = obj.optJSONObject("headers");
                    if (headers != null) {
                        Iterator<String> iterator = headers.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            JSONArray headerArray = headers.optJSONArray(key);
                            if (headerArray != null) {
                                int size = headerArray.length();
                                if (size > 0) {
                                    // only the first value of each header is kept
                                    headerEntity.map.put(key,
                                            headerArray.optString(0));
                                }
                            }
                        }
                        // headers and formModel are assigned only when the JSON object has that
                        // key.
                        urlEntity.headers = headerEntity;
                    }
                    UploadUrlFormEntity formEntity = new UploadUrlFormEntity();
                    JSONObject forms = obj.optJSONObject("form");
                    if (forms != null) {
                        Iterator<String> iterator = forms.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            JSONArray formArray = forms.optJSONArray(key);
                            if (formArray != null) {
                                int size = formArray.length();
                                if (size > 0) {
                                    formEntity.map.put(key,
                                            formArray.optString(0));
                                }
                            }
                        }
                        urlEntity.formModel = formEntity;
                    }
                    resultEntity.response.add(urlEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultEntity;
    }


    /**
     * Returns null for a null or empty list. requestUploadToken calls toString on the result, so
     * callers must pass at least one model.
     */
    private JSONArray toJsonArray(List<UploadFileModel> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (UploadFileModel model : list) {
            JSONObject object = new JSONObject();
            try {
                // the key send to api
                object.put("type", model.type);
                object.put("length", model.length);
                // The digest is sent as Base64 of the raw MD5 bytes, not the hex string.
                object.put("md5", model.base64);
                object.put("task", model.task);
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }


    /**
     * The JSON array is turned back into typed entities for the annotated request. The response
     * body is kept as a raw string by StringResult and parsed later.
     */
    private Observable<EntityResponse<String>> requestUploadToken(Context context, JSONArray body, ResultListener2<EntityResponse<String>> listener) {
        ReqUploadTokenParam param = new ReqUploadTokenParam();
        param.resource = JsonUtils.fromJsonList(body.toString(), ReqUploadUrlParamEntity.class);
        return HttpRequestManager.create(context).postEntity(param, new StringResult(String.class), listener, (byte) 0);
    }

    /**
     * Keeps the body unparsed so parseUploadResult can read the upload-target fields itself.
     */
    class StringResult extends EntityResponse<String> {

        @Override
        public String getResultEntity() {
            return getResultString();
        }

        StringResult(Class<String> returnClass) {
            super(returnClass);
        }

        @Override
        public boolean parserBody(String jsonObject, JSONObject bodyJson) {
            // Any non-null body counts as parsed, including error payloads; the dm_error check
            // happens in the pipeline.
            this.resultEntity = jsonObject;
            return jsonObject != null;
        }

        public String getResultString() {
            return (String) this.resultEntity;
        }
    }

    /**
     * The annotation supplies the endpoint, the tag and the builder used by postEntity for this
     * request type.
     */
    @ParamBuilderAnnotations.ParamRequest(url = "https://upload.example/api/upload/token", tag = "UPLOAD_TOKEN", builder = UploadUrlBuilder.class)
    class ReqUploadTokenParam extends ParamEntity {
        List<ReqUploadUrlParamEntity> resource;
    }

    /**
     * Fills both the hex digest and the Base64 digest. If hashing returns null, neither field is
     * set. If Base64 encoding throws, base64 falls back to an empty string.
     */
    private void fillFileDigest(UploadFileModel model, File file) {
        byte[] md5Array = Md5Utils.md5Bytes(file);
        if (md5Array != null) {
            model.realMd5 = Md5Utils.toHex(md5Array);
            String base64Str = "";
            try {
                base64Str = Base64.encodeToString(md5Array, Base64.NO_WRAP);
            } catch (Throwable ee) {
                ee.printStackTrace();
            }
            model.base64 = base64Str;
        }
    }

    private Observable<UploadResponse> createUploadObservable(UploadProgressListener l, UploadFileModel model) {
        // Copies the local archive path onto the server-provided target so createEntityObservable
        // can open the file from the URL entity alone.
        model.uploadUrlEntity.fileLocalPath = model.filePath;
        return createEntityObservable(model.uploadUrlEntity, l);
    }

    private Observable<UploadResponse> createEntityObservable(UploadUrlEntity urlEntity, UploadProgressListener l) {
        ReqUploadParam param = new ReqUploadParam(urlEntity.url, new File(urlEntity.fileLocalPath));
        param.method = urlEntity.method;
        // The headers are copied into a new LinkedHashMap, which keeps their insertion order.
        param.headers(new LinkedHashMap(urlEntity.headers.map));
        return Uploader.upload(l, param);
    }

    /**
     * Receives the download URL only after a successful upload.
     */
    public interface UploadCallback {
        void onUploaded(String url);
    }

    /**
     * Called synchronously from zipFiles: onZipped once after a complete archive, or onZipError
     * once on the first IOException.
     */
    public interface ZipCallback {
        void onZipped(File zipFile);

        void onZipError(Exception e);
    }
}

/*
 * Launches the system camera with a newly created output file, and turns picked URIs back into
 * file paths. createCaptureUri builds a timestamped .jpg path under the app files root and stores
 * it in the static imagePath. It gives the camera a FileProvider URI on API 24+ or a file URI on
 * older versions, and keeps that URI in captureUri so a later result handler can read it through
 * getCaptureUri or getImagePath. pickImageDelayed checks that a chosen path exists and, 100 ms
 * later on the given Handler, passes it to PickLocalImgLauncher.showCropDialog. getPathFromUri
 * resolves document, content and file URIs, querying the media data column where needed.
 */
package com.ralmevia.queen.pick_local_img;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.activity.BaseChatMessageActivity;
import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.ralmevia.queen.util.StringUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.io.PrefsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class ImagePickerUtils {
    /**
     * Robust hot-patch hook: each method first asks PatchProxy whether a patch replaces it, and if
     * so returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Output URI of the most recent camera launch; each launch overwrites it.
     */
    private static Uri captureUri;
    /**
     * Absolute path of the file behind captureUri, written by createCaptureUri.
     */
    private static String imagePath;

    /**
     * Starts the camera and asks it to write the photo to a new file. pickType is used as the
     * request code, so the result reaches the activity's onActivityResult with that code. Any
     * exception, whether from building the URI or from launching, is printed and swallowed.
     */
    public static void startCameraForResult(Activity activity, int pickType) {
        if (PatchProxy.proxy(new Object[]{activity, pickType}, null, changeQuickRedirect, true, 2016, new Class[]{Activity.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            captureUri = createCaptureUri(activity);
            // EXTRA_OUTPUT makes the camera save the full image to captureUri instead of only
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, pickType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Path of the last file created for camera output, or null if no camera launch has run in this
     * process.
     */
    public static String getImagePath() {
        return imagePath;
    }

    public static Uri getCaptureUri() {
        return captureUri;
    }

    /**
     * Builds the camera's output target. Example: with a files root of "/a/files" and a clock
     * reading of 12345, imagePath becomes "/a/files/tmp_img_12345.jpg".
     */
    private static Uri createCaptureUri(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2017, new Class[]{Activity.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        String appFileRoot = AppStorageDirs.getAppFilesRoot();

        // Without the separator, the file name would be joined onto the last directory name.
        if (!appFileRoot.endsWith("/")) {
            appFileRoot += "/";
        }

        imagePath = appFileRoot + "tmp_img_" + System.currentTimeMillis() + ".jpg";
        // Chat message screens also receive the path through setImageCaptureUri.
        if (activity instanceof BaseChatMessageActivity) {
            ((BaseChatMessageActivity) activity).setImageCaptureUri(imagePath);
        }
        File file = new File(imagePath);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = AppContextHolder.getAppContext().getPackageName() + ".fileProvider";
            uri = FileProvider.getUriForFile(AppContextHolder.getAppContext(), authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Same as startCameraForResult, except that only startActivityForResult is guarded. An
     * exception while creating the URI reaches the caller.
     */
    public static void startCamera(Activity activity, int pickType) {
        if (PatchProxy.proxy(new Object[]{activity, pickType}, null, changeQuickRedirect, true, 2018, new Class[]{Activity.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        captureUri = createCaptureUri(activity);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, pickType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently for a null or empty path. Shows a toast when the file is missing. Otherwise
     * it schedules the crop dialog on handler after 100 ms, passing op, pickType and callback
     * through unchanged.
     */
    public static void pickImageDelayed(final Activity ownerActivity, String picPath, Handler handler, int op, int pickType, final ImgChooseCallback callback) {
        if (PatchProxy.proxy(new Object[]{ownerActivity, picPath, handler, op, pickType, callback}, null, changeQuickRedirect, true, 2019, new Class[]{Activity.class, String.class, Handler.class, Integer.class, Integer.class, ImgChooseCallback.class}, Void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(picPath)) {
            return;
        }

        final File f = new File(picPath);

        if (StringUtils.isEmptyString(picPath) || !f.exists()) {
            String msg = AppContextHolder.getString(R.string.profile_no_photos);
            ToastUtils.showToast(msg);
        } else {
            handler.postDelayed(() -> dispatchPick(ownerActivity, f, op, pickType, callback), 100);
        }
    }

    /**
     * Runs on handler's thread and forwards the file to PickLocalImgLauncher.showCropDialog with
     * the caller's op, pickType and callback.
     */
    private static void dispatchPick(Activity ownerActivity, File f, int op, int pickType, ImgChooseCallback callback) {
        if (PatchProxy.proxy(new Object[]{ownerActivity, f, op, pickType, callback}, null, changeQuickRedirect, true, 2022, new Class[]{Activity.class, File.class, Integer.class, Integer.class, ImgChooseCallback.class}, Void.class).isSupported) {
            return;
        }
        PickLocalImgLauncher.showCropDialog(ownerActivity, f, op, pickType, callback);
    }

    /**
     * Returns a filesystem path for contentUri, or null for a null URI, an unknown document
     * authority or media type, or a query with no row. Document URIs (API 19+) are split by
     * provider authority. Other URIs go by scheme: content is queried for its data column, file
     * gives its path, and any other scheme gives null.
     */
    public static String getPathFromUri(final Uri contentUri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contentUri}, null, changeQuickRedirect, true, 2020, new Class[]{Uri.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        final Context context = AppContextHolder.getAppContext();
        String picPath = null;
        if (contentUri == null) {
            return null;
        }
        boolean kitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (kitKat && DocumentsContract.isDocumentUri(context, contentUri)) {
            String authority = contentUri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                // Document IDs have the form "<volume>:<relative path>". "primary" is joined to
                // the shared storage root. Other volumes map to /storage/<volume>/.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equals(type)) {
                    // Example: "primary:Pictures/b.jpg" gives the external storage root followed
                    // by "/Pictures/b.jpg".
                    picPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // Example: "1234-ABCD:DCIM/a.jpg" becomes "/storage/1234-ABCD/DCIM/a.jpg".
                    picPath = "/storage/" + type + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(contentUri);
                // IDs that start with "raw:" already hold the file path after the prefix. For
                // example, "raw:/sdcard/Download/c.png" yields "/sdcard/Download/c.png".
                if (id.startsWith("raw:")) {
                    picPath = id.replaceFirst("raw:", "");
                } else {
                    // Other IDs must be numeric: they are appended to the public downloads URI and
                    // looked up in the data column.
                    Uri contentUriDown = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                    picPath = queryDataColumn(context, contentUriDown);
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                String[] split = docId.split(":");
                // Media document IDs have the form "<type>:<row id>". For example, "image:42"
                // selects row 42 of the external Images table.
                String type = split[0];
                Uri mediaUri;
                if ("image".equals(type)) {
                    mediaUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    mediaUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    mediaUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Types other than image, video and audio have no table here, so null is
                    // returned.
                    return null;
                }
                Uri path = ContentUris.withAppendedId(mediaUri, Long.parseLong(split[1]));
                return queryDataColumn(context, path);
            }
        } else {
            String scheme = contentUri.getScheme();
            if ("content".equals(scheme)) {
                picPath = queryDataColumn(context, contentUri);
            } else if ("file".equals(scheme)) {
                picPath = contentUri.getPath();
            }
        }
        return picPath;
    }

    /**
     * Queries only the data column for uri and returns the first row's value. It returns null when
     * the cursor is null or empty or the query throws. The cursor goes to PrefsUtils.close in
     * finally on every path, including the early return.
     */
    private static String queryDataColumn(Context context, Uri uri) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 2021, new Class[]{Context.class, Uri.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            PrefsUtils.close(cursor);
        }
        return null;
    }
}

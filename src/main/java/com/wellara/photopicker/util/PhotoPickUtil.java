package com.wellara.photopicker.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.ralmevia.library.util.AppStorageDirs;
import com.wellara.photopicker.dialog.crop.CropLauncher;
import com.wellara.photopicker.event.PhotoPickEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Taking a photo (into the picker's temp file) or picking one from the gallery, then handing it on:
 * type 2036 posts it as is, other types open the crop first.
 */
public class PhotoPickUtil {
    /**
     * PERMISSIONS covers camera and storage; STORAGE_PERMISSIONS covers storage only.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int TYPE_NO_CROP = 2036;

    private static File capturedPhoto;
    private static String photoPath;

    private PhotoPickUtil() {
    }

    /**
     * The file a new photo is taken into.
     */
    public static File getTempImageFile() {
        File dir = AppStorageDirs.getImageDir();
        dir.mkdirs();
        // The fixed name means every new photo overwrites the previous one. mkdirs also returns
        // false when the directory already exists, so its result is ignored.
        return new File(dir, "camera_temp.jpg");
    }

    /**
     * The photo of the last camera request, null before one.
     */
    public static File getCapturedPhoto() {
        return capturedPhoto;
    }

    /**
     * The path of the last photo taken or handed on.
     */
    public static String getPhotoPath() {
        return photoPath;
    }

    public static void startCamera(Activity activity, int requestCode) {
        // Both are set before the camera starts, so they are known when the result comes back.
        // Being static, they describe only the latest request.
        capturedPhoto = getTempImageFile();
        photoPath = capturedPhoto.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedPhoto));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void handleCapturedPhoto(Activity activity, File photo, Handler handler, int type) {
        // Both entry points differ only in name and hand the path to processPhoto.
        processPhoto(activity, photo.getPath(), handler, type);
    }

    public static void processPickedImage(Activity activity, File image, Handler handler, int type) {
        processPhoto(activity, image.getPath(), handler, type);
    }

    /**
     * On the handler's thread: posts the photo for type 2036, otherwise opens the crop for it.
     */
    public static void processPhoto(final Activity activity, final String path, Handler handler, final int type) {
        // photoPath is updated at once on the calling thread, before the posted work runs.
        photoPath = path;
        // Cropping shows a dialog, so for types other than 2036 the handler must run on the main
        // thread.
        handler.post(() -> {
            if (type == TYPE_NO_CROP) {
                EventBus.getDefault().post(new PhotoPickEvent(path, type));
            } else {
                CropLauncher.launch(activity, new File(path), type);
            }
        });
    }
}

/*
 * Static entry points into local image picking. The two start methods launch PickLocalImgActivity
 * for a result and pass the take-picture type as the TAKE_PIC_TYPE extra, so the answer comes back
 * through the caller's onActivityResult under the given request code. The two dialog methods build
 * a crop dialog or a confirm dialog, attach the ImgChooseCallback, show it, and then add a dismiss
 * listener that reports onImgChosen. Every method first asks PatchProxy whether a patch handles
 * the call, and returns at once if so.
 */
package com.ralmevia.queen.pick_local_img;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.ralmevia.queen.pick_local_img.crop.CropUriDataDialog;
import com.ralmevia.queen.pick_local_img.crop.SureLocalImagePickDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class PickLocalImgLauncher {
    /**
     * Read by every PatchProxy check in this class; the static methods pass null as the instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startPickerFromActivity(Activity activity, int requestCode, int takePicType) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(takePicType)}, null, changeQuickRedirect, true, 2010, new Class[]{Activity.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, PickLocalImgActivity.class);
        intent.putExtra("TAKE_PIC_TYPE", takePicType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPickerFromFragment(Fragment fragment, int requestCode, int takePicType) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(requestCode), new Integer(takePicType)}, null, changeQuickRedirect, true, 2011, new Class[]{Fragment.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A fragment not attached to a host has no context, so the picker is not started and no
        // result ever arrives.
        if (fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), PickLocalImgActivity.class);
        intent.putExtra("TAKE_PIC_TYPE", takePicType);
        // Starting from the fragment rather than from its activity sends the result to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }


    public static void showCropDialog(Context context, File file, int type, int requestCode, ImgChooseCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, file, new Integer(type), new Integer(requestCode), callback}, null, changeQuickRedirect, true, 2012, new Class[]{Context.class, File.class, Integer.class, Integer.class, ImgChooseCallback.class}, Void.class).isSupported) {
            return;
        }
        CropUriDataDialog cropUriDataDialog = new CropUriDataDialog(context);
        cropUriDataDialog.setRequestCode(requestCode);
        cropUriDataDialog.setType(type);
        cropUriDataDialog.setImageFile(file);
        cropUriDataDialog.setImgChooseFinishCallback(callback);
        // The dismiss listener is attached after show(). Any dismissal, cancel or finished crop,
        // goes through notifyCropDismissed, so a successful crop reaches the callback twice: first
        // onImgChosenWithPath from the view, then onImgChosen here.
        cropUriDataDialog.show();
        cropUriDataDialog
                .setOnDismissListener(
                        dialog -> notifyCropDismissed(callback, requestCode, dialog));
    }

    /**
     * Reports a closed crop dialog as onImgChosen with the dialog's request code; a null callback
     * is ignored.
     */
    private static void notifyCropDismissed(ImgChooseCallback callback, int requestCode, DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{callback, new Integer(requestCode), dialog}, null, changeQuickRedirect, true, 2014, new Class[]{ImgChooseCallback.class, Integer.class, DialogInterface.class}, Void.class).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onImgChosen(requestCode);
        }
    }

    public static void showSurePickDialog(Context context, String path, int requestCode, ImgChooseCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, path, new Integer(requestCode), callback}, null, changeQuickRedirect, true, 2013, new Class[]{Context.class, String.class, Integer.class, ImgChooseCallback.class}, Void.class).isSupported) {
            return;
        }
        SureLocalImagePickDialog dialog = new SureLocalImagePickDialog(context, path,
                requestCode);
        dialog.setImgChooseFinishCallback(callback);
        dialog.show();
        dialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 1867, new Class[]{DialogInterface.class}, Void.class).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            // Unlike the crop dialog, the confirm dialog reports its closing with
                            // a fixed -1 instead of the request code.
                            callback.onImgChosen(-1);
                        }
                    }
                });
    }
}

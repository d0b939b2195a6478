/*
 * Deprecated entry points that open the local image pick dialog and the crop dialog. After the
 * PatchProxy early-return guard, each method builds a dialog, configures it from its arguments and
 * shows it at once. showCropDialog is showCropDialogWithRatio called with a ratio of 1.
 */
package com.ralmevia.queen.util;

import android.content.Context;

import com.ralmevia.queen.pick_local_img.crop.CropUriDataDialog;
import com.ralmevia.queen.pick_local_img.crop.SureLocalImagePickDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

@Deprecated
public class LocalImagePicker {

    public static void showImagePickDialog(Context context, String title, int ratio) {
        if(PatchProxy.proxy(new Object[]{context, title, ratio},null,changeQuickRedirect,true,1425,new Class[]{Context.class, String.class, Integer.class},Void.class).isSupported){
            return;
        }
        // The title and the integer ratio go to the dialog constructor, and no reference to the
        // dialog is kept after show().
        SureLocalImagePickDialog dialog = new SureLocalImagePickDialog(context, title, ratio);
        dialog.show();
    }

    public static void showCropDialog(Context context, File file, int type, int requestCode) {
        if(PatchProxy.proxy(new Object[]{context, file, type, requestCode},null,changeQuickRedirect,true,1426,new Class[]{Context.class, File.class, Integer.class, Integer.class},Void.class).isSupported){
            return;
        }
        showCropDialogWithRatio(context, file, type, 1f, requestCode);
    }

    public static void showCropDialogWithRatio(Context context, File file, int type, float ratio, int requestCode) {
        if(PatchProxy.proxy(new Object[]{context, file, type, ratio, requestCode},null,changeQuickRedirect,true,1427,new Class[]{Context.class, File.class, Integer.class,Float.class, Integer.class},Void.class).isSupported){
            return;
        }
        // The request code, type and image file are all set before show(), so the dialog is
        // configured by the time it appears.
        CropUriDataDialog dialog = new CropUriDataDialog(context);
        dialog.setRequestCode(requestCode);
        dialog.setType(type);
        dialog.setImageFile(file);
        dialog.show();
    }
    /**
     * Static hook read by the PatchProxy guards above; it is never assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    }

package com.wellara.photopicker.dialog.crop;

import android.content.Context;
import android.net.Uri;

import com.wellara.photopicker.dialog.DialogStack;

import java.io.File;

/**
 * Opens the crop dialog on a photo file; the crop type sets the frame and what a finished crop does
 * (type 3 posts the result).
 */
public class CropLauncher {

    private CropLauncher() {
    }

    public static void launch(Context context, File file, int cropType) {
        CropUriDataDialog dialog = new CropUriDataDialog(context);
        dialog.setCropType(cropType);
        dialog.loadUri(Uri.fromFile(file));
        // The dialog goes on the stack so a finished crop can close it with the rest. With no
        // stack it is shown but not tracked.
        if (DialogStack.stack != null) {
            DialogStack.stack.push(dialog);
        }
        dialog.show();
    }
}

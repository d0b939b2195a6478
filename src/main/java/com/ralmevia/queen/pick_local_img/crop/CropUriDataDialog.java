/*
 * Crop dialog for an image file. The constructor builds a CropUriDataView, gives it this dialog as
 * its owner, inflates its views and sets it as the content view, and each setter forwards to that
 * view. setImageFile decodes and shows the image at once, and the view is fully set up before any
 * setter can run.
 */
package com.ralmevia.queen.pick_local_img.crop;

import android.content.Context;

import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CropUriDataDialog extends CropBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CropUriDataView view;

    public CropUriDataDialog(Context context) {
        super(context);
        // Built from getContext(), the dialog's themed context, and linked back so the view can
        // dismiss this dialog.
        view = new CropUriDataView(getContext());
        view.setDialog(this);
        view.initViews();
        setContentView(view);
    }

    public void setImgChooseFinishCallback(ImgChooseCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1872, new Class[]{ImgChooseCallback.class}, Void.class).isSupported) {
            return;
        }
        view.setImgChooseFinishCallback(callback);
    }

    @Override
    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1873, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        view.setType(type);
    }

    public void setImageFile(File data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1874, new Class[]{File.class}, Void.class).isSupported) {
            return;
        }
        // Stores the file and its file Uri, then decodes at once. A decode failure shows a toast
        // and leaves the crop view empty.
        view.setData(data);
        view.loadImage();
    }

    public void setRequestCode(int requestCode) {
        if (PatchProxy.proxy(new Object[]{requestCode}, this, changeQuickRedirect, false, 1875, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        view.setRequestCode(requestCode);
    }

    @Override
    public void setSizeScale(float scale) {
        if (PatchProxy.proxy(new Object[]{scale}, this, changeQuickRedirect, false, 1876, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        view.setCropImageSizeScale(scale);
    }
}

/*
 * A crop screen view that inflates the crop layout, wires its buttons to itself, and sets the crop
 * frame's scale from a type code. Pressing select runs an Rx chain that snapshots the view, cuts
 * out the crop rectangle, writes it under StoragePaths.imageDir() and stores the path in
 * savedPath; onSaved then reads savedPath to decide whether to report. Finishing hands the path to
 * the callback for types 3, 5 and 6, closes every dialog in PickerState.dialogStack and then the
 * owning dialog. setDialog and initViews must run before any click or setType, because both use
 * fields those calls set.
 */
package com.ralmevia.queen.pick_local_img.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_local_img.PickerState;
import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.ralmevia.queen.storage.StoragePaths;
import com.wellara.photopicker.dialog.crop.CropImageView;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CropBaseView extends FrameLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "CropBaseView";

    /**
     * 5 / 8 = 0.625, passed to CropImageView.setSizeScale for the 5:8 modes.
     */
    public static final float RATIO_5_8 = 0.625f;
    public static final float RATIO_1_1 = 1.0f;
    /**
     * 统一使用5:8的效果
     */
    public static final float RATIO_5_8_DEFAULT = RATIO_5_8;
    protected Button zoomInButton;
    protected Button zoomOutButton;
    protected Button leftButton;
    protected Button rightButton;
    protected CropImageView cropImageView;
    protected TextView cancelText;
    protected TextView selectText;
    /**
     * Owning dialog, dismissed on cancel and after a finished crop, so it must be set through
     * setDialog before either can happen.
     */
    protected Dialog dialog;
    private int type;
    private int requestCode;
    /**
     * Path of the last written crop file. It is nulled when the snapshot fails, and onSaved checks
     * it to decide whether to report.
     */
    private String savedPath;

    private ImgChooseCallback callback;

    public CropBaseView(Context context) {
        super(context);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setImgChooseFinishCallback(ImgChooseCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1913, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Inflates into this FrameLayout itself, so every findViewById below depends on the crop
        // layout holding these ids.
        LayoutInflater.from(getContext()).inflate(R.layout.crop, this);
        cropImageView = (CropImageView) findViewById(R.id.photo_show);
        zoomInButton = (Button) findViewById(R.id.zoomin);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = (Button) findViewById(R.id.zoomout);
        zoomOutButton.setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.right);
        rightButton.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        selectText = (TextView) findViewById(R.id.tv_select);
        selectText.setText("选择");
        cancelText.setOnClickListener(this);
        selectText.setOnClickListener(this);
    }

    public void setType(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1914, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Example: type 5 or 6 gives a 0.625 scale, type 3 gives 1.0, and type 4 or any unknown
        // code also falls back to 1.0. cropImageView must already exist, so initViews has to run
        // first.
        this.type = type;
        if (type == CropBaseDialog.CropMode.CROP_RATIO_5_8) {
            setCropImageSizeScale(RATIO_5_8_DEFAULT);
        } else if (type == CropBaseDialog.CropMode.CROP_SQUARE) {
            setCropImageSizeScale(RATIO_1_1);
        } else if (type == CropBaseDialog.CropMode.CROP_RATIO_5_8_ALT) {
            setCropImageSizeScale(RATIO_5_8_DEFAULT);
        } else {
            setCropImageSizeScale(RATIO_1_1);
        }
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setCropImageSizeScale(float sizeScale) {
        if (PatchProxy.proxy(new Object[]{sizeScale}, this, changeQuickRedirect, false, 1915, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        cropImageView.setSizeScale(sizeScale);
    }

    /**
     * Only types 3, 5 and 6 hand savedPath to the callback, tagged with requestCode. Type 4 and
     * other codes still close the dialogs but report no path.
     */
    private void notifyChooseFinished() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1916, new Class[]{}, Void.class).isSupported) {
            return;
        }
        if (type == CropBaseDialog.CropMode.CROP_SQUARE) {
            if (callback != null) {
                callback.onImgChosenWithPath(savedPath, requestCode);
            }
        }
        if (type == CropBaseDialog.CropMode.CROP_RATIO_5_8) {
            if (callback != null) {
                callback.onImgChosenWithPath(savedPath, requestCode);
            }
        }
        if (type == CropBaseDialog.CropMode.CROP_RATIO_5_8_ALT) {
            if (callback != null) {
                callback.onImgChosenWithPath(savedPath, requestCode);
            }
        }
        if (PickerState.dialogStack != null) {
            // The loop runs over a copy, so it is unaffected if dismissing a dialog changes the
            // shared stack.
            for (Dialog dialog : new ArrayList<Dialog>(PickerState.dialogStack)) {
                dialog.dismiss();
            }
        }
        // The owner is dismissed last, which also fires any dismiss listener set on it, such as
        // the launcher's onImgChosen report.
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1917, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.left:
                cropImageView.postInvalidate();
                break;
            case R.id.right:
                cropImageView.postInvalidate();
                break;
            // Cancel only closes the owning dialog; no path is reported and savedPath is left
            // unchanged.
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_select:
                // Select starts the save chain; the dialog stays open until onSaved finishes.
                cropAndSave();
                break;
        }
    }

    /**
     * Captures and writes the bitmap on the main thread, where the view may be drawn, then
     * notifies and dismisses.
     */
    private void cropAndSave() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1918, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // The emitted item carries no data and only triggers the two steps. Both steps are
        // switched to the main thread so the view can be read and the result delivered there.
        Observable.just("").observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(String s) {
                        saveBitmapToFile(s);
                    }

                    public void saveBitmapToFile(String url) {
                        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1920, new Class[]{String.class}, Void.class).isSupported) {
                            return;
                        }
                        Bitmap bit = null;
                        try {
                            // Turning the cache off and then on drops any stale capture, so
                            // getDrawingCache returns the view as it looks now.
                            setDrawingCacheEnabled(false);
                            setDrawingCacheEnabled(true);
                            bit = Bitmap.createBitmap(getDrawingCache());
                            // Cuts the crop rectangle out of the snapshot: with left 100, top 200,
                            // right 600 and bottom 1000 the result is 500 by 800 pixels. Errors
                            // such as running out of memory are caught as well as exceptions.
                            bit = Bitmap.createBitmap(bit, cropImageView.getCropLeft(), cropImageView.getCropTop(),
                                    cropImageView.getCropRight() - cropImageView.getCropLeft(),
                                    cropImageView.getCropBottom() - cropImageView.getCropTop());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error error) {
                            error.printStackTrace();
                        }
                        // On failure a toast is shown and only this save step returns; the rest of
                        // the chain still runs, but onSaved sees the cleared savedPath and stops.
                        if (bit == null) {
                            savedPath = null;
                            ToastUtils.showToast("操作失败请稍后重试");
                            return;
                        }
                        // The file name is t_bak plus the current time in milliseconds, so saves
                        // made in different milliseconds get distinct files; any file with the
                        // same name is deleted first.
                        String time = System.currentTimeMillis() + "";

                        String fname = "t_bak" + time + ".png";
                        File f = StoragePaths.imageDir();
                        if (!f.exists()) {
                            // Creates the image directory and any missing parents before the file
                            // is opened.
                            f.mkdirs();
                        }
                        File picture = new File(StoragePaths.imageDir(), fname);
                        // savedPath is set before writing, so an IOException below is only printed
                        // and onSaved still reports this path.
                        savedPath = picture.getPath();
                        if (picture.exists()) {
                            picture.delete();
                        }
                        try {
                            OutputStream out = new FileOutputStream(picture);
                            // Written as JPEG at quality 60.
                            bit.compress(Bitmap.CompressFormat.JPEG, 60, out);
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(
                s -> onSaved(s)).subscribe(
                new DefaultSubscriber<String>("onSave"));
    }

    /**
     * Ignores the emitted item and reports only when the save step left a path.
     */
    private void onSaved(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1919, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (savedPath == null) {
            return;
        }
        notifyChooseFinished();
    }
}

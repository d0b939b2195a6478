/*
 * Hosts the crop screen that sits inside a dialog. initViews inflates the layout and wires the
 * clicks, and setType sets the frame's aspect scale. Tapping select snapshots this view, cuts out
 * the crop rectangle and writes it to the image directory. After a successful capture,
 * finishCropping reports the path and request code for types 3 and 5, then closes the picker
 * dialogs and this view's own. setDialog, setImgChooseFinishCallback, setRequestCode and initViews
 * must run before setType or any click, because those use the views and objects they set.
 */
package com.wellara.assassin.pick_local_img.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.storage.StoragePaths;
import com.wellara.photopicker.dialog.crop.CropImageView;
import com.ralmevia.queen.pick_local_img.PickerState;
import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CropBaseView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = "CropBaseView";
    /**
     * Frame ratio used for type 5. It is passed straight to CropImageView.setSizeScale.
     */
    public static final float SCALE_FIVE_EIGHTHS = 0.625f;
    public static final float SCALE_SQUARE = 1f;
    protected CropImageView cropImageView;
    protected Button zoomInButton;
    protected Button zoomOutButton;
    protected Button leftButton;
    protected Button rightButton;

    protected Dialog dialog;
    protected TextView cancelText;
    protected TextView selectText;
    /**
     * Path of the last crop file. It is null after a failed capture, and that blocks
     * finishCropping.
     */
    private String savedPath;

    private ImgChooseCallback callback;
    private int requestCode;
    /**
     * Crop mode, compared against 3 and 5 in setType and finishCropping.
     */
    private int type;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setImgChooseFinishCallback(ImgChooseCallback callback) {
        this.callback = callback;
    }

    public CropBaseView(Context context) {
        super(context);
    }

    public void initViews() {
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
        this.type = type;
        // Type 5 gets the 5/8 scale. Type 3 and any other value fall back to a square frame.
        if (type == 5) {
            setCropImageSizeScale(SCALE_FIVE_EIGHTHS);
        } else if (type == 3) {
            setCropImageSizeScale(SCALE_SQUARE);
        } else {
            setCropImageSizeScale(SCALE_SQUARE);
        }
    }

    public void setRequestCode(int code) {
        this.requestCode = code;
    }

    /**
     * cropImageView is only assigned in initViews, so this needs initViews to have run.
     */
    public void setCropImageSizeScale(float scale) {
        cropImageView.setSizeScale(scale);
    }

    private void finishCropping() {
        // Only types 3 and 5 pass the path on. For any other type the dialogs just close and the
        // callback is not called.
        if (type == 3) {
            if (callback != null) {
                callback.onImgChosenWithPath(savedPath, requestCode);
            }
        }
        if (type == 5) {
            if (callback != null) {
                callback.onImgChosenWithPath(savedPath, requestCode);
            }
        }
        // Dialogs in PickerState are dismissed first, then this view's own dialog, which must
        // have been set through setDialog.
        if (PickerState.dialogStack != null) {
            // Iterates over a copy, so the loop stays valid even if a dismiss changes
            // PickerState.dialogStack.
            for (Dialog dialog : new ArrayList<Dialog>(PickerState.dialogStack)) {
                dialog.dismiss();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // Left and right only ask the crop image to redraw.
                cropImageView.postInvalidate();
                break;

            case R.id.right:
                cropImageView.postInvalidate();
                break;

            case R.id.tv_cancel:
                // Cancel closes only this view's dialog. The picker dialogs stay open and the
                // callback is not called.
                dialog.dismiss();
                break;

            case R.id.tv_select:
                saveCroppedImage();
                break;

            default:
                break;
        }
    }

    /**
     * 截取并保存选取图片
     */
    private void saveCroppedImage() {
        // Capture and file writing run on the main thread, where the view may be drawn, and
        // finishCropping follows there.
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String fileName) {
                        // The emitted item is unused, because saveBitmap builds its own file name.
                        saveBitmap(fileName);
                    }
                    private void saveBitmap(String name) {
                        Bitmap bitmap = null;
                        try {
                            // Turning the cache off and then on drops any stale capture, so
                            // getDrawingCache renders the view as it is now.
                            setDrawingCacheEnabled(false);
                            setDrawingCacheEnabled(true);
                            bitmap = Bitmap.createBitmap(getDrawingCache());
                            // Crop edges are in this view's coordinates. For example, edges 40,
                            // 100, 680 and 500 give a 640x400 bitmap taken from (40,100). If this
                            // call throws, bitmap still holds the full snapshot, and that is what
                            // gets saved.
                            bitmap = Bitmap.createBitmap(bitmap, cropImageView.getCropLeft(), cropImageView.getCropTop(), cropImageView.getCropRight() - cropImageView.getCropLeft(), cropImageView.getCropBottom() - cropImageView.getCropTop());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        // On failure only a toast is shown and the method returns; finishCropping
                        // sees the cleared savedPath and stops.
                        if (bitmap == null) {
                            savedPath = null;
                            ToastUtils.showToast("操作失败请稍后重试");
                            return;
                        }
                        // The millisecond timestamp gives each save a distinct name.
                        String fileName = "t_bak" + System.currentTimeMillis() + ".png";
                        File folder = StoragePaths.imageDir();
                        if (!folder.exists())
                            folder.mkdirs();
                        File file = new File(StoragePaths.imageDir(), fileName);
                        // savedPath is set before the write, so an IOException below is only
                        // printed and the path is still reported.
                        savedPath = file.getPath();
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            OutputStream outputStream = new FileOutputStream(file);
                            // Stored as JPEG at quality 60.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                // Runs after saveBitmap for the same item. A null path means the capture failed,
                // so the dialog stays open.
                if (savedPath != null) {
                    finishCropping();
                }
            }
        }).subscribe(new DefaultSubscriber("onSave"));
    }
}

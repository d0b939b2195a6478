/*
 * A frame layout holding the crop screen, with a CropImageView plus zoom, rotate, cancel and
 * select controls that initViews wires up. initViews must run before setType or any click.
 * Subclasses put the image into cropImageView. Selecting snapshots this view, cuts out the crop
 * frame, writes it to the app image directory, posts a PhotoPickEvent when the crop type is 3,
 * dismisses every dialog on DialogStack, and then dismisses ownerDialog, which setDialog must
 * supply beforehand.
 */
package com.wellara.photopicker.dialog.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.library.util.AppStorageDirs;
import com.wellara.assassin.R;
import com.wellara.photopicker.dialog.DialogStack;
import com.wellara.photopicker.event.PhotoPickEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CropBaseView extends FrameLayout implements View.OnClickListener {
    protected TextView cancelView;
    protected CropImageView cropImageView;
    /**
     * Only 3 makes finishWithResult post an event, while 8 and 11 also change the frame scale.
     */
    private int cropType;
    protected Button leftRotateButton;
    protected Dialog ownerDialog;
    /**
     * Assigned before the file is written, so it holds the path even if writing then fails.
     */
    private String savedPath;
    protected TextView selectView;
    protected Button zoomInButton;
    protected Button zoomOutButton;
    protected Button rightRotateButton;

    public CropBaseView(Context context) {
        super(context);
    }

    public void setDialog(Dialog dialog) {
        this.ownerDialog = dialog;
    }

    public void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.crop, this);
        this.cropImageView = (CropImageView) this.findViewById(R.id.photo_show);
        this.cropImageView.setNeedDash(false);
        this.zoomInButton = (Button) this.findViewById(R.id.zoomin);
        this.zoomInButton.setOnClickListener(this);
        this.zoomOutButton = (Button) this.findViewById(R.id.zoomout);
        this.zoomOutButton.setOnClickListener(this);
        this.leftRotateButton = (Button) this.findViewById(io.rong.imkit.R.id.left);
        this.leftRotateButton.setOnClickListener(this);
        this.rightRotateButton = (Button) this.findViewById(io.rong.imkit.R.id.right);
        this.rightRotateButton.setOnClickListener(this);

        this.cancelView = (TextView) this.findViewById(R.id.tv_cancel);
        this.selectView = (TextView) this.findViewById(R.id.tv_select);
        this.selectView.setText("选择");
        this.cancelView.setOnClickListener(this);
        this.selectView.setOnClickListener(this);
    }

    public void setType(int type) {
        cropType = type;
        // Only types 8 and 11 rescale the crop frame, to 0.58 and 0.625. Any other type leaves the
        // current scale untouched.
        if (type == 8) {
            this.setCropImageSizeScale(0.58f);
        }
        else if (type == 11) {
            this.setCropImageSizeScale(0.625f);
        }

    }

    public void setCropImageSizeScale(float scale) {
        this.cropImageView.setSizeScale(scale);
    }

    private void finishWithResult() {
        Activity activity = DialogStack.ownerActivity;
        if(this.cropType == 3) {
            EventBus.getDefault().post(new PhotoPickEvent(this.savedPath, this.cropType));
        }

        if(DialogStack.stack != null) {
            // The loop runs over a copy, so it is unaffected if a dismissal changes the shared
            // stack.
            for (Dialog dialog : new ArrayList<Dialog>(DialogStack.stack)) {
                dialog.dismiss();
            }
        }

        this.ownerDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_cancel: {
                // Cancel closes only this crop dialog, and the dialogs on DialogStack stay open.
                this.ownerDialog.dismiss();
                break;
            }
            case R.id.zoomin: {
                this.cropImageView.zoomIn();
                break;
            }
            case R.id.zoomout: {
                this.cropImageView.zoomOut();
                break;
            }
            case R.id.tv_select: {
                this.saveCroppedBitmap();
                break;
            }
            case io.rong.imkit.R.id.left: {
                // Rotation changes only the view state, so a redraw is posted for it to show.
                this.cropImageView.setRoate(-90);
                this.cropImageView.postInvalidate();
                break;
            }
            case io.rong.imkit.R.id.right: {
                this.cropImageView.setRoate(90);
                this.cropImageView.postInvalidate();
                break;
            }
            default:
                break;
        }
    }

    private void saveCroppedBitmap() {
        Bitmap bitmap = null;
        try {
            // Rebuild the drawing cache and cut the crop frame out of it
            this.setDrawingCacheEnabled(false);
            this.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(this.getDrawingCache());
            // The crop rectangle is given as a size, for example left 100 and right 500 give width
            // 400. Any Exception or Error, such as running out of memory, leaves bitmap null, so
            // nothing is saved and the dialog stays open.
            bitmap = Bitmap.createBitmap(bitmap, this.cropImageView.getCropLeft(), this.cropImageView.getCropTop(), this.cropImageView.getCropRight() - this.cropImageView.getCropLeft(), this.cropImageView.getCropBottom() - this.cropImageView.getCropTop());
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        catch(Error error) {
            error.printStackTrace();
        }

        if(bitmap == null) {
            return;
        }

        // The millisecond timestamp keeps names distinct between saves.
        String fileName = "t_bak" + System.currentTimeMillis() + ".png";
        File file = AppStorageDirs.getImageDir();
        if(!file.exists()) {
            file.mkdirs();
        }

        file = new File(AppStorageDirs.getImageDir(), fileName);
        this.savedPath = file.getPath();
        if(file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream stream = new FileOutputStream(file);
            // Written as JPEG at quality 60 whatever the extension says.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, ((OutputStream)stream));
            stream.flush();
            stream.close();
        }
        catch(IOException ioException) {
            ioException.printStackTrace();
        }

        this.finishWithResult();
    }
}

/*
 * A bottom-sheet dialog that scans device images into albums, shows one album as a four-column
 * thumbnail grid, and routes a tapped photo according to the request type. Construction first
 * records this dialog and its activity in the static DialogStack, then builds the grid, then
 * starts an ImageScanner whose listener fills the grid with the first album. Tapping the title
 * opens ChoosePhotoAlbumChooseDialog, which calls back onAlbumChosen to swap the grid data. A
 * photo tap posts a PhotoPickEvent, opens the cropper, or starts the camera or gallery, and
 * DialogStack is cleared on detach or when a dismiss listener is set.
 */
package com.wellara.photopicker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.photopicker.entity.PhotoAlbum;
import com.wellara.photopicker.entity.PhotoInfo;
import com.wellara.photopicker.event.PhotoPickEvent;
import com.wellara.photopicker.util.ImageScanner;
import com.wellara.photopicker.util.PhotoPickUtil;
import com.quavatro.ingkee.base.ui.dialog.LoadingDialog;
import com.ralmevia.common.ui.listview.adapter.CommonAdapter;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.photopicker.dialog.crop.CropLauncher;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

public class PickLocalImageDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, ChoosePhotoAlbumChooseDialog.PhotoAlbumChosenListener {
    /**
     * Scan callbacks run through here, and onScanStart must come before onScanFinished because
     * only onScanStart creates loadingDialog, which onScanFinished dismisses.
     */
    private class AlbumScanListener implements ImageScanner.ScanListener {
        private LoadingDialog loadingDialog = null;

        @Override
        public void onScanStart() {
            this.loadingDialog = new LoadingDialog(PickLocalImageDialog.this.getContext());
            this.loadingDialog.show();
        }

        @Override
        public void onScanFinished(ArrayList<PhotoAlbum> albums) {
            this.loadingDialog.dismiss();
            PickLocalImageDialog.this.albumList = albums;
            // With albums found, the first album is titled, marked chosen and shown, which matches
            // the chosen state the album chooser receives through albumList.
            if(!ListUtils.isEmpty(albums)) {
                PickLocalImageDialog.this.setAlbumTitle(albums.get(0).name);
                albums.get(0).isChosen = true;
                PickLocalImageDialog.this.imageAdapter.setData(albums.get(0).photoList);
            }
            else {
                ToastUtils.show("不能读取本机相册");
                // Fall back to a single empty album so the grid and the album chooser still work
                PickLocalImageDialog.this.albumList = new ArrayList<>();
                PhotoAlbum album = new PhotoAlbum(AppContext.getString(R.string.userhome_allphotos));
                PickLocalImageDialog.this.albumList.add(0, album);
                PickLocalImageDialog.this.imageAdapter.setData(PickLocalImageDialog.this.albumList.get(0).photoList);
            }
        }
    }

    /**
     * Shared by the grid and by both scan completion and onAlbumChosen, which replace its data
     * rather than the adapter.
     */
    private CommonAdapter<PhotoInfo> imageAdapter;
    private ArrayList<PhotoInfo> photoList;
    /**
     * Set only when the scan finishes; the album chooser receives this list as it is.
     */
    private ArrayList<PhotoAlbum> albumList;
    private GridView gridView;
    private ImageScanner imageScanner;
    /**
     * Defaults to 1001 and is read only at tap time, so setRequestType may be called after
     * construction. 2035 means camera or crop type 3, 2036 means posting the path directly, and
     * any other value means gallery or crop type 1.
     */
    private int requestType;
    private TextView titleView;
    private ImageButton backButton;

    public PickLocalImageDialog(Activity activity) {
        super(activity, R.style.BottomShowDialog);
        this.requestType = 1001;
        this.initDialogState(activity);
        this.initViews(activity);
        // Order matters: initViews must run before the scan so the listener finds titleView and
        // imageAdapter already created.
        this.startScan();
    }

    private void initDialogState(Activity activity) {
        // DialogStack is static state shared with CropBaseView.finishWithResult, which dismisses
        // every dialog on the stack. A new stack replaces any earlier one, so this dialog starts
        // as its only entry.
        DialogStack.ownerActivity = activity;
        this.setOwnerActivity(activity);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        DialogStack.stack = new Stack<Dialog>();
        DialogStack.stack.push(this);
    }

    private void initViews(Activity activity) {
        this.setContentView(R.layout.dialog_pickimage);
        this.backButton = (ImageButton) this.findViewById(R.id.back);
        this.backButton.setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(io.rong.imkit.R.id.title);
        this.titleView.setOnClickListener(this);
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pic_arrow_up, 0);
        this.setAlbumTitle("所有图片");
        this.gridView = (GridView) this.findViewById(R.id.grid);
        this.gridView.setOnItemClickListener(this);
        // Thumbnail size is static on ImgThumbnailCell and must be set before the adapter builds
        // cells. It reads the ownerActivity that initDialogState stored, so that call has to come
        // first. Cells are square.
        ImgThumbnailCell.thumbnailWidth = PickLocalImageDialog.getThumbWidth(DialogStack.ownerActivity);
        ImgThumbnailCell.thumbnailHeight = ImgThumbnailCell.thumbnailWidth;
        this.imageAdapter = new CommonAdapter<>(ImgThumbnailCell.class);
        this.gridView.setAdapter(this.imageAdapter);
        // An empty list keeps the grid blank until the scan delivers albums.
        this.photoList = new ArrayList<>();
        this.imageAdapter.setData(this.photoList);
    }

    private void setAlbumTitle(String title) {
        this.titleView.setText(title);
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    private void startScan() {
        this.imageScanner = new ImageScanner(this.getContext());
        this.imageScanner.scan(new AlbumScanListener());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            this.dismiss();
        }
        else if (id == io.rong.imkit.R.id.title) {
            ChoosePhotoAlbumChooseDialog dialog = new ChoosePhotoAlbumChooseDialog(this.getOwnerActivity(), this.albumList);
            dialog.setOnPhotoAlbumChosenListener(this);
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal, including back, a camera or gallery start and a direct pick, also
        // releases the PhotoPickerManager singleton.
        PhotoPickerManager.getInstance().release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoInfo item = this.imageAdapter.getItem(position);
        // The take-picture cell closes the picker before leaving. The camera is used only for
        // 2035, and the gallery is always started with 1001 whatever the current type.
        if (item.isTakePicture) {
            this.dismiss();
            if (this.requestType == 2035) {
                PhotoPickUtil.startCamera(this.getOwnerActivity(), this.requestType);
            }
            else {
                PhotoPickUtil.startGallery(this.getOwnerActivity(), 1001);
            }
        }
        else if(this.requestType == 2036) {
            if(new File(item.path).exists()) {
                EventBus.getDefault().post(new PhotoPickEvent(item.path, this.requestType));
                this.dismiss();
                return;
            }

            ToastUtils.show(AppContext.getString(R.string.userhome_pic_noexsists));
        }
        else if ((new File(item.path)).exists()) {
            if (this.requestType == 2035) {
                CropLauncher.launch(this.getContext(), new File(item.path), 3);
            }
            else {
                CropLauncher.launch(this.getContext(), new File(item.path), 1);
            }
        }
        else {
            ToastUtils.show(AppContext.getString(R.string.userhome_pic_noexsists));
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Setting any dismiss listener empties the shared stack, so after this call
        // finishWithResult no longer dismisses this dialog through it.
        DialogStack.stack.clear();
        DialogStack.ownerActivity = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DialogStack.stack.clear();
        DialogStack.ownerActivity = null;
    }

    @Override
    public void onAlbumChosen(PhotoAlbum photoAlbum) {
        this.titleView.setText(photoAlbum.name);
        this.imageAdapter.setData(photoAlbum.photoList);
    }

    // Width of one cell in a four-column grid with three gaps of four density units
    public static int getThumbWidth(Context context) {
        int screenMargin = (int) context.getResources().getDisplayMetrics().density;
        // Margin is density truncated to an int. For example, density 3.0 and width 1080 give
        // (1080 − 3·4·3) / 4 = (1080 − 36) / 4 = 261 pixels, and density 2.75 truncates to 2.
        return (context.getResources().getDisplayMetrics().widthPixels - screenMargin * 4 * 3) / 4;
    }
}

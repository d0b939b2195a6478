/*
 * Dialog that shows scanned photo albums in a four-column grid and sends each tap either to the
 * camera or to a crop or pick step. The constructor records the owner activity in PickerState,
 * starts a new dialog stack holding this dialog, builds the grid with an empty list and starts an
 * ImageScanner. When ScanCallback.onScanned delivers albums, the first album fills the grid and
 * its name becomes the title. Tapping the title opens ChoosePhotoAlbumChooseDialog, whose onChosen
 * swaps the grid's data. The pickType set through setPickType decides which camera or
 * LocalImagePicker call a tap makes. Setting a dismiss listener or detaching from the window
 * clears PickerState.
 */
package com.ralmevia.queen.pick_local_img;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralmevia.common.ui.listview.adapter.CommonAdapter;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.util.LocalImagePicker;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class PickLocalImageDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, ChoosePhotoAlbumChooseDialog.OnPhotoAlbumChosenListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "PickLocalImageDialog";
    private QueenTitleBar titleBar;
    private TextView titleText;
    private GridView gridView;
    /**
     * Its data is replaced whenever an album is shown, so the grid always lists the album set most
     * recently.
     */
    private CommonAdapter<PhotoInfo> adapter;
    /**
     * Placeholder data shown until the scan delivers albums.
     */
    private ArrayList<PhotoInfo> photoInfos;
    /**
     * Album list from the scan; null until onScanned runs.
     */
    private ArrayList<PhotoAlbum> albums;
    private ImageScanner scanner;
    /**
     * Selects the action taken by a tap in onItemClick. 1001 is also the camera request code used
     * for any type without its own branch.
     */
    private int pickType = 1001;

    /**
     * Order matters. setupOwner runs first because initViews reads PickerState.ownerActivity for
     * the thumbnail size. initViews must run before initScanner because the scan callback writes
     * into adapter and titleText.
     */
    public PickLocalImageDialog(Activity ownerActivity) {
        super(ownerActivity, R.style.BottomShowDialog);
        setupOwner(ownerActivity);
        initViews(ownerActivity);
        initScanner();
    }

    private void setupOwner(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1995, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        // Static shared state: the new stack replaces any stack from an earlier picker, and this
        // dialog sits at its bottom.
        PickerState.ownerActivity = activity;
        setOwnerActivity(activity);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        PickerState.dialogStack = new Stack<>();
        PickerState.dialogStack.push(this);
    }

    private void initViews(Activity ownerActivity) {
        if (PatchProxy.proxy(new Object[]{ownerActivity}, this, changeQuickRedirect, false, 1996, new Class[]{Activity.class}, Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.dialog_pickimage);
        titleBar = findViewById(com.wellara.assassin.R.id.title_bar);
        findViewById(R.id.page_back).setOnClickListener(this);
        titleText = findViewById(R.id.page_title);
        titleText.setOnClickListener(this);
        // Puts the arrow drawable beside the title; tapping the title opens the album chooser in
        // onClick.
        titleBar.setTitleDrawable(0, R.drawable.pic_down_arrow);
        setTitleText("所有图片");

        gridView = findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        // Cells are square. Both dimensions are static, so every ImgThumbnailCell uses this one
        // size.
        ImgThumbnailCell.thumbWidth = ImgThumbnailCell.thumbHeight = getThumbnailWidth(PickerState.ownerActivity);
        adapter = new CommonAdapter<>(ImgThumbnailCell.class);
        gridView.setAdapter(adapter);
        photoInfos = new ArrayList<>();
        adapter.setData(photoInfos);
    }

    private void setTitleText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1997, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        titleText.setText(title);
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    @Deprecated
    public void setLegacyFlag(boolean flag) {
    }

    /**
     * Links the scanner to the dialog: it shows a LoadingDialog when the scan starts, then
     * dismisses it and loads the first album when results arrive.
     */
    private class ScanCallback implements ImageScanner.ScanCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LoadingDialog loadingDialog = null;

        @Override
        public void onScanStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2007, new Class[0], Void.class).isSupported) {
                return;
            }
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
        }

        @Override
        public void onScanned(ArrayList<PhotoAlbum> photoAlbums) {
            if (PatchProxy.proxy(new Object[]{photoAlbums}, this, changeQuickRedirect, false, 2008, new Class[]{ArrayList.class}, Void.class).isSupported) {
                return;
            }
            // loadingDialog is created in onScanStart, so this relies on onScanStart being called
            // before onScanned.
            loadingDialog.dismiss();
            albums = photoAlbums;
            if (!CollectionUtils.isEmpty(albums)) {
                setTitleText(albums.get(0).name);
                // Marks the first album as chosen. The album chooser later receives this same
                // list.
                albums.get(0).isChosen = true;
                adapter.setData(albums.get(0).photoList);
            } else {
                // With no albums, a toast is shown and a single empty album is created, so the
                // grid and the album chooser still have a list to work with.
                ToastUtils.showToast("不能读取本机相册");
                albums = new ArrayList<>();
                PhotoAlbum photoAlbum = new PhotoAlbum("所有照片");
                albums.add(0, photoAlbum);
                adapter.setData(albums.get(0).photoList);
            }
        }
    }

    private void initScanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1998, new Class[0], Void.class).isSupported) {
            return;
        }
        scanner = new ImageScanner(getContext());
        scanner.scan(new ScanCallback());
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1999, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.page_back) {
            dismiss();
        } else if (id == R.id.page_title) {
            // Passes the albums list itself, not a copy. This dialog is the listener, so the
            // user's choice comes back through onChosen.
            ChoosePhotoAlbumChooseDialog dialog = new ChoosePhotoAlbumChooseDialog(getOwnerActivity(), albums);
            dialog.setOnPhotoAlbumChosenListener(this);
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0], Void.class).isSupported) {
            return;
        }
        super.dismiss();

    }

    /**
     * A cell with isTakePicture set closes this dialog and opens the camera. Types 2035, 2036 and
     * 2037 use startCameraForResult, type 4 uses startCamera with 4, and any other type uses
     * startCamera with request code 1001. Other cells open the file at photoInfo.path. Types 2036
     * to 2038 crop with op 5, type 4 goes to showImagePickDialog, and the rest crop with op 3.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 2001, new Class[]{AdapterView.class, View.class, Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        PhotoInfo photoInfo = adapter.getItem(position);
        if (photoInfo.isTakePicture) {
            dismiss();
            if (pickType == 2035) {
                ImagePickerUtils.startCameraForResult(getOwnerActivity(), pickType);
            } else if (pickType == 2036) {
                ImagePickerUtils.startCameraForResult(getOwnerActivity(), pickType);
            } else if (pickType == 2037) {
                ImagePickerUtils.startCameraForResult(getOwnerActivity(), pickType);
            } else if (pickType == 4) {
                ImagePickerUtils.startCamera(getOwnerActivity(), pickType);
            } else {
                ImagePickerUtils.startCamera(getOwnerActivity(), 1001);
            }
        } else {
            // Checked at tap time because the file can disappear after the scan; a missing file
            // only shows a toast and the dialog stays open.
            File file = new File(photoInfo.path);
            if (!file.exists()) {
                ToastUtils.showToast("图片不存在");
                return;
            } else {
                if (pickType == 2036) {
                    LocalImagePicker.showCropDialog(getContext(), file, 5, pickType);
                } else if (pickType == 2037) {
                    LocalImagePicker.showCropDialog(getContext(), file, 5, pickType);
                } else if (pickType == 2038) {
                    LocalImagePicker.showCropDialog(getContext(), file, 5, pickType);
                } else if (pickType == 4) {
                    LocalImagePicker.showImagePickDialog(getContext(), photoInfo.path, 4);
                } else {
                    LocalImagePicker.showCropDialog(getContext(), file, 3, pickType);
                }
            }

        }
    }

    /**
     * Registering a listener also clears the dialog stack and the owner activity. Calling this
     * right after construction therefore empties the stack that setupOwner set up.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 2002, new Class[]{OnDismissListener.class}, Void.class).isSupported) {
            return;
        }
        super.setOnDismissListener(listener);
        PickerState.dialogStack.clear();
        PickerState.ownerActivity = null;
    }

    /**
     * Runs when the dialog's window is removed, for example on dismiss. Clearing PickerState here
     * keeps the static fields from holding the activity and dialogs afterwards.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2003, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        PickerState.dialogStack.clear();
        PickerState.ownerActivity = null;
    }

    @Override
    public void onChosen(PhotoAlbum photoAlbum) {
        if (PatchProxy.proxy(new Object[]{photoAlbum}, this, changeQuickRedirect, false, 2004, new Class[]{PhotoAlbum.class}, Void.class).isSupported) {
            return;
        }
        // Called back by the album chooser. Only the title and grid data change; the albums'
        // isChosen flags are left as they are.
        titleText.setText(photoAlbum.name);
        adapter.setData(photoAlbum.photoList);
    }

    /**
     * 图片缩略图宽高
     */
    public static int getThumbnailWidth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2005, new Class[]{Context.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        int thumbnailSize;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Density is truncated to whole pixels; for example, 2.75 becomes 2.
        int spacing = (int) context.getResources().getDisplayMetrics().density; // for margin between cells
        int columns = 4;
        // Subtracts spacing*(columns-1)*columns from the screen width, then divides by the column
        // count. Example: a 1080 px screen at density 3 gives (1080 - 3*3*4)/4 = 261 px. Integer
        // division drops any remainder.
        thumbnailSize = (screenWidth - spacing * (columns - 1) * columns) / columns;
        return thumbnailSize;
    }
}

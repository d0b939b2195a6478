/*
 * Edits the user's profile photo grid: photos can be added by camera or gallery, replaced, deleted
 * and reordered by dragging, then saved. The starting photos come in the "list_photo" extra. Each
 * picked image arrives as a PhotoPickEvent, is placed in the adapter either at pendingIndex or
 * appended, and is uploaded at once through the presenter. Saving waits until the adapter reports
 * that every tile has a URL, using the pendingUpload flag and the onPhotoUploaded callback, and
 * then calls presenter.savePictures. The returnResult callback sends the final list back under the
 * same "list_photo" key and closes the screen.
 */
package com.wellara.assassin.profile.activity;

import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.ralmevia.common.network.Network;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.im.weiget.dialog.BottomDialog;
import com.wellara.assassin.permission.AssassinPermission;
import com.wellara.assassin.profile.contract.PhotoView;
import com.wellara.assassin.profile.adapter.EditDragCallback;
import com.wellara.assassin.profile.adapter.EditPictureDecoration;
import com.wellara.assassin.profile.adapter.EditPicturesAdapter;
import com.wellara.assassin.profile.model.HomePageInfoModel;
import com.wellara.assassin.profile.model.PictureInkeHolderModel;
import com.wellara.assassin.profile.presenter.PhotoPresenter;
import com.wellara.photopicker.event.PhotoPickEvent;
import com.wellara.photopicker.dialog.PickLocalImageDialog;
import com.wellara.photopicker.util.PhotoPickUtil;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.base.ui.recycleview.helper.OnItemClickListener;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑照片
 */
public class EditPicturesActivity extends BaseActivity implements AssassinPermission.PermissionCallbacks, PhotoView.Callback {

    private RecyclerView recyclerView;
    private EditPicturesAdapter adapter;
    private PhotoPresenter presenter;
    /**
     * Incoming photo list, used only to fill the adapter in initData.
     */
    private List<HomePageInfoModel.PhotoModel> photos;
    /**
     * Grid position that the next picked image replaces; -1 means append. It is set from the
     * dialog choice and consumed by the next accepted PhotoPickEvent.
     */
    private int pendingIndex = -1;
    /**
     * Set when save is pressed while uploads are still running; onPhotoUploaded checks it so the
     * save finishes when the last upload completes.
     */
    private boolean pendingUpload;

    protected void initViews() {
        initTitleBarView();
        mNavigationBarView.setBack(R.drawable.login_top_back);
        mNavigationBarView.setBgColor(getResources().getColor(R.color.color_49C3FF));
        mNavigationBarView.setTitle(getResources().getString(R.string.editpictures_common_title));
        mNavigationBarView.setRightText(getResources().getString(R.string.edit_profile_save), 0);
        // The right-hand "save" text in the title bar starts the save flow.
        mNavigationBarView.setRightClickListener(v -> onSaveClick());
        // Registers for PhotoPickEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findViewById(R.id.editpictures_activity_recyclerview);
        // Grid of 4 columns.
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(this, 4);
        layoutManager.setOrientation(SafeGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        recyclerView.addItemDecoration(new EditPictureDecoration(DensityUtils.dp2px(this, 10.0F)));
        adapter = new EditPicturesAdapter(this, 4);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder baseRecycleViewHolder, int position) {
                // The add tile carries the string "add_pictures" as its data; tapping it offers
                // only camera and gallery, while any photo tile also offers delete.
                Object obj = ((ListItem) adapter.getItem(position)).getData();
                if ("add_pictures".equals(obj)) {
                    showPhotoOptions(false, position);
                } else {
                    showPhotoOptions(true, position);
                }
            }
        });
        EditDragCallback editDragCallback = new EditDragCallback(adapter);
        // Dragging tiles reorders them through the callback acting on the adapter.
        new ItemTouchHelper(editDragCallback).attachToRecyclerView(recyclerView);
    }

    protected void initData() {
        photos = (List) getIntent().getSerializableExtra("list_photo");
        presenter = new PhotoPresenter(this);
        if (!ListUtils.isEmpty(photos)) {
            for (int i = 0; i < photos.size(); i++) {
                // Each photo's url is passed as both constructor arguments.
                adapter.addItem(new PictureInkeHolderModel(photos.get(i).url, photos.get(i).url));
            }
        }

        // The add tile is appended unless exactly six photos were passed; e.g. 3 photos give 3
        // photo tiles plus an add tile, while 6 give no add tile.
        if (ListUtils.isEmpty(photos) || photos.size() != 6) {
            adapter.addItem(new PictureInkeHolderModel("add_pictures"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoPickEvent event) {
        if (null != event && !TextUtils.isEmpty(event.path)) {
            // 2036 is also the type set on the gallery dialog and passed with camera captures, so
            // picks from both sources are handled here.
            if (event.type == 2036) {
                // These checks return before the adapter is touched, so no tile is placed when
                // offline or when the file is gone.
                if (!Network.isConnected(this)) {
                    ToastUtils.show(AppContext.getString(R.string.global_default_network_error));
                    return;
                }
                if (!new File(event.path).exists()) {
                    ToastUtils.show(AppContext.getString(R.string.userhome_pic_noexsists));
                    return;
                }

                PictureInkeHolderModel holderModel = null;
                if (this.pendingIndex != -1) {
                    holderModel = adapter.replacePicture(pendingIndex, event.path);
                    // Reset so that a later pick appends unless the dialog sets a position again.
                    pendingIndex = -1;
                } else {
                    holderModel = adapter.addPicture(event.path);
                }
                // Each placed tile is uploaded straight away; completion comes back through
                // onPhotoUploaded.
                presenter.uploadPicture(holderModel);
            }
        }
    }

    private void showPhotoOptions(boolean isHasPhoto, int position) {

        List<BottomDialog.DialogItem> dialogItemList = new ArrayList<>();
        BottomDialog.DialogItem takePhoto = new BottomDialog.DialogItem(R.string.take_photo_title, 0, R.drawable.bottom_dialog_camera);
        dialogItemList.add(takePhoto);
        BottomDialog.DialogItem selectFromGalley = new BottomDialog.DialogItem(R.string.select_from_galley_title, 0, R.drawable.bottom_dialog_gally);
        dialogItemList.add(selectFromGalley);
        // Delete is offered only on tiles that already hold a photo.
        if (isHasPhoto) {
            BottomDialog.DialogItem deletePhoto = new BottomDialog.DialogItem(R.string.record_edit_remove, R.color.color_FF0524);
            dialogItemList.add(deletePhoto);
        }
        new BottomDialog(this).setCancelTextColor(R.color.color_FF007AFF).setDividerColor(R.color.color_C74D4D4D).addItems(dialogItemList, new BottomDialog.ItemClickListener() {
            @Override
            public void onItemClick(BottomDialog.DialogItem item) {
                switch (item.title) {
                    case R.string.take_photo_title: // 拍照
                        // On a photo tile, camera or gallery replaces that photo; on the add tile,
                        // the new one is appended.
                        pendingIndex = isHasPhoto ? position : -1;
                        presenter.takePhoto(EditPicturesActivity.this);
                        break;
                    case R.string.select_from_galley_title: // 从相册选择
                        pendingIndex = isHasPhoto ? position : -1;
                        pickLocalImage();
                        break;
                    case R.string.record_edit_remove: // 删除
                        // Removal only changes the adapter; nothing is uploaded.
                        adapter.removePicture(position);
                        break;
                }
            }
        }).show();
    }

    private void pickLocalImage() {
        // Without the permissions, they are requested with code 1002, and onPermissionsGranted
        // calls this method again once they are granted.
        if (!AssassinPermission.hasPermissions(PhotoPickUtil.PERMISSIONS)) {
            AssassinPermission.requestPermissions(this, getResources().getString(R.string
                    .edit_profile_permission), 1002, PhotoPickUtil.PERMISSIONS);
        } else {
            PickLocalImageDialog dialog = new PickLocalImageDialog(this);
            dialog.setRequestType(2036);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2036: // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    // The captured file is handed to PhotoPickUtil with type 2036, the type
                    // onEventMainThread accepts.
                    if (PhotoPickUtil.getCapturedPhoto() != null) {
                        PhotoPickUtil.handleCapturedPhoto(this, PhotoPickUtil.getCapturedPhoto(), new Handler
                                (Looper.getMainLooper()), 2036);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // presenter is created in initData, and this check covers an activity destroyed before
        // that ran.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Acts only when every PhotoPickUtil permission is now held; 1001 retries the camera and
        // 1002 retries the gallery.
        if (AssassinPermission.hasPermissions(PhotoPickUtil.PERMISSIONS)) {
            if (requestCode == 1001) {
                presenter.takePhoto(this);
            } else if (requestCode == 1002) {
                pickLocalImage();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPhotoEvent(PhotoView.Event event) {

    }

    @Override
    public void onPhotoUploaded(PictureInkeHolderModel model) {
        // Uploads that finish when no save is pending do nothing; a pending save runs only once
        // every tile has a URL.
        if (adapter.hasAllUrls() && pendingUpload) {
            uploadPendingPhotos();
        }
    }

    @Override
    public void returnResult() {
        Intent intent = new Intent();
        // Sent back under the same key that initData read.
        intent.putExtra("list_photo", collectPhotos());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    private void onSaveClick() {
        // 上传
        if (ListUtils.isEmpty(adapter.getPictures())) {
            // With no pictures there is nothing to wait for, so the empty list is saved without
            // showing loading.
            uploadPendingPhotos();
        } else {
            showLoading();

            pendingUpload = true;
            // If the uploads have already finished, save now; otherwise onPhotoUploaded finishes
            // the save because pendingUpload is set.
            if (adapter.hasAllUrls()) {
                uploadPendingPhotos();
            }
        }
    }

    private void uploadPendingPhotos() {
        // Cleared first so that later upload callbacks do not save again.
        pendingUpload = false;
        presenter.savePictures(adapter.getPictures());
        // Hides the loading shown in onSaveClick as soon as the save is requested.
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews must run first because initData fills the adapter that it creates.
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.editpictures_activity_layout;
    }

    private ArrayList<HomePageInfoModel.PhotoModel> collectPhotos() {
        ArrayList<HomePageInfoModel.PhotoModel> photoModels = new ArrayList<>();
        if (!ListUtils.isEmpty(adapter.getPictures())) {
            for (ListItem item : adapter.getPictures()) {
                // Only PictureInkeHolderModel items become photos, each built from its url.
                if (item instanceof PictureInkeHolderModel) {
                    photoModels.add(new HomePageInfoModel.PhotoModel(((PictureInkeHolderModel) item).url));
                }
            }
        }
        return photoModels;
    }
}

/*
 * Lets the user compose and publish a timeline post made of text plus images chosen from a
 * four-pick album grid, a full image selection screen or the camera. onCreate builds the views,
 * loads device images through a Handler into the grid, and attaches keyboard and panel switching
 * for the emoji panel. Selection state lives on the AlbumImageInfo objects that the album grid and
 * the horizontal selected-image strip share. The detail dialog, the selection screen, syncData and
 * drag-to-reorder all edit isSelected and the 1-based selectPosition, then resync the strip.
 * Publishing checks the text, then uploads the selected images one at a time through the
 * presenter, collecting each returned URL and size in order. It sends the post after the last
 * upload; results come back through dynamicResult or the upload callbacks.
 */
package com.ralmevia.queen.timeline.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.Network;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.base.dialog.LoadingDialog;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.base.widget.keyboard.util.KeyboardPanelSwitcher;
import com.ralmevia.queen.base.widget.keyboard.util.KeyboardShower;
import com.ralmevia.queen.base.widget.keyboard.widget.KPSwitchPanelLinearLayout;
import com.ralmevia.queen.emoji.emoji.EmojiIconView;
import com.ralmevia.queen.emoji.emoji.model.Emojicon;
import com.ralmevia.queen.pick_local_img.ImagePickerUtils;
import com.ralmevia.queen.pick_local_img.localImage.AlbumAdapter;
import com.ralmevia.queen.pick_local_img.localImage.AlbumFolder;
import com.ralmevia.queen.pick_local_img.localImage.AlbumImageInfo;
import com.ralmevia.queen.pick_local_img.localImage.ImageDetailDialog;
import com.ralmevia.queen.pick_local_img.localImage.ImageSelectActivity;
import com.ralmevia.queen.pick_local_img.localImage.LocalImageLoader;
import com.ralmevia.queen.timeline.adapter.DragItemCallBack;
import com.ralmevia.queen.timeline.adapter.DragListener;
import com.ralmevia.queen.timeline.adapter.SelectedImageAdapter;
import com.ralmevia.queen.timeline.TimelineContract;
import com.ralmevia.queen.timeline.entity.ImageEntity;
import com.ralmevia.queen.timeline.entity.TimelineContent;
import com.ralmevia.queen.timeline.presenter.ReleaseDynamicPresenterImpl;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.BitmapUtil2;
import com.ralmevia.queen.util.FileUtils2;
import com.ralmevia.queen.util.PermissionUtils;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.withdraw.GridSpacingItemDecoration;
import com.ralmevia.track.codegen.TrackBjFeedCreateClick;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.upload.UploadTask;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This one instance is the handler callback, click listener, permission callback, album, detail
 * and strip listener, and presenter view, so results from all of those parts arrive as methods on
 * it.
 */
public class ReleaseDynamicActivity extends BaseActivity
        implements Handler.Callback, View.OnClickListener, QueenPermission.PermissionCallbacks,
        AlbumAdapter.OnItemSelectListener, ImageDetailDialog.ConfirmCallback,
        SelectedImageAdapter.SelectedImageListener, TimelineContract.TimeLineDynamicView {

    private View rootView;
    private KPSwitchPanelLinearLayout panelRoot;
    private EditText contentEdit;
    private RecyclerView albumRecycler;
    private ImageView emojiButton;
    private ImageView albumButton;
    private EmojiIconView emojiView;
    private TextView countText;
    private AlbumAdapter albumAdapter;
    private ReleaseDynamicPresenterImpl presenter;
    private LoadingDialog loadingDialog;
    private final int maxImageCount = 10;
    /**
     * Request code for ImageSelectActivity; onActivityResult uses it to tell that result apart
     * from the camera result, which uses 1001.
     */
    private final int imageSelectRequestCode = 1003;
    private ImageDetailDialog imageDetailDialog;
    private SelectedImageAdapter selectedImageAdapter;
    /**
     * Uploaded image entries, kept in the same order as the selected strip; cleared at each
     * publish attempt and filled by uploadPhotoSuccess.
     */
    private List<ImageEntity> uploadedImages = new ArrayList<>();
    /**
     * Index into the selected images of the upload in flight; reset to 0 per publish and advanced
     * only after a successful upload.
     */
    private int uploadIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_dynamic_main);
        // The presenter gets this activity as its view, so upload and publish results come back to
        // the callback methods further down.
        presenter = new ReleaseDynamicPresenterImpl();
        presenter.setActivity(this);
        initViews();
        // Must run after initViews, because it uses rootView, panelRoot and the buttons that
        // initViews assigns.
        setupStatusBar();
    }

    private void setupStatusBar() {
        // Whenever the soft keyboard appears, both toolbar buttons lose their selected state, so
        // neither panel is marked as open.
        KeyboardShower.attach(this, (ViewGroup) rootView, panelRoot, visible -> onKeyboardStateChanged(visible));

        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        emojiButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);

        // A visible panel marks the album button as selected; a hidden panel only clears the emoji
        // button.
        panelRoot.setOnKpPanelVisibleListener(visibility -> onPanelVisibleChanged(visibility));
    }

    private void onKeyboardStateChanged(boolean visible) {
        if (visible) {
            emojiButton.setSelected(false);
            albumButton.setSelected(false);
        }
    }

    private void onPanelVisibleChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            emojiButton.setSelected(false);
            albumButton.setSelected(true);
        } else {
            emojiButton.setSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Non-blank text or at least one image in the strip asks for confirmation first; text made
        // only of spaces counts as empty because of trim.
        if (contentEdit.getText().toString().trim().length() > 0
                || selectedImageAdapter.getItemCount() > 0) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.release_root);
        panelRoot = (KPSwitchPanelLinearLayout) findViewById(com.wellara.assassin.R.id.panel_root);
        QueenTitleBar titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.setBack(R.drawable.titlebar_close);
        titleBar.setTitle("发布", 0);
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.setRightTextColor(Color.parseColor("#27E3DD"));
        titleBar.setBackClickListener(view -> onBackClicked(view));
        titleBar.setRightClickListener(view -> onPublishClicked(view));

        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(new TextWatcher() {

            // 计数
            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // Shows the current length over 200, so 37 characters display as 37/200; the
                // watcher only displays the count and does not cap the input.
                countText.setText(s.length() + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        emojiButton = (ImageView) findViewById(R.id.release_dynamic_emoji);
        albumButton = (ImageView) findViewById(R.id.release_dynamic_album);

        ImageView cameraButton = (ImageView) findViewById(R.id.release_dynamic_camera);
        cameraButton.setOnClickListener(this);

        emojiView = (EmojiIconView) findViewById(R.id.img_wall_view);
        initEmojiView();
        countText = (TextView) findViewById(R.id.txt_left_count);
        albumRecycler = (RecyclerView) findViewById(R.id.album_recycler);
        RecyclerView selectedImage = (RecyclerView) findViewById(R.id.selected_image);
        selectedImageAdapter = new SelectedImageAdapter(this);
        selectedImageAdapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedImage.setLayoutManager(manager);
        selectedImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives the first strip item a 40-pixel left inset so it is not flush with the
                // screen edge.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 40;
                }
                if (parent.getChildAdapterPosition(view) == parent.getChildCount()) {
                    outRect.right = 10;
                }
            }
        });
        selectedImage.setAdapter(selectedImageAdapter);

        // Drag-to-reorder swaps the two entries in the strip's list and the matching 1-based
        // selectPosition values in the album list, so badge numbers follow the new order. For
        // example, a move from 0 to 2 turns badge 1 into 3 and badge 3 into 1.
        ItemTouchHelper.Callback callback = new DragItemCallBack(this, new DragListener() {
            @Override
            public void onItemMoved(int from, int to) {
                Collections.swap(selectedImageAdapter.getSelectedImages(), from, to);
                for (AlbumImageInfo info : albumAdapter.getImageList()) {
                    if (info.selectPosition == from + 1) info.selectPosition = to + 1;
                    else if (info.selectPosition == to + 1) info.selectPosition = from + 1;
                }
                // The whole grid is refreshed because badge numbers may change on items anywhere
                // in the list.
                albumAdapter.notifyDataSetChanged();
                selectedImageAdapter.notifyItemMoved(from, to);
            }

            @Override
            public void onItemReleased(RecyclerView.ViewHolder viewHolder) {

            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(selectedImage);

        // Four-column album grid with a selection limit of 4 and stable ids. Change animations are
        // turned off so that rebinding an item after a selection toggle does not cross-fade.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        albumRecycler.setLayoutManager(layoutManager);
        albumAdapter = new AlbumAdapter();
        albumAdapter.setSelectLimit(4);
        albumAdapter.setHasStableIds(true);
        albumAdapter.setRecyclerViewClickListener(this);
        albumRecycler.setAdapter(albumAdapter);
        albumRecycler.addItemDecoration(new GridSpacingItemDecoration(4, 2, false));
        if (albumRecycler.getItemAnimator() != null) {
            ((SimpleItemAnimator) albumRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The album load starts only after albumAdapter exists, because handleMessage writes the
        // loaded images into it.
        openLocalImagePicker();
    }

    private void onBackClicked(View v) {
        if (contentEdit.getText().toString().trim().length() > 0
                || selectedImageAdapter.getItemCount() > 0) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * Logs a tracking event, resets the upload state, then checks the input in order. Empty text
     * with no images, empty text with images, and fewer than 5 trimmed characters each show a
     * toast and stop. For example, "abcd" with no images stops at the third check.
     */
    private void onPublishClicked(View v) {
        TrackUtils.track(new TrackBjFeedCreateClick());
        String content = contentEdit.getText().toString().trim();
        uploadIndex = 0;
        uploadedImages.clear();
        if (content.length() == 0 && selectedImageAdapter.getItemCount() == 0) {
            ToastUtils.showToast("写下此刻的想法，才可点击发布");
        } else if (selectedImageAdapter.getItemCount() > 0 && content.length() == 0) {
            ToastUtils.showToast("填写文字后才可以发布哦");
        } else if (content.length() < 5) {
            ToastUtils.showToast("至少编写5个字才可发布哦");
        } else {
            // With no images the post is sent at once with the empty list; otherwise a loading
            // dialog is shown and the upload chain starts at index 0.
            if (selectedImageAdapter.getSelectedImages().size() == 0) {
                publishDynamic(content, uploadedImages);
            } else {
                showDialog("上传中...");
                uploadNextImage();
            }
        }
    }

    /**
     * When storage permissions are missing, they are requested with code 101 and loading waits
     * until onPermissionsGranted calls this method again. If the filter returns nothing to
     * request, loading goes ahead.
     */
    private void openLocalImagePicker() {
        if (!QueenPermission.hasPermissions(PermissionUtils.storagePermissions)) {
            String[] permission = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.storagePermissions);
            if (permission != null && permission.length > 0) {
                QueenPermission
                        .requestPermissions(this,
                                AppContextHolder.getString(R.string.apply_for_permission),
                                101,
                                permission);
                return;
            }
        }
        // The Handler is built on this activity's callback, so the loaded images arrive in
        // handleMessage; the 10 passed here matches the what value checked there.
        LocalImageLoader.loadLocalImages(this, new Handler(this), 10);
    }

    /**
     * Uploads the local file at uploadIndex, which must be below the selected count. The next call
     * comes from uploadPhotoSuccess, so uploads run one after another rather than in parallel.
     */
    private void uploadNextImage() {
        ImageUploadRequest request = new ImageUploadRequest(selectedImageAdapter.getSelectedImages().get(uploadIndex).image_url);
        presenter.uploadImage(request);
    }

    private void initEmojiView() {
        emojiView.setOnEmojiconBackspaceClickedListener(() -> onEmojiBackspace());
        emojiView.setOnEmojiconClickedListener(emojicon -> onEmojiSelected(emojicon));
    }

    private void onEmojiBackspace() {
        EmojiIconView.inputBackspace(contentEdit);
    }

    private void onEmojiSelected(Emojicon emojicon) {
        EmojiIconView.inputEmojicon(contentEdit, emojicon);
    }

    /**
     * Wraps the text and the collected image entries into a TimelineContent for the presenter;
     * success comes back in dynamicResult.
     */
    private void publishDynamic(String content, List<ImageEntity> uploadedImages) {
        TimelineContent timelineContent = new TimelineContent();
        timelineContent.text = content;
        timelineContent.images = uploadedImages;
        presenter.addDynamic(timelineContent);
    }

    /**
     * The left button keeps the user editing; the right button dismisses the dialog and closes the
     * screen, discarding the draft.
     */
    private void showExitConfirmDialog() {
        DialogTwoButton dlg = new DialogTwoButton(this);
        dlg.setContent("当前已编辑内容，退出将无法保存");
        dlg.setLeftText("继续编辑");
        dlg.setRightText("退出");
        dlg.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            @Override
            public void onLeftClick(DialogTwoButton dlg) {
                dlg.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton dlg) {
                dlg.dismiss();
                finish();
            }
        });
        dlg.show();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The result map carries a folder map and the full image list. A synthetic folder is added
        // under key 0 that stands for all loaded images, with the first image as thumbnail and the
        // total as count. It is added only when the folder map is not empty; an empty image list
        // leaves it with just its name.
        if (msg.what == 10 && msg.obj != null) {
            Map<String, Object> result = (Map<String, Object>) msg.obj;
            Map<Integer, AlbumFolder> folderMap = (Map<Integer, AlbumFolder>) result.get("album_folder");
            List<AlbumImageInfo> images = (ArrayList<AlbumImageInfo>) result.get("album_image");
            if (folderMap != null && !folderMap.isEmpty()) {
                AlbumFolder item = new AlbumFolder();
                if (images != null && !images.isEmpty()) {
                    item.thumbnailId = images.get(0).image_id;
                    item.path = images.get(0).image_url;
                    item.count = images.size();
                }
                item.name = "最近照片";
                folderMap.put(0, item);
            }
            // The grid shows the full image list, with no folder filter, whatever the folder map
            // holds.
            albumAdapter.filterByFolder(images, null);
            albumAdapter.setFolders(folderMap);
        }

        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // runs.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden with the edit field's window token after super.finish.
        KeyboardUtils.hideSoftInputFromBinder(this, contentEdit.getWindowToken());
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored.
        if (ClickUtils.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.release_dynamic_camera:
                openCamera();
                break;

            case R.id.release_dynamic_album:
                openImageSelect();
                break;

            case R.id.release_dynamic_emoji:
                // Toggles the emoji panel, using the emoji button's selected state to mean the
                // panel is showing. The album grid is hidden in both cases and the album button is
                // deselected first.
                albumButton.setSelected(false);
                boolean flag = emojiButton.isSelected();
                if (flag) {
                    panelRoot.setVisibility(View.GONE);
                    emojiView.setVisibility(View.GONE);
                    albumRecycler.setVisibility(View.GONE);
                    KeyboardPanelSwitcher.hidePanel(panelRoot, contentEdit);
                } else {
                    panelRoot.setVisibility(View.VISIBLE);
                    emojiView.setVisibility(View.VISIBLE);
                    albumRecycler.setVisibility(View.GONE);
                    KeyboardPanelSwitcher.showPanel(panelRoot, contentEdit);
                }
                emojiButton.setSelected(!flag);
                break;
        }
    }

    private void openImageSelect() {
        Intent mediaIntent = new Intent(this, ImageSelectActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current selected count as an extra, and shares the album image list and
        // folders through TimelineWeakCache under the keys that onActivityResult reads back.
        bundle.putInt("count", albumAdapter.getSelectedCount());
        TimelineWeakCache.getInstance().put("image_data",albumAdapter.getImageList());
        TimelineWeakCache.getInstance().put("album_list",albumAdapter.getFolders());
        mediaIntent.putExtras(bundle);
        startActivityForResult(mediaIntent, imageSelectRequestCode);
    }

    private void openCamera() {
        // Missing camera permissions are requested with code 100; onPermissionsGranted sends every
        // code other than 101 back here.
        if (!QueenPermission.checkPermissions(PermissionUtils.cameraPermissionList)) {
            String[] permission = PermissionUtils.filterUngrantedPermissions(this, PermissionUtils.cameraPermissionList);
            if (permission != null && permission.length > 0) {
                QueenPermission
                        .requestPermissions(this,
                                AppContextHolder.getString(R.string.apply_for_permission),
                                100,
                                permission);
                return;
            }
        }
        // The camera result comes back to onActivityResult with request code 1001.
        ImagePickerUtils.startCamera(this, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK selection result is ignored. Any other non-OK result with a stored capture Uri
        // deletes the pending capture, through the ContentResolver for a content Uri or by file
        // path otherwise.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == imageSelectRequestCode) return;
            if (ImagePickerUtils.getCaptureUri() != null) {
                if(TextUtils.equals(ImagePickerUtils.getCaptureUri().getScheme(), "content")) {
                    AppContextHolder.getAppContext().getContentResolver().delete(ImagePickerUtils.getCaptureUri(), null, null);
                } else {
                    FileUtils2.deleteFile(ImagePickerUtils.getImagePath());
                }
            }
            return;
        }
        if (requestCode == imageSelectRequestCode) {
            if (data == null) return;

            // On success, the strip and the grid are both reloaded from the list stored under
            // image_data, and the grid is filtered with folder 0. The selected count comes from
            // the returned extra and defaults to 0.
            selectedImageAdapter.setImages((List) TimelineWeakCache.getInstance().get("image_data"));
            albumAdapter.filterByFolder((List) TimelineWeakCache.getInstance().get("image_data"),0);
            albumAdapter.setSelectedCount(data.getIntExtra("count",0));
        } else if (requestCode == 1001) {
            addCapturedImage(ImagePickerUtils.getImagePath());
        }
    }

    /**
     * Stops without a toast on an empty path, and with a toast when there is no network or the
     * file is missing. Only a path that passes all three checks is added to the album grid.
     */
    private void addCapturedImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!Network.isNetWorkAvailable(this)) {
            ToastUtils.showToast(AppContextHolder.getString(R.string.network_no_avaliable_check));
            return;
        }
        if (!new File(path).exists()) {
            ToastUtils.showToast("图片不存在");
            return;
        }

        albumAdapter.addImage(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onItemClick(View view, int resPosition, AlbumImageInfo info, int listPosition) {
        showImageDetail(view, info);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void showImageDetail(View view, AlbumImageInfo info) {
        // Keeps one detail dialog at a time. Each new dialog holds the single tapped image, the
        // current selected count and the image's index in the album list, and reports the confirm
        // action back through ConfirmCallback.
        if (imageDetailDialog != null && imageDetailDialog.isShowing()) {
            imageDetailDialog.dismiss();
        }
        List<ImageDetailDialog.IScanImage> imgs = new ArrayList<>();
        ImageDetailDialog.ScanImage scanImage = new ImageDetailDialog.ScanImage(info.image_url, ".png", info.isSelected);
        imgs.add(scanImage);
        int[] locations = new int[2];
        view.getLocationInWindow(locations);
        imageDetailDialog = new ImageDetailDialog(this, imgs, scanImage, info);
        imageDetailDialog.setSelectedCount(albumAdapter.getSelectedCount());
        imageDetailDialog.setPosition(albumAdapter.getImageList().indexOf(info));
        imageDetailDialog.setDismissListener(this);
        imageDetailDialog.show();
    }

    @Override
    public void synSelectDataClick() {
        // The strip footer is hidden at 0 or 4 selected and shown for 1 to 3; then the whole album
        // list is handed to the strip.
        if (albumAdapter.getSelectedCount() == 4 || albumAdapter.getSelectedCount() == 0) {
            selectedImageAdapter.hideFooter();
        } else {
            selectedImageAdapter.showFooter();
        }
        selectedImageAdapter.setImages(albumAdapter.getImageList());
    }

    @Override
    public void syncData(AlbumImageInfo info) {
        // Acts only on a selected item: clears its flag, lowers the count by one, and renumbers
        // the remaining selections.
        if (info.isSelected == 1) {
            AlbumImageInfo itemToDeselect = albumAdapter.getImageList().get(albumAdapter.getImageList().indexOf(info));
            itemToDeselect.isSelected = 0;
            int newSelectedCount = albumAdapter.getSelectedCount() - 1;
            albumAdapter.setSelectedCount(newSelectedCount);
            decrementSelectPositions(albumAdapter.getImageList(), info);
            albumAdapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Closes the gap left by a removed pick. With badges 1 to 4 and badge 2 removed, 3 becomes 2
     * and 4 becomes 3. The removed item is skipped because its flag was already cleared.
     */
    private void decrementSelectPositions(List<AlbumImageInfo> images, AlbumImageInfo selectedTarget) {
        for (AlbumImageInfo image : images) {
            if (image.isSelected == 1) {
                if (selectedTarget.selectPosition < image.selectPosition) image.selectPosition -= 1;
            }
        }
    }

    @Override
    public void openImageDetails(View view, AlbumImageInfo info) {
        showImageDetail(view, info);
    }

    @Override
    public void openImageSelectActivity(List<AlbumImageInfo> selectedImages) {
        openImageSelect();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 101 reloads the album; any other code goes back to the camera.
        if (requestCode == 101)
            openLocalImagePicker();
        else
            openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showToast("授权失败");
    }

    @Override
    public boolean needDispatch() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class's onDestroy.
        presenter.release();
    }

    @Override
    public void dynamicResult(@NotNull BaseEntity entity) {
        // Uses the application context for the toast because the activity finishes right after.
        ToastUtils.showActivityToast(getApplicationContext(), "发布成功");
        finish();
    }

    @Override
    public void confirmClickCallBack(boolean isCheck, int clickPostion, int lastSelectCount, AlbumImageInfo info) {
        // albumSelectLimit holds the current selected count. At 4, a check is refused with a toast
        // and an uncheck deselects. At 3, a check makes the fourth pick and updateSelectable then
        // refreshes which items can still be chosen. For example, with 3 selected, checking gives
        // the item badge 4 and a count of 4.
        int albumSelectLimit = albumAdapter.getSelectedCount();
        if (albumSelectLimit == 4) {
            if (isCheck) {
                ToastUtils.showToast("最多选择4张");
            } else {
                deselectImageAt(clickPostion, albumSelectLimit);
                albumAdapter.refreshSelectPositions();
                albumAdapter.notifyDataSetChanged();
            }
        } else {
            if (albumSelectLimit == 3) {
                if (isCheck) {
                    selectImageAt(clickPostion, albumSelectLimit);
                    albumAdapter.notifyDataSetChanged();
                    albumAdapter.updateSelectable(albumAdapter.getImageList());
                } else {
                    deselectImageAt(clickPostion, albumSelectLimit);
                    albumAdapter.refreshSelectPositions();
                    albumAdapter.notifyDataSetChanged();
                }
            } else {
                // Special case for the first grid item when nothing is selected: a check gives it
                // badge 1 and a count of 1, while an uncheck leaves the count at 0.
                if (albumSelectLimit == 0 && clickPostion == 0) {
                    if (isCheck) {
                        AlbumImageInfo itemToSelect = albumAdapter.getImageList().get(0);
                        itemToSelect.isSelected = 1;
                        itemToSelect.selectPosition = albumSelectLimit + 1;
                        int newSelectedCount = albumSelectLimit + 1;
                        albumAdapter.setSelectedCount(newSelectedCount);
                        albumAdapter.notifyItemChanged(clickPostion);
                    } else {
                        AlbumImageInfo itemToDeselect = albumAdapter.getImageList().get(0);
                        itemToDeselect.isSelected = 0;
                        albumAdapter.setSelectedCount(albumSelectLimit);
                        albumAdapter.refreshSelectPositions();
                        albumAdapter.notifyItemChanged(clickPostion);
                    }
                } else {
                    if (isCheck) {
                        selectImageAt(clickPostion, albumSelectLimit);
                        albumAdapter.notifyItemChanged(clickPostion);
                    } else {
                        deselectImageAt(clickPostion, albumSelectLimit);
                        albumAdapter.refreshSelectPositions();
                        albumAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Every branch ends by resyncing the strip and its footer with the grid's selection.
        synSelectDataClick();
    }

    /**
     * Marks the item whose list index equals position. Its badge becomes the old count plus one,
     * so new picks are numbered after the existing ones; with 2 selected, the item gets badge 3
     * and the count becomes 3. Matching uses indexOf, so it depends on AlbumImageInfo equality.
     */
    private void selectImageAt(int position, int selectedCount) {
        for (AlbumImageInfo item : albumAdapter.getImageList()) {
            if (albumAdapter.getImageList().indexOf(item) == position) {
                item.isSelected = 1;
                selectedCount += 1;
                item.selectPosition = selectedCount;
            }
        }
        albumAdapter.setSelectedCount(selectedCount);
    }

    /**
     * The count drops by one on every call; badge numbers are left for the caller's
     * refreshSelectPositions.
     */
    private void deselectImageAt(int position, int selectedCount) {
        for (AlbumImageInfo item : albumAdapter.getImageList()) {
            if (albumAdapter.getImageList().indexOf(item) == position) {
                item.isSelected = 0;
            }
        }
        albumAdapter.setSelectedCount(selectedCount - 1);
    }

    @Override
    public void uploadPhotoSuccess(@NotNull String uploadUrl) {
        // The size is read from the local file at uploadIndex before the index advances, so the
        // width and height belong to the image just uploaded.
        int[] size = BitmapUtil2.getImageSize(selectedImageAdapter.getSelectedImages().get(uploadIndex).image_url);
        ImageEntity result = new ImageEntity();
        result.url = uploadUrl;
        result.width = size[0];
        result.height = size[1];
        uploadIndex += 1;
        uploadedImages.add(result);
        // The chain continues until there is one entry per selected image; then the dialog closes
        // and the post is sent with the current trimmed text.
        if (uploadedImages.size() != selectedImageAdapter.getSelectedImages().size()) {
            uploadNextImage();
        } else {
            hideDialog();
            publishDynamic(contentEdit.getText().toString().trim(), uploadedImages);
        }
    }

    @Override
    public void uploadPhotoError(@NotNull UploadTask task, @NotNull String message, @NotNull Exception e) {
        // No further uploads follow; a new publish tap starts again from index 0 because
        // onPublishClicked resets the index and the list.
        ToastUtils.showToast(message);
        hideDialog();
    }

    public void showDialog(String msg) {
        // Dismisses any earlier loading dialog before showing the new one, so at most one stays on
        // screen.
        if (loadingDialog != null)
            loadingDialog.dismissSafely();
        loadingDialog = LoadingDialog.newInstance(msg);
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    public void hideDialog() {
        if (loadingDialog != null)
            loadingDialog.dismissSafely();
    }
}

/*
 * Shows a four-column grid of local images from data left in TimelineWeakCache under "image_data"
 * and "album_list", and lets the user filter by album folder and preview one image in
 * ImageDetailDialog. Grid taps arrive through onItemClick, which opens the preview. The preview's
 * confirm returns in confirmClickCallBack, which edits isSelected and selectPosition on the
 * AlbumImageInfo items, updates the adapter's count, and then refreshes the title bar through
 * synSelectDataClick. Folder choices from AlbumFolderFragment return in selectFolderById and
 * re-filter the same images list. The right title button finishes with the adapter's selected
 * count as the "count" extra.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.timeline.activity.TimelineWeakCache;
import com.ralmevia.queen.withdraw.GridSpacingItemDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageSelectActivity extends BaseActivity implements AlbumAdapter.OnItemSelectListener, AlbumFolderFragment.FolderSelectedListener, ImageDetailDialog.ConfirmCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Folder map keyed by id; it goes to the adapter and, cast to Serializable, to the folder
     * picker.
     */
    private Map<Integer, AlbumFolder> albums;
    /**
     * Full image list from the cache. markSelected and markUnselected treat positions as indexes
     * into it, and synSelectDataClick replaces it with the adapter's list.
     */
    private List<AlbumImageInfo> images;
    /**
     * Starting selected count from the "count" extra, or 0 when the extra is absent; it seeds the
     * adapter's count and the title text.
     */
    private int maxCount;
    private QueenTitleBar titleBar;
    private AlbumAdapter adapter;
    private ImageDetailDialog detailDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1955, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Either cache read may give null; the adapter is filled only when both are present, so
        // otherwise the grid stays empty.
        images = (List<AlbumImageInfo>) TimelineWeakCache.getInstance().get("image_data");
        albums = (Map<Integer, AlbumFolder>) TimelineWeakCache.getInstance().get("album_list");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                maxCount = bundle.getInt("count");

            }
        }
        setContentView(R.layout.image_select_activity_main);
        adapter = new AlbumAdapter();
        // This limit of 4 matches the select == 4 and select == 3 branches in
        // confirmClickCallBack.
        adapter.setSelectLimit(4);
        adapter.setSelectedCount(maxCount);
        adapter.setHasStableIds(true);
        adapter.setRecyclerViewClickListener(this);
        if (images != null && albums != null) {
            // Passes a null folder id here, whereas selectFolderById passes the chosen id.
            adapter.filterByFolder(images, null);
            adapter.setFolders(albums);
        }
        setupStatusBar();
    }

    /**
     * Sets up the grid and the title bar: four columns with a spacing decoration, plus the title,
     * back and right-text handlers. It needs setContentView and the adapter in place first.
     */
    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1956, new Class[0], Void.class).isSupported) {
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.select_image_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 2, false));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBack(R.drawable.titlebar_close);
        // The right text shows the count only when it is non-zero, through the
        // p_local_image_title_right format string.
        if (maxCount != 0) {
            titleBar.setRightText(String.format(getString(R.string.p_local_image_title_right), maxCount), 0);
        } else {
            titleBar.setRightText("", 0);
        }
        titleBar.setBgColor(getResources().getColor(R.color.white));
        titleBar.setRightTextColor(Color.parseColor(""));
        titleBar.setTitle("");
        titleBar.setTitleColor(Color.parseColor(""));
        titleBar.setTopBackground(0, R.drawable.image_select_top_bg);
        titleBar.setPageTitleListener(v -> {
            onTitleClick(v);
        });
        titleBar.setBackClickListener(v -> {
            onBackClick(v);
        });
        titleBar.setRightClickListener(v -> {
            onConfirmClick(v);
        });
    }

    /**
     * Opens the folder picker with the folder map and the current title. The tag lookup keeps a
     * second picker from being shown while one is already attached.
     */
    private void onTitleClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1966, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        String title = titleBar.getTitleView().getText().toString();
        AlbumFolderFragment folderFragment = new AlbumFolderFragment();
        folderFragment.setOnFolderSelectListener(ImageSelectActivity.this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("album_list", (Serializable) albums);
        bundle.putString("title", title);
        folderFragment.setArguments(bundle);
        if (getSupportFragmentManager().findFragmentByTag("album_select_folder") == null) {
            folderFragment.show(getSupportFragmentManager(), "album_select_folder");
        }
    }

    private void onBackClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1965, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        finish();
    }

    private void onConfirmClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1964, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("count", adapter.getSelectedCount());
        // Result code -1 is Activity.RESULT_OK; the result carries only the count, not the chosen
        // images.
        setResult(-1, intent);
        finish();
    }

    //点击图片，打开大图预览
    @Override
    public void onItemClick(View v, int position, AlbumImageInfo itemImageInfo, int oldPosition) {
        if (PatchProxy.proxy(new Object[]{v, new Integer(position), itemImageInfo, new Integer(oldPosition)}, this, changeQuickRedirect, false, 1957, new Class[]{View.class, Integer.class, AlbumImageInfo.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Long presses go to onItemLongClick, which does nothing.
        showImageDetail(v, itemImageInfo, position, oldPosition);
    }

    private void showImageDetail(View v, AlbumImageInfo imageInfo, int position, int oldPosition) {
        if (PatchProxy.proxy(new Object[]{v, imageInfo, new Integer(position), new Integer(oldPosition)}, this, changeQuickRedirect, false, 1958, new Class[]{View.class, AlbumImageInfo.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Dismisses any open preview first, so at most one exists.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        // The preview gets a one-item list holding this image, the fixed ".png" suffix, and the
        // item's own isSelected flag.
        ImageDetailDialog.ScanImage scanImage = new ImageDetailDialog.ScanImage(imageInfo.image_url,
                ".png", imageInfo.isSelected);
        List<ImageDetailDialog.IScanImage> scanImages = new ArrayList<>();
        scanImages.add(scanImage);

        int[] location = new int[2];
        v.getLocationInWindow(location);

        detailDialog = new ImageDetailDialog(this, scanImages, scanImage, imageInfo);
        detailDialog.setSelectedCount(adapter.getSelectedCount());
        // The position is the item's index in the adapter's current, possibly filtered, list.
        detailDialog.setPosition(adapter.getImageList().indexOf(imageInfo));
        detailDialog.setDismissListener(this);
        detailDialog.show();
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public void synSelectDataClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1959, new Class[0], Void.class).isSupported) {
            return;
        }
        // The title shows the count only when it is non-zero. Afterwards images points at the
        // adapter's list, so later index lookups in markSelected and markUnselected use that list.
        if (adapter.getSelectedCount() != 0) {
            titleBar.setRightText(String.format(getString(R.string.p_local_image_title_right), adapter.getSelectedCount()), 0);
            titleBar.setRightTextColor(Color.parseColor(""));
        } else {
            titleBar.setRightText("", 0);
            titleBar.setRightTextColor(Color.parseColor(""));
        }
        images = adapter.getImageList();
    }

    @Override
    public void selectFolderById(String fileName, Integer folderId) {
        if (PatchProxy.proxy(new Object[]{fileName, folderId}, this, changeQuickRedirect, false, 1960, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Trims the folder name for the title, then filters the images list by the folder id.
        titleBar.setTitle(fileName.trim());
        adapter.filterByFolder(images, folderId);
    }

    /**
     * Branches on the count before the change. At 4, a further select only shows a toast. At 3, a
     * select fills the last slot and updateSelectable lets the adapter refresh which cells can
     * still be picked. Every deselect renumbers through refreshSelectPositions and redraws the
     * whole grid.
     */
    @Override
    public void confirmClickCallBack(boolean isSelected, int position, int oldPosition, AlbumImageInfo imageInfo) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isSelected), new Integer(position), new Integer(oldPosition), imageInfo}, this, changeQuickRedirect, false, 1961, new Class[]{Boolean.class, Integer.class, Integer.class, AlbumImageInfo.class}, Void.class).isSupported) {
            return;
        }
        //大图页面确认后同步选中状态
        int select = adapter.getSelectedCount();
        if (select == 4) {
            if (isSelected) {
                ToastUtils.showToast("");
            } else {
                //选择了4张然后取消一张
                markUnselected(position, select);
                adapter.refreshSelectPositions();
                adapter.notifyDataSetChanged();
            }
        } else if (select == 3) {
            if (isSelected) {
                //选择了3张然后又选一张
                markSelected(position, select);
                adapter.notifyDataSetChanged();
                adapter.updateSelectable(adapter.getImageList());
            } else {
                //选择了3张然后取消一张
                markUnselected(position, select);
                adapter.refreshSelectPositions();
                adapter.notifyDataSetChanged();
            }
        } else if (select == 0 && position == 0) {
            if (isSelected) {
                AlbumImageInfo itemImageInfo = adapter.getImageList().get(0);
                itemImageInfo.isSelected = 1;
                itemImageInfo.selectPosition = ++select;
                adapter.setSelectedCount(select);
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(oldPosition);
            } else {
                AlbumImageInfo itemImageInfo = adapter.getImageList().get(0);
                itemImageInfo.isSelected = 0;
                adapter.setSelectedCount(select);
                adapter.refreshSelectPositions();
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(oldPosition);
            }
        } else {
            // Below three selected, a select redraws only the cells at position and oldPosition
            // instead of the whole grid.
            if (isSelected) {
                markSelected(position, select);
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(oldPosition);
            } else {
                //选择不到3张，取消一张
                markUnselected(position, select);
                adapter.refreshSelectPositions();
                adapter.notifyDataSetChanged();
            }
        }
        // Runs after every branch, including the toast-only one.
        synSelectDataClick();
    }

    /**
     * Marks each adapter item whose index in images equals position and gives it the next number.
     * For example, with select at 2 the item gets selectPosition 3 and the count becomes 3; if no
     * item matches, the count is stored unchanged.
     */
    private void markSelected(int position, int select) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(select)}, this, changeQuickRedirect, false, 1962, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        for (AlbumImageInfo info : adapter.getImageList()) {
            if (images.indexOf(info) == position) {
                info.isSelected = 1;
                info.selectPosition = ++select;
            }
        }
        adapter.setSelectedCount(select);
    }

    /**
     * Clears isSelected on matching items but leaves selectPosition as it is, so callers run
     * refreshSelectPositions afterwards to renumber. The count drops by one whether or not any
     * item matched; for example, 4 becomes 3.
     */
    private void markUnselected(int position, int select) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(select)}, this, changeQuickRedirect, false, 1963, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        for (AlbumImageInfo info : adapter.getImageList()) {
            if (images.indexOf(info) == position) {
                info.isSelected = 0;
            }
        }
        adapter.setSelectedCount(select - 1);
    }
}

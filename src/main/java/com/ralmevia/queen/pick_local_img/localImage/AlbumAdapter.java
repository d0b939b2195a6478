/*
 * Shows local album images in a RecyclerView with numbered multi-selection capped at selectLimit.
 * imageList holds every image and is filled only by filterByFolder with a null id or by addImage.
 * A non-null id copies the matching images into filteredImageList, and folderId then decides which
 * of the two lists getItemCount and bindImageHolder read. Taps on a thumbnail go to the listener
 * with the image's index in both lists; taps on the badge run toggleSelection, which updates
 * selectedCount, renumbers selectPosition values and chooses how much of the list to redraw. Set
 * the limit and the current count before the first bind, because updateSelectState compares them.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.util.BitmapUtil2;
import com.quavatro.ingkee.base.utils.android.ViewClickUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<AlbumImageInfo> imageList = new ArrayList<>();
    private List<AlbumImageInfo> filteredImageList = new ArrayList<>();
    private int selectedCount; // 当前已选择图片数量
    private int selectLimit; // 最大可选图片数量
    private OnItemSelectListener listener;
    /**
     * Null means no folder filter, so the adapter shows imageList; any other value means it shows
     * filteredImageList.
     */
    private Integer folderId;
    /**
     * Only stored by setFolders and handed back by getFolders; nothing else in this adapter reads
     * it.
     */
    private Map<Integer, AlbumFolder> albumFolders;

    /**
     * 将图片数据和图片文件夹接口回调反馈至呼叫方
     */
    public interface OnItemSelectListener {
        /**
         * position is the image's index in imageList and imageIndex its index in
         * filteredImageList; either is -1 when the image is not in that list.
         */
        void onItemClick(View view, int position, AlbumImageInfo imageInfo, int imageIndex);

        void onItemLongClick(View view, int position);

        /**
         * Called by addImage and by each accepted selection toggle, so the caller can resync its
         * own selected set.
         */
        void synSelectDataClick();
    }

    /**
     * 滑动相册列表时加载图片中的缓冲布局填充
     */
    class MyHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SimpleDraweeView imageView;
        private TextView selectNumView;
        private ImageView unselectView;
        private RelativeLayout selectStatusView;

        MyHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.album_image_view);
            selectNumView = itemView.findViewById(R.id.album_image_select_num);
            unselectView = itemView.findViewById(R.id.albumImage_unselect);
            selectStatusView = itemView.findViewById(R.id.select_status);
        }
    }

    /**
     * 注入新增列表数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((MyHolder) holder, position);
    }

    /**
     * 调用MyHolder的控件赋值
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setRecyclerViewClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    /**
     * 相册图片缓冲布局加载初始化
     */
    @NonNull
    public MyHolder createImageHolder(@NonNull ViewGroup parent, int viewType) {
        // When a hot patch is registered for this method, PatchProxy reports it supported and the
        // patch's result replaces the body below; the same guard opens most methods in these
        // files.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1967, new Class[]{ViewGroup.class, Integer.class}, MyHolder.class);
        if (patchResult.isSupported) {
            return (MyHolder) patchResult.result;
        }
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.release_dynamic_adapter_item, parent, false);

        return new MyHolder(view);
    }

    /**
     * 设置图片显示、选择状态及点击事件
     */
    public void bindImageHolder(@NonNull MyHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1968, new Class[]{MyHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        final AlbumImageInfo imageInfo;
        // Must read the same list that getItemCount counts, otherwise a position could run past
        // the end of the list.
        if (folderId == null) {
            imageInfo = imageList.get(holder.getAdapterPosition());
        } else {
            imageInfo = filteredImageList.get(holder.getAdapterPosition());
        }
        // 加载图片
        FrescoImageLoader.loadLocalFileIfChanged(holder.imageView, "file://" + imageInfo.image_url, ImageRequest.CacheChoice.DEFAULT);
        // 更新选择状态
        updateSelectState(holder, imageInfo);
        // 设置点击事件
        holder.imageView.setOnClickListener(v -> onImageClicked(holder, imageInfo, v));
        // Each bind replaces both click listeners, so in a recycled holder the lambdas capture the
        // image that is shown now.
        holder.selectStatusView.setOnClickListener(v -> onSelectClicked(holder, imageInfo, v));
    }

    /**
     * 点击图片事件，回调给监听者
     */
    private void onImageClicked(MyHolder holder, AlbumImageInfo imageInfo, View view) {
        if (PatchProxy.proxy(new Object[]{holder, imageInfo, view}, this, changeQuickRedirect, false, 1978, new Class[]{MyHolder.class, AlbumImageInfo.class, View.class}, Void.class).isSupported) {
            return;
        }
        // Taps that ViewClickUtils reports as a fast repeat are dropped.
        if (ViewClickUtils.isFastDoubleClick(view)) {
            return;
        }
        // Both indexes are looked up so the listener can map the tap to either list; a value of -1
        // means the image is absent from that list.
        int imageIndex = imageList.indexOf(imageInfo);
        int filteredIndex = filteredImageList.indexOf(imageInfo);

        dispatchItemClick(holder.imageView, imageInfo, imageIndex, filteredIndex);
    }

    /**
     * 选择完成相应选中状态改变
     */
    private void onSelectClicked(MyHolder holder, AlbumImageInfo imageInfo, View view) {
        if (PatchProxy.proxy(new Object[]{holder, imageInfo, view}, this, changeQuickRedirect, false, 1977, new Class[]{MyHolder.class, AlbumImageInfo.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (ViewClickUtils.isFastDoubleClick(view)) {
            return;
        }
        int imageIndex = imageList.indexOf(imageInfo);
        int filteredIndex = filteredImageList.indexOf(imageInfo);

        toggleSelection(holder, imageInfo, imageIndex, filteredIndex);
    }

    /**
     * 不同的选中状态下选择按钮背景图改变
     */
    private void updateSelectState(MyHolder holder, AlbumImageInfo imageInfo) {
        if (PatchProxy.proxy(new Object[]{holder, imageInfo}, this, changeQuickRedirect, false, 1969, new Class[]{MyHolder.class, AlbumImageInfo.class}, Void.class).isSupported) {
            return;
        }
        // Below the limit the grey-out overlay is hidden for every image, so stale selectAble
        // flags have no effect; only at the limit does selectAble decide whether the overlay
        // shows.
        if (selectedCount != selectLimit) {
            if (imageInfo.isSelected == 1) {
                // The badge shows the 1-based selection number, e.g. "3" for the third selected
                // image.
                holder.selectNumView.setText(String.valueOf(imageInfo.selectPosition));
                holder.selectNumView.setBackgroundResource(R.drawable.release_dynamic_image_select);
            } else {
                holder.selectNumView.setText("");
                holder.selectNumView.setBackgroundResource(R.drawable.release_dynamic_image_unselect);
            }
            holder.unselectView.setVisibility(View.GONE);
        } else {
            if (imageInfo.isSelected == 1) {
                holder.selectNumView.setText(String.valueOf(imageInfo.selectPosition));
                holder.selectNumView.setBackgroundResource(R.drawable.release_dynamic_image_select);
            } else {
                holder.selectNumView.setText("");
                holder.selectNumView.setBackgroundResource(R.drawable.release_dynamic_image_unselect);
            }
            if (imageInfo.selectAble == 1) {
                holder.unselectView.setVisibility(View.VISIBLE);
            } else {
                holder.unselectView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回列表数量
     */
    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1970, new Class[0], Integer.class);
        if (patchResult.isSupported) {
            return ((Number) patchResult.result).intValue();
        }
        // Counts the same list that bindImageHolder reads from.
        if (folderId != null) {
            return filteredImageList.size();
        }
        return imageList.size();
    }

    /**
     * 添加图片
     */
    public void addImage(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1971, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Index 0 of the result is used as the width and index 1 as the height.
        int[] size = BitmapUtil2.getImageSize(path);
        AlbumImageInfo imageInfo = new AlbumImageInfo();

        imageInfo.image_url = path;
        imageInfo.image_width = size[0];
        imageInfo.image_height = size[1];
        // Example with a limit of 9: with 9 already selected, the new photo is added unselected
        // and greyed out; with 3 selected, it is selected automatically with badge 4 and the count
        // becomes 4.
        if (selectedCount == selectLimit) {
            imageInfo.isSelected = 0;
            imageInfo.selectAble = 1;
        } else {
            imageInfo.isSelected = 1;
            imageInfo.selectPosition = ++selectedCount;
            imageInfo.selectAble = 0;
        }
        // Inserted at index 0 of imageList only, so it appears first in the unfiltered view;
        // filteredImageList is left as it was.
        imageList.add(0, imageInfo);
        notifyDataSetChanged();
        if (listener != null) {
            listener.synSelectDataClick();
        }
    }

    /**
     * 通过文件夹过滤图片，更新adapter中图片列表
     *
     * @param images  原始图片列表
     * @param eventId 文件夹id
     */
    public void filterByFolder(List<AlbumImageInfo> images, Integer eventId) {
        if (PatchProxy.proxy(new Object[]{images, eventId}, this, changeQuickRedirect, false, 1972, new Class[]{List.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        folderId = eventId;
        filteredImageList.clear();

        if (folderId != null) {
            // Id 0 takes every image in images; any other id keeps only the images whose folder_id
            // equals its int value.
            if (folderId == 0 && images != null) {
                filteredImageList.addAll(images);
            } else if (images != null) {
                for (AlbumImageInfo imageInfo : images) {
                    if (imageInfo.folder_id == folderId.intValue()) {
                        filteredImageList.add(imageInfo);
                    }
                }
            }
        } else {
            // Only a null id replaces imageList; filtering by a folder leaves the full list
            // untouched.
            imageList.clear();
            if (images != null) {
                imageList.addAll(images);
                filteredImageList.addAll(images);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置相册文件夹
     */
    public void setFolders(Map<Integer, AlbumFolder> folders) {
        albumFolders = folders;
    }

    /**
     * 图片选择状态切换
     */
    private void toggleSelection(MyHolder holder, AlbumImageInfo imageInfo, int index, int filteredindex) {
        if (PatchProxy.proxy(new Object[]{holder, imageInfo, new Integer(index), new Integer(filteredindex)}, this, changeQuickRedirect, false, 1973, new Class[]{MyHolder.class, AlbumImageInfo.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // On deselect the count drops and refreshSelectPositions renumbers the remaining picks, so
        // the badges stay 1..n without gaps. Example: deselecting badge 2 of 1, 2, 3 turns badge 3
        // into 2.
        if (imageInfo.isSelected == 1) {
            imageInfo.isSelected = 0;
            selectedCount--;
            refreshSelectPositions();
        } else {
            int maxCount = selectLimit;
            // At the limit a new pick is refused with a toast, and the method returns before any
            // redraw or listener callback.
            if (selectedCount == maxCount) {
                ToastUtils.showToast("一次只能上传" + maxCount + "张图片");
                return;
            }
            imageInfo.isSelected = 1;
            selectedCount++;
            imageInfo.selectPosition = selectedCount;
        }
        // Reaching the limit greys out every unselected image and redraws all rows. Dropping from
        // the limit to one below also redraws everything, because updateSelectState then hides all
        // overlays. Any other change redraws only the tapped image's rows. Example with a limit of
        // 9: the ninth pick goes through updateSelectable, and deselecting one of nine goes
        // through notifyDataSetChanged.
        if (selectedCount == selectLimit) {
            updateSelectable(imageList);
        } else if (selectedCount == selectLimit - 1 && imageInfo.isSelected == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(index);
            notifyItemChanged(filteredindex);
        }

        if (listener != null) {
            listener.synSelectDataClick();
        }
    }

    /**
     * 更新图片选中与待选中状态
     */
    public void updateSelectable(List<AlbumImageInfo> images) {
        // Sets selectAble to 1 for each unselected image and to 0 for each selected one, then
        // redraws the whole list.
        if (PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 1974, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        for (AlbumImageInfo imageInfo : images) {
            if (imageInfo.isSelected != 1) {
                imageInfo.selectAble = 1;
            } else {
                imageInfo.selectAble = 0;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 点击事件分发实现
     */
    private void dispatchItemClick(View view, AlbumImageInfo imageInfo, int index, int filteredIndex) {
        if (PatchProxy.proxy(new Object[]{view, imageInfo, new Integer(index), new Integer(filteredIndex)}, this, changeQuickRedirect, false, 1975, new Class[]{View.class, AlbumImageInfo.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(view, index, imageInfo, filteredIndex);
        }
    }

    /**
     * 更新图片列表的标准选择下标
     */
    public void refreshSelectPositions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1976, new Class[0], Void.class).isSupported) {
            return;
        }
        // Numbers the selected images 1, 2, 3… in imageList order, not in the order they were
        // picked. Each renumbered image is redrawn at its row in the list now shown, and skipped
        // when that list lacks it.
        int position = 0;
        for (AlbumImageInfo image : imageList) {
            if (image.isSelected == 1) {
                position++;
                image.selectPosition = position;
                int shown = folderId == null ? imageList.indexOf(image) : filteredImageList.indexOf(image);
                if (shown >= 0) {
                    notifyItemChanged(shown);
                }
            }
        }
    }

    /**
     * 获取图片列表
     */
    public List<AlbumImageInfo> getImageList() {
        return imageList;
    }

    /**
     * 获取文件夹列表
     */
    public Map<Integer, AlbumFolder> getFolders() {
        return albumFolders;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id moves with its row when addImage inserts at the
        // front.
        return position;
    }
}

/*
 * Lists album folders, each row showing a cover image and a "name count" label, and reports the
 * tapped folder together with its id. setFolders flattens a folder-id map into two parallel lists,
 * folders and folderIds, that line up by index, so row N shows folders[N] and reports
 * folderIds[N]. Rows follow the map's own iteration order. A tap on a row hands its holder, folder
 * and id to the OnFolderSelectListener, if one is set.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文件夹列表渲染适配器
 */
public class AlbumFolderAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<AlbumFolder> folders = new ArrayList<>();
    /**
     * Same size and order as folders; index i holds the map key of folders.get(i).
     */
    private List<Integer> folderIds = new ArrayList<>();
    private OnFolderSelectListener listener;

    /**
     * 文件夹点击选择事件接口回调
     */
    public interface OnFolderSelectListener {
        void onFolderSelected(AlbumFolderAdapter.MyHolder holder, AlbumFolder folder, Integer folderId);
    }

    /**
     * 滑动时列表中文件夹填充
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SimpleDraweeView imageView;
        private TextView nameView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_album);
            nameView = itemView.findViewById(R.id.txt_album_name);
        }
    }

    /**
     * 注入文件夹列表
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFolderHolder((MyHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFolderHolder(parent, viewType);
    }

    /**
     * 设置接口回调
     */
    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 创建文件夹列表项
     */
    @NonNull
    public MyHolder createFolderHolder(@NonNull ViewGroup parent, int viewType) {
        // A registered hot patch replaces this method when PatchProxy reports it supported.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1979, new Class[]{ViewGroup.class, Integer.class}, MyHolder.class);
        if (patchResult.isSupported) {
            return (MyHolder) patchResult.result;
        }
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_folder_item, parent, false);

        return new MyHolder(view);
    }

    /**
     * 渲染文件夹绑定和点击
     */
    @SuppressLint("DefaultLocale")
    public void bindFolderHolder(@NonNull MyHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1980, new Class[]{MyHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Both lists are read at the same position, which keeps each folder paired with its id.
        AlbumFolder folder = folders.get(holder.getAdapterPosition());
        Integer folderId = folderIds.get(holder.getAdapterPosition());
        if (folder != null) {
            // 加载文件夹图片
            FrescoImageLoader.loadLocalFileIfChanged(holder.imageView, "file://" + folder.path, ImageRequest.CacheChoice.DEFAULT);
            // 显示文件夹名称以及文件夹下图片数量
            holder.nameView.setText(String.format("%1$s\t\t%2$d", folder.name, folder.count));
        }
        // The click listener is set even when the folder is null, and the lambda captures this
        // bind's folder and id.
        holder.itemView.setOnClickListener(v -> onFolderClicked(holder, folder, folderId, v));
    }

    /**
     * 文件夹点击事件回调
     */
    private void onFolderClicked(MyHolder holder, AlbumFolder folder, Integer folderId, View view) {
        if (PatchProxy.proxy(new Object[]{holder, folder, folderId, view}, this, changeQuickRedirect, false, 1983, new Class[]{MyHolder.class, AlbumFolder.class, Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onFolderSelected(holder, folder, folderId);
        }
    }

    /**
     * 返回文件夹数量
     */
    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1981, new Class[0], Integer.class);
        if (patchResult.isSupported) {
            return ((Number) patchResult.result).intValue();
        }
        return folders.size();
    }

    /**
     * 文件夹数据改变
     */
    public void setFolders(Map<Integer, AlbumFolder> folders) {
        if (PatchProxy.proxy(new Object[]{folders}, this, changeQuickRedirect, false, 1982, new Class[]{Map.class}, Void.class).isSupported) {
            return;
        }
        // Both lists are cleared together so their indexes stay aligned; a null map leaves the
        // list empty.
        this.folders.clear();
        folderIds.clear();
        if (folders != null) {
            for (Map.Entry<Integer, AlbumFolder> folderEntry : folders.entrySet()) {
                AlbumFolder folder = folderEntry.getValue();
                Integer folderId = folderEntry.getKey();
                this.folders.add(folder);
                folderIds.add(folderId);
            }
        }

        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }
}

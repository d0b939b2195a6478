/*
 * Shows a row of icon tabs in a RecyclerView and keeps one of them highlighted. setEntities copies
 * the given list, marks the first entry selected and rebinds every row. bindHolder paints each
 * row's background from the entity's isSelect flag and loads the icon from its url, or from a
 * local resource when the url is empty. A tap reports the position to the ItemClickListener and
 * then calls selectItem, which moves the isSelect flag, refreshes the two affected rows and
 * scrolls the row into full view. selectedPosition is the state that ties these steps together and
 * must stay in step with the flags.
 */
package com.wellara.assassin.emoji.gif.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.fresco.FrescoImageLoader;
import com.wellara.assassin.R;
import com.ralmevia.queen.emoji.ImgWallIconEntity;
import com.ralmevia.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatImgWallIconAdapter extends RecyclerView.Adapter {
    private ItemClickListener clickListener;
    /**
     * The adapter's own list, cleared and refilled by setEntities; the entity objects are the
     * caller's, and their flags are changed in place here.
     */
    private List<ImgWallIconEntity> entities = new ArrayList<>();
    /**
     * Index of the highlighted entity; selectItem reads it to clear the old highlight, so it must
     * point at a valid entry when a tap arrives.
     */
    private int selectedPosition;
    /**
     * Set in onAttachedToRecyclerView; selectItem uses it to scroll, so the adapter must be
     * attached before any selection change.
     */
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((WallIconHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setOnRcItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null list is treated like an empty one.
     */
    public void setEntities(List<ImgWallIconEntity> entities) {
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }
        resetSelection(this.entities);
        notifyDataSetChanged();
    }

    /**
     * Clears every isSelect flag, then selects index 0, clears its isUpdate flag and resets
     * selectedPosition to 0. For three entries whose third was selected, only the first ends up
     * selected. An empty list changes nothing, so selectedPosition keeps its previous value.
     */
    private void resetSelection(List<ImgWallIconEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            ImgWallIconEntity entity = entities.get(i);
            if (entity.isSelect) {
                entity.isSelect = false;
            }
            if (i == 0) {
                entity.isSelect = true;
                entity.isUpdate = false;
                selectedPosition = 0;
            }
        }
    }

    @NonNull
    public WallIconHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallIconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_icon, parent, false));
    }

    public void bindHolder(@NonNull WallIconHolder holder, int position) {
        // Uses getAdapterPosition rather than the position argument; the size check stops a read
        // past the end of the list.
        int index = holder.getAdapterPosition();
        if (index < entities.size()) {
            ImgWallIconEntity entity = entities.get(index);
            // 选中icon时的背景
            if (entity.isSelect) {
                holder.selectLayout.setBackgroundResource(R.drawable.img_wall_icon_bg);
            } else {
                holder.selectLayout.setBackgroundResource(R.drawable.trans_drawable);
            }
            //本地已经配置icon资源
            if (TextUtils.isEmpty(entity.url)) {
                FrescoImageLoader.setResourceImage(holder.iconView, entity.res);
            } else {
                ImageLoader.loadImage(entity.url, holder.iconView, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Tapping the row that is already selected returns here, so no rows are refreshed and nothing
     * scrolls.
     */
    public void selectItem(int position) {
        if (position == selectedPosition) {
            return;
        }
        ImgWallIconEntity lastEntity = entities.get(selectedPosition);
        lastEntity.isSelect = false;
        lastEntity.isUpdate = false;

        ImgWallIconEntity entity = entities.get(position);
        entity.isSelect = true;
        entity.isUpdate = false;

        // Both the old and the new row are rebound so their backgrounds swap in bindHolder;
        // selectedPosition changes only after the old index has been used.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        selectedPosition = position;

        // item未完整显示时，滚动到该位置
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast above needs a LinearLayoutManager or a subclass; with no manager the selection
        // is already updated and only the scroll is skipped.
        if (manager == null) {
            return;
        }
        // With rows 2 to 6 fully visible, selecting 8 scrolls to it, while selecting 4 does not
        // scroll.
        int firstIndex = manager.findFirstCompletelyVisibleItemPosition();
        int lastIndex = manager.findLastCompletelyVisibleItemPosition();
        if (position < firstIndex || position > lastIndex) {
            manager.scrollToPosition(position);
        }
    }

    public interface ItemClickListener {
        void onRcItemClickListener(View view, int position);
    }

    public class WallIconHolder extends RecyclerView.ViewHolder {
        public FrameLayout selectLayout;
        public SimpleDraweeView iconView;

        public WallIconHolder(@NonNull View itemView) {
            super(itemView);
            // Selection moves only when a listener is registered, and the listener is told before
            // selectItem changes the highlight.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRcItemClickListener(itemView, getAdapterPosition());
                        selectItem(getAdapterPosition());
                    }
                }
            });

            selectLayout = itemView.findViewById(R.id.img_select);
            iconView = itemView.findViewById(R.id.icon_view);
        }
    }
}

package com.ralmevia.queen.emoji.gif.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.emoji.ImgWallIconEntity;
import com.ralmevia.queen.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情墙底部的标签条，恰有一个标签选中；setEntities 后选中第一个。
 */
public class ChatImgWallIconAdapter extends RecyclerView.Adapter<ChatImgWallIconAdapter.WallIconHolder> {
    private final List<ImgWallIconEntity> entities = new ArrayList<>();
    private ItemClickListener clickListener;
    /**
     * Index of the single entity whose isSelect is true; it stays 0 even when the list is empty.
     */
    private int selectedPosition;

    public interface ItemClickListener {
        void onRcItemClickListener(View view, int position);
    }

    public void setOnRcItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setEntities(List<ImgWallIconEntity> list) {
        entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        // Flags are reset because the passed entities may still carry isSelect from an earlier
        // list.
        for (ImgWallIconEntity entity : entities) {
            entity.isSelect = false;
        }
        selectedPosition = 0;
        if (!entities.isEmpty()) {
            entities.get(0).isSelect = true;
        }
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        // Taps on the selected tab and out-of-range positions, including NO_POSITION (-1), change
        // nothing.
        if (position == selectedPosition || position < 0 || position >= entities.size()) {
            return;
        }
        entities.get(selectedPosition).isSelect = false;
        entities.get(position).isSelect = true;
        // Only the two affected rows are rebound, so just their backgrounds redraw.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(position);
        // Updated last, because the lines above still need the old index.
        selectedPosition = position;
    }

    @NonNull
    @Override
    public WallIconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallIconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WallIconHolder holder, int position) {
        ImgWallIconEntity entity = entities.get(position);
        holder.selectLayout.setBackgroundResource(entity.isSelect ? R.drawable.img_wall_icon_bg : android.R.color.transparent);
        // 本地 icon 没有 url
        if (TextUtils.isEmpty(entity.url)) {
            holder.iconView.setActualImageResource(entity.res);
        } else {
            ImageLoadUtils.loadSmallPic(entity.url, holder.iconView, R.drawable.emoji_wall_icon);
        }
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The listener sees the tap before the selection moves, and with no listener set
                // the selection never moves.
                clickListener.onRcItemClickListener(v, holder.getAdapterPosition());
                selectItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class WallIconHolder extends RecyclerView.ViewHolder {
        final View selectLayout;
        final SimpleDraweeView iconView;

        WallIconHolder(@NonNull View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.img_select);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_view);
        }
    }
}

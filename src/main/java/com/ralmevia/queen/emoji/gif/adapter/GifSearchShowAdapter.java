package com.ralmevia.queen.emoji.gif.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * GIF 搜索结果：一行等高的格子，宽度按 GIF 的宽高比。
 */
public class GifSearchShowAdapter extends RecyclerView.Adapter<GifSearchShowAdapter.GifSearchHolder> {
    private final List<MsgGif> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, MsgGif item, GifSearchHolder holder);

        void onEmptyResult();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItems(List<MsgGif> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void notifyEmptyResult() {
        if (itemClickListener != null) {
            itemClickListener.onEmptyResult();
        }
    }

    @NonNull
    @Override
    public GifSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GifSearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_search_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GifSearchHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GifSearchHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView gifImage;
        private final int itemHeight;

        public GifSearchHolder(@NonNull View itemView) {
            super(itemView);
            gifImage = (SimpleDraweeView) itemView.findViewById(R.id.gif_img);
            // Read once per holder; every row shares this height.
            itemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.gif_search_height);
        }

        void bind(MsgGif gif) {
            // Holders are recycled, so width and height are set on every bind, not only once.
            ViewGroup.LayoutParams params = gifImage.getLayoutParams();
            params.height = itemHeight;
            // Width keeps the GIF's aspect ratio. For a 200x100 GIF at height 120 it is
            // 200*120/100 = 240. Multiplying first keeps precision in integer math, and a height
            // of 0 or less falls back to a square.
            params.width = gif.height > 0 ? gif.width * itemHeight / gif.height : itemHeight;
            gifImage.setLayoutParams(params);
            ImageLoadUtils.loadScaledPic(gif.fixed_url, gifImage);
            gifImage.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the row is being
                    // removed.
                    itemClickListener.onItemClick(getAdapterPosition(), gif, GifSearchHolder.this);
                }
            });
        }
    }
}

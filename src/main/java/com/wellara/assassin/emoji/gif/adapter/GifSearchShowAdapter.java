/*
 * Lists GIF search results in a RecyclerView, with each cell at a fixed height and a width that
 * keeps the GIF's aspect ratio. setItems replaces the list and appendItems adds to it, and both
 * rebind every row. Each holder's bind sizes its container, starts loading fixed_url with a
 * listener that hides the loading view once the final image is set, and installs a click handler.
 * Clicks pass FastClickChecker and, when a GifSearchClickListener is registered, report the
 * position, the MsgGif and the holder.
 */
package com.wellara.assassin.emoji.gif.adapter;

import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.android.FastClickChecker;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GifSearchShowAdapter extends RecyclerView.Adapter {

    private GifSearchClickListener clickListener;
    private List<MsgGif> items = new ArrayList<>();
    /**
     * Row height in pixels, read once from the gif_search_height dimension; every cell uses it and
     * derives its width from it.
     */
    private int itemHeight;

    public GifSearchShowAdapter() {
        itemHeight = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.gif_search_height);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((GifSearchHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<MsgGif> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setItems, keeps the current items and adds the new ones after them; a null list only
     * triggers a rebind.
     */
    public void appendItems(List<MsgGif> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnGifSearchClickListener(GifSearchClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    public GifSearchHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new GifSearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_search_layout, parent, false));
    }

    /**
     * Checks the position argument but reads the item at getAdapterPosition.
     */
    public void bindHolder(@NonNull GifSearchHolder holder, int position) {
        if (position < items.size()) {
            holder.bind(items.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface GifSearchClickListener {
        void onGifSearchClickListener(int position, MsgGif gif, GifSearchHolder receiver);
    }

    public class GifSearchHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView gifImage;
        private View loadingView;
        private View container;

        public GifSearchHolder(@NonNull View itemView) {
            super(itemView);

            gifImage = itemView.findViewById(R.id.gif_img);
            loadingView = itemView.findViewById(R.id.gif_loading_view);
            container = itemView.findViewById(R.id.gif_container);
        }

        public void bind(MsgGif gif) {
            // Scales the width to the GIF's shape: a 480x270 GIF with an itemHeight of 180 gets
            // 480*180/270 = 320 pixels. Integer division truncates, and gif.height must be
            // non-zero, or the division throws.
            int width = gif.width * itemHeight / gif.height;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = width;
            params.height = itemHeight;
            container.setLayoutParams(params);

            // A new listener is made on each bind; only a final image hides loadingView, and
            // failures leave it as it is.
            ImageLoadUtils.loadPicWithListener(gif.fixed_url, gifImage, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    onImageSet(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                // Passes the result to the base onFinalImageSet before hiding the loading view.
                public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    loadingView.setVisibility(View.GONE);
                }
            });

            // Each bind replaces the previous handler with one bound to this row's gif;
            // getAdapterPosition is read at click time.
            gifImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickChecker.isClickAllowed rejects, or that arrive with no
                    // listener registered, are dropped.
                    if (FastClickChecker.isClickAllowed(v) && clickListener != null) {
                        clickListener.onGifSearchClickListener(getAdapterPosition(), gif, GifSearchHolder.this);
                    }
                }
            });
        }
    }

}

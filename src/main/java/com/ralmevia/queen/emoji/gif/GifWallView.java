package com.ralmevia.queen.emoji.gif;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 表情墙里一个标签的 GIF 列表，点击交给 GifItemClickListener。
 */
public class GifWallView extends FrameLayout {
    /**
     * The grid lays GIFs out four per row.
     */
    private static final int COLUMNS = 4;
    private final List<MsgGif> gifs = new ArrayList<>();
    private final RecyclerView gifList;
    private GifItemClickListener itemClickListener;
    private Subscription subscription;

    public interface GifItemClickListener {
        void onGifItemClick(int position, View view, MsgGif item);
    }

    public GifWallView(Context context) {
        super(context);
        gifList = new RecyclerView(context);
        gifList.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        gifList.setAdapter(new GifAdapter());
        addView(gifList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnGifItemClickListener(GifItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void loadTab(int tabId) {
        // Cancelling this subscription when the view is detached keeps a late response from
        // touching the grid.
        subscription = GifWallRepository.getInstance().fetchGifs(tabId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> {
                    // The list is replaced, not appended; a null result (failed request) leaves
                    // the grid empty.
                    gifs.clear();
                    if (list != null) {
                        gifs.addAll(list);
                    }
                    // A full refresh is needed because every row may have changed.
                    gifList.getAdapter().notifyDataSetChanged();
                })
                .subscribe(new DefaultSubscriber<>("GifWallView loadTab"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a response still in flight from updating a view that is no longer shown.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_wall, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The item is captured at bind time, while the position is read at click time and can
            // be NO_POSITION (-1) if the row is being removed.
            MsgGif gif = gifs.get(position);
            ImageLoadUtils.loadScaledPic(gif.fixed_url, (SimpleDraweeView) holder.itemView.findViewById(R.id.gif_img));
            holder.itemView.setOnClickListener(v -> {
                // The listener is read on each click, so one set after binding still takes effect.
                if (itemClickListener != null) {
                    itemClickListener.onGifItemClick(holder.getAdapterPosition(), v, gif);
                }
            });
        }

        @Override
        public int getItemCount() {
            return gifs.size();
        }
    }
}

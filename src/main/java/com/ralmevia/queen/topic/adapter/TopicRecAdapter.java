/*
 * Shows recommended topics from a list that the caller passes in and that is kept by reference, so
 * its size and entries are read at each call. Each row holds a topic item view, a hello animation
 * and a send-message view. Binding hands the entry to the item view and resets the other parts.
 * The presenter reaches each static holder through the holder's constructor, and each proxied
 * method lets a patch registered in changeQuickRedirect answer first.
 */
package com.ralmevia.queen.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.queen.R;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.view.TopicRecItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class TopicRecAdapter extends RecyclerView.Adapter<TopicRecAdapter.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not copied, so later changes the caller makes to the same list show up here.
     */
    private List<TopicRecEntity> items;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private Context context;
    private TopicContract.TopicRecPresenter listener;

    public TopicRecAdapter(Context context, List<TopicRecEntity> items, TopicContract.TopicRecPresenter listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2641, new Class[]{ViewGroup.class, Integer.class}, ViewHolder.class);
        if (proxyResult.isSupported) {
            return (ViewHolder) proxyResult.result;
        }
        // Every row uses the same layout; the presenter is passed in because the static holder
        // cannot reach adapter fields.
        return new ViewHolder(inflater.inflate(R.layout.topic_rec_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 2642, new Class[]{ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2643, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // size() is called directly, so the list given to the constructor must not be null.
        return items.size();
    }

    /**
     * Static, so it keeps its own reference to the presenter rather than reaching the adapter's.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TopicRecItemView recItemView;
        SVGAImageView helloSvga;
        View sendMessageView;
        TopicContract.TopicRecPresenter listener;

        ViewHolder(View itemView, TopicContract.TopicRecPresenter listener) {
            super(itemView);
            this.listener = listener;
            recItemView = itemView.findViewById(R.id.topic_rec_view);

            sendMessageView = itemView.findViewById(R.id.topic_send_message);
            helloSvga = itemView.findViewById(com.wellara.assassin.R.id.hi_svga);
        }

        public void bind(TopicRecEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 2649, new Class[]{TopicRecEntity.class}, Void.class).isSupported) {
                return;
            }
            // Holders are reused, so the animation, content alpha and send-message view are reset
            // on every bind and no state carries over from an earlier row.
            helloSvga.stopAnimation(true);
            recItemView.setData(entity);
            // Passes the presenter's getCount result to the item view as it stands.
            recItemView.setIsActivityDetail(listener.getCount());
            recItemView.setContentAlpha(1.0f);
            // INVISIBLE hides the view but keeps its space, so the row's layout does not shift.
            sendMessageView.setVisibility(View.INVISIBLE);
        }
    }
}//TopicRecAdapter

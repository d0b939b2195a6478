/*
 * Shows chat resource items (emoji, rounded images and plain images) in a RecyclerView grid and
 * reports taps on them. Each item's type field is its view type, so RecyclerView only reuses a
 * holder for items of the same type, while every type shares one layout. bindHolder fetches the
 * model at the position and hands it to ViewHolder.bindData. bindData sizes the image, fills it
 * according to the type and installs a click handler that forwards to the adapter's listener.
 */
package com.wellara.assassin.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.im.model.ChatResItemModel;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.List;

public class ExtensionItemAdapter extends BaseRecyclerAdapter {
    /**
     * Receives taps from every holder; while it is null, taps do nothing.
     */
    private ChatCallbacks.ChatResListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes RecyclerView's bind call through bindHolder so the range and null checks run
        // before the model is cast.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ext_container, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(@NonNull final BaseRecycleViewHolder holder, final int position) {
        List items = getItems();
        // Ignores positions past the end: with 3 items, position 3 returns without binding, and
        // the holder keeps its previous content.
        if (items == null || items.size() == 0 || position > items.size() - 1) return;
        final ChatResItemModel item = (ChatResItemModel) items.get(position);
        if (item == null) return;
        holder.bindData(item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Null items report type 0, and bindHolder skips them, so such a holder is left unbound.
        return getItem(position) != null ? ((ChatResItemModel) getItem(position)).type : 0;
    }

    protected ExtensionItemAdapter() {
        // Built with a null context. The holder code takes its context from its views.
        super(null);
    }

    class ViewHolder extends BaseRecycleViewHolder<ChatResItemModel> {

        SimpleDraweeView image;

        ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.res_sdv);
        }

        @Override
        public void bindData(final ChatResItemModel item, final int position) {
            if (item == null) return;

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // type 11 is an emoji item
                        if (11 == item.type) {

                            // The emoji is looked up by adapter position, not by a field of the
                            // item, so the item order must match AndroidEmoji's own order. toChars
                            // yields two chars for a code point above U+FFFF and one otherwise.
                            char[] value = Character.toChars(AndroidEmoji.getEmojiCode(position));
                            StringBuilder builder = new StringBuilder();
                            for (char ch : value) {
                                builder.append(ch);
                            }
                            listener.onResClick(v, item, builder.toString());
                        } else listener.onResClick(v, item, null);
                    }
                }
            });
            switch (item.type) {

                case 11:

                    // Emoji cells are 28 by 28 with a 12 margin on every side, so each takes 52
                    // per side before the dp conversion.
                    setImageSize(image, 28, 28, 12);
                    image.setImageDrawable(AndroidEmoji.getEmojiDrawable(getContext(), position));

                    break;
                case 12:
                    // A fresh hierarchy with corners of radius 20 is built on every bind. Type 13
                    // holders never receive it because view types keep the two apart.
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources()).build();
                    RoundingParams params = RoundingParams.fromCornersRadius(20);
                    hierarchy.setRoundingParams(params);
                    image.setHierarchy(hierarchy);
                    setImageSize(image, 80, 80, 8);
                    // Visibility is set in both branches because a recycled holder may still be
                    // INVISIBLE from an earlier item with no url.
                    if (TextUtils.isEmpty(item.url))
                        image.setVisibility(View.INVISIBLE);
                    else {
                        image.setVisibility(View.VISIBLE);
                        ImageLoader.loadRounded(image,
                                item.url);
                    }
                    break;
                case 13:
                    setImageSize(image, 80, 80, 8);
                    if (TextUtils.isEmpty(item.url))
                        image.setVisibility(View.INVISIBLE);
                    else {
                        image.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(image, item.url);
                    }
                    break;
            }

        }

        /**
         * Replaces the view's layout params with FrameLayout params of the given dp size and equal
         * margins, so the image must sit inside a FrameLayout for them to take effect.
         */
        private void setImageSize(View view, int width, int height, int margin) {

            int w = DensityUtils.dp2px(view.getContext(), width);
            int h = DensityUtils.dp2px(view.getContext(), height);
            int m = DensityUtils.dp2px(view.getContext(), margin);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.setMargins(m, m, m, m);
            view.setLayoutParams(params);
        }
    }
}

/*
 * Lays out sticker icons in four columns, with divider rows placed between them. getItemViewType
 * takes each ShortVideoStickerModel's type as its view type. Type 0 is inflated as an icon cell,
 * any other type as a divider line. getSpanSize gives type 1 a full row. A tap on an icon passes
 * its model to OnIconClickListener; the adapter keeps no selection state.
 */
package com.wellara.assassin.videorecord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.resmanager.model.ShortVideoStickerModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

public class IconsSelectAdapter extends BaseRecyclerAdapter {
    /**
     * Pixel width of one icon cell: the screen width minus 141dp, split across four columns. For
     * example, on a 1080px screen at density 3, 141dp is 423px and (1080-423)/4 = 164 after
     * integer division.
     */
    private final int itemWidth = (DensityUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 141)) / 4;
    private OnIconClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    public IconsSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Type 0 builds an icon cell; any other type, such as the divider type 1, builds a
        // LineHolder.
        return viewType != 0 ? new LineHolder(inflater.inflate(R.layout.dialog_edit_icon_item_line, parent, false)) :
                new CommonHolder(inflater.inflate(R.layout.dialog_edit_icon_item, parent, false));
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        ShortVideoStickerModel model = (ShortVideoStickerModel) getItem(position);

        holder.bindData(model, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 0 when there are no items; otherwise the model's own type field decides the
        // holder.
        if (ListUtils.isEmpty(items)) {
            return 0;
        }
        ShortVideoStickerModel stickerModel = (ShortVideoStickerModel) items.get(position);
        return stickerModel.type;
    }

    /**
     * Returns 4 for type 1 items so they fill a whole row of a four-column grid, and 1 for every
     * other item.
     */
    public int getSpanSize(int position) {
        //分割线占满一行
        if (((ShortVideoStickerModel) items.get(position)).type == 1) {
            return 4;
        }
        return 1;
    }

    public void setItemClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick(ShortVideoStickerModel stickerModel);
    }

    /**
     * A divider row that shows only its layout and binds no data.
     */
    class LineHolder extends BaseRecycleViewHolder<ShortVideoStickerModel> {

        LineHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(ShortVideoStickerModel record, int position) {

        }
    }

    /**
     * An icon cell that shows the sticker image and forwards taps.
     */
    class CommonHolder extends BaseRecycleViewHolder<ShortVideoStickerModel> {
        private SimpleDraweeView iconView;

        CommonHolder(View itemView) {
            super(itemView);

            iconView = (SimpleDraweeView) findViewById(R.id.icon);
        }

        @Override
        public void bindData(final ShortVideoStickerModel model, int position) {
            if (model == null) return;

            // Loads the image at itemWidth by itemWidth pixels, showing the default drawable until
            // it arrives or if it fails.
            ImageLoader.loadImage(model.url, iconView, R.drawable.default_emoji_edit, itemWidth, itemWidth);

            // Each tap is forwarded without double-tap filtering, and nothing happens while no
            // listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIconClick(model);
                    }
                }
            });
        }

    }

}

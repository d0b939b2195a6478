/*
 * Backs the picture editor grid: a list of picture models, followed by an item whose data is
 * "add_pictures" while there is room. addPicture, removePicture, replacePicture and movePicture
 * change the shared items list and notify the RecyclerView. getPictures and hasAllUrls read the
 * list back without the add tile. Each cell is a square SimpleDraweeView sized so that spanCount
 * cells fit across the screen.
 */
package com.wellara.assassin.profile.adapter;

import com.ralmevia.fresco.FrescoImageLoader;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.profile.model.PictureInkeHolderModel;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import java.util.Collections;
import java.util.List;

public class EditPicturesAdapter extends InkeBaseRecyclerAdapter {
    private int maxCount;
    private int spanCount;
    private int itemSize;
    private int itemSpacing;

    public EditPicturesAdapter(Context context) {
        this(context, 3);
    }

    public EditPicturesAdapter(Context context, int spanCount) {
        this(context, spanCount, 6);
    }

    public EditPicturesAdapter(Context context, int spanCount, int maxCount) {
        super(context);
        this.spanCount = spanCount;
        this.maxCount = maxCount;
        // itemSpacing is still 0 here, so the size uses the 10dp default gap.
        itemSize = computeItemSize(context);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView image = (SimpleDraweeView) inflater.inflate(R.layout.editpictures_select_imgae, null);
        image.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        return new EditPicturesHolder(image, itemSize);
    }

    public PictureInkeHolderModel addPicture(String url) {
        PictureInkeHolderModel holderModel = new PictureInkeHolderModel(url);
        // When the list is full, the last item (the add tile) is removed and the picture is
        // appended, leaving maxCount pictures. Otherwise the picture goes just before the last
        // item; for example, with 3 items it is inserted at index 2, ahead of the tile.
        if (items.size() == maxCount) {
            removeItem(items.size() - 1);
            addItem(holderModel);
        } else {
            insertItem(holderModel, ListUtils.isEmpty(items) ? 0 : (items.size() - 1));
        }

        return holderModel;
    }

    public PictureInkeHolderModel removePicture(int position) {
        PictureInkeHolderModel holderModel = (PictureInkeHolderModel) items.get(position);
        // If the grid is full of pictures, removing one frees a slot, so a new add tile is
        // appended. The position must point at a picture, or the cast above fails.
        if (items.size() == maxCount && !"add_pictures".equals(((ListItem) getItem(items.size() - 1)).getData())) {
            removeItem(position);
            addItem(new ListItem("add_pictures"));
        } else {
            removeItem(position);
        }
        return holderModel;
    }

    public PictureInkeHolderModel replacePicture(int position, String url) {
        PictureInkeHolderModel holderModel = new PictureInkeHolderModel(url);
        // This replaces the item in place, so the count and the add tile are untouched and only
        // this cell is rebound.
        items.remove(position);
        items.add(position, holderModel);
        notifyItemChanged(position);
        return holderModel;
    }

    public List<ListItem> getPictures() {
        // A full list with no add tile is all pictures. Otherwise the last item is treated as the
        // add tile and left out, which needs at least one item. The result is a subList view of
        // items, not a copy.
        if (items.size() == maxCount && !"add_pictures".equals(((ListItem) getItem(items.size() - 1)).getData())) {
            return items;
        }
        return items.subList(0, items.size() - 1);
    }

    public boolean hasAllUrls() {
        List<ListItem> pictures = getPictures();
        boolean allUrls = true;
        for (int i = 0; i < pictures.size(); i++) {
            // Only picture models are checked, and any one with an empty url makes the result
            // false.
            if (pictures.get(i) instanceof PictureInkeHolderModel && TextUtils.isEmpty(((PictureInkeHolderModel) pictures.get(i)).url)) {
                allUrls = false;
            }
        }
        return allUrls;
    }

    //此方法交换list中position的位置，修改position对应的adapter中itemView
    void movePicture(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items in between by one place. For example, moving 0 to 2 swaps
        // (0,1) and then (1,2), so A,B,C becomes B,C,A, which matches the single move reported by
        // notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public int computeItemSize(Context context) {
        // Takes the screen width, subtracts 36dp and spanCount-1 gaps, and splits the rest evenly.
        // For example, a 1080px screen at density 3 with 3 columns gives (1080 - 108 - 2*30) / 3 =
        // 304px.
        return (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 36) - (spanCount - 1) * (itemSpacing == 0 ? DensityUtils.dp2px(context, 10) : itemSpacing)) / spanCount;
    }

    static class EditPicturesHolder extends BaseRecycleViewHolder<String> {
        private SimpleDraweeView image;
        private int size;

        EditPicturesHolder(View itemView, int size) {
            super(itemView);
            this.size = size;
            image = (SimpleDraweeView) itemView;
        }

        @Override
        public void bindData(String data, int position) {
            if (TextUtils.isEmpty(data)) {
                return;
            }

            // The add marker shows a fixed drawable. Any other string not starting with "http" is
            // loaded as a local file, and http strings load remotely with a placeholder. Both are
            // resized to the cell size.
            if ("add_pictures".equals(data)) {
                image.setImageResource(R.drawable.edit_picture_default_item);
            } else if (TextUtils.isEmpty(data) || !data.startsWith("http")) {
               FrescoImageLoader.loadResizedLocalFile(image, data, size, size);
            } else {
                ImageLoader.loadImage(data, image, R.drawable.default_pic_s, size, size);
            }
        }
    }

}

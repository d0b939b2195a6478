/*
 * A list row that shows one photo album: the constructor inflates its layout and caches the child
 * views, then each time the list hands it an item it fills them from a PhotoAlbum. onGetData casts
 * the item and passes it to bindData, so every item must be a PhotoAlbum. Both initView and
 * bindData first ask PatchProxy whether the call is handled elsewhere and, if so, return without
 * running their own body.
 */
package com.ralmevia.queen.pick_local_img;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.ui.listview.cell.ListCell;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description:相册列表Item
*/
public class ChoosePhotoAlbumCell extends RelativeLayout implements ListCell {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SimpleDraweeView photoView;
    private TextView nameView;
    private TextView countView;
    private ImageView chosenView;


    @Override
    public void onGetData(Object obj, int position) {
        // Any item that is not a PhotoAlbum makes this cast throw ClassCastException.
        bindData((PhotoAlbum) obj, position);
    }

    public ChoosePhotoAlbumCell(Context ctx) {
        super(ctx);
        initView();
    }

    public void initView() {
        // When the proxy reports support, inflation is skipped and the cached view fields stay
        // null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], Void.class).isSupported) {
            return;
        }
        // This view is the root, so the layout's children become this cell's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.album_folder_item, this);
        photoView = (SimpleDraweeView) findViewById(R.id.img_album);
        nameView = (TextView) findViewById(R.id.txt_album_name);
        countView = (TextView) findViewById(R.id.txt_album_count);
        chosenView = (ImageView) findViewById(R.id.img_album_chosen);
    }

    public void bindData(PhotoAlbum album, int position) {
        if (PatchProxy.proxy(new Object[]{album, new Integer(position)}, this, changeQuickRedirect, false, 1866, new Class[]{PhotoAlbum.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // The placeholder is set first so a reused cell shows the default picture, not the
        // previous album's cover, while the new image loads.
        photoView.setImageResource(R.drawable.default_pic_s);

        FrescoImageLoader.loadImage(photoView, "file://" + album.path, ImageRequest.CacheChoice.DEFAULT);

        nameView.setText(album.name);
        // A count of 12 is shown as "12张".
        countView.setText(album.count + "张");
        // GONE rather than INVISIBLE, so a row that is not chosen gives up the indicator's space.
        chosenView.setVisibility(album.isChosen ? VISIBLE : GONE);
    }
}

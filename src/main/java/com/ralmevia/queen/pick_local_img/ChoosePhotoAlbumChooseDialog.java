/*
 * Shows a list of photo albums in a dialog pinned to the bottom of the screen and reports the one
 * the user taps. The constructor binds the given list to a CommonAdapter that draws each album
 * with ChoosePhotoAlbumCell. A tap does four things in order: it marks that album as the only
 * chosen one, refreshes the rows, closes the dialog, and then calls the listener registered
 * through setOnPhotoAlbumChosenListener.
 */
package com.ralmevia.queen.pick_local_img;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralmevia.common.ui.listview.adapter.CommonAdapter;
import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ChoosePhotoAlbumChooseDialog extends Dialog implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ListView listView;
    private ArrayList<PhotoAlbum> albums;
    private CommonAdapter<PhotoAlbum> adapter;
    private OnPhotoAlbumChosenListener chosenListener;

    public void setOnPhotoAlbumChosenListener(OnPhotoAlbumChosenListener l) {
        chosenListener = l;
    }

    @SuppressLint("InlinedApi")
    public ChoosePhotoAlbumChooseDialog(Activity context, ArrayList<PhotoAlbum> albums) {
        super(context, R.style.BottomShowDialog);

        this.setContentView(R.layout.dialog_choose_photoalbum);

        final Window window = this.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // A ColorDrawable built with no color is transparent, so only the layout's own background
        // shows around the content.
        window.setBackgroundDrawable(new ColorDrawable());

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        this.albums = albums;

        // markChosen later changes isChosen on the PhotoAlbum objects of this.albums, and
        // onItemClick then calls notifyDataSetChanged so the rows redraw with the new flags.
        adapter = new CommonAdapter<>(ChoosePhotoAlbumCell.class);
        listView.setAdapter(adapter);
        adapter.setData(this.albums);
    }

    @Override
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1861, new Class[]{View.class}, Void.class).isSupported){return;}
        this.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1862, new Class[]{AdapterView.class, View.class, Integer.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // The album is read before markChosen runs. The dialog is dismissed before the listener
        // fires, so the listener is called after the dialog has closed.
        PhotoAlbum album = adapter.getItem(position);
        markChosen(albums, position);
        adapter.notifyDataSetChanged();
        this.dismiss();
        if (chosenListener != null) {
            chosenListener.onChosen(album);
        }
    }

    /**
     * Sets isChosen to true only at currentIndex and to false everywhere else, so at most one
     * album is marked. For 4 albums and index 2, the flags become false, false, true, false. An
     * index outside the list clears every flag.
     */
    private void markChosen(ArrayList<PhotoAlbum> albums, int currentIndex) {
        if(PatchProxy.proxy(new Object[]{albums, new Integer(currentIndex)}, this, changeQuickRedirect, false, 1863, new Class[]{ArrayList.class, Integer.class}, Void.class).isSupported){return;}
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).isChosen = (i == currentIndex);
        }
    }

    public interface OnPhotoAlbumChosenListener {
        void onChosen(PhotoAlbum album);
    }

}

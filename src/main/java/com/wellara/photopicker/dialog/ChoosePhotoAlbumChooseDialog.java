package com.wellara.photopicker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellara.assassin.R;
import com.wellara.photopicker.entity.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the scanned albums (name and photo count); the chosen one is marked and reported.
 */
public class ChoosePhotoAlbumChooseDialog extends Dialog {
    private final List<PhotoAlbum> albums;
    private PhotoAlbumChosenListener listener;

    public ChoosePhotoAlbumChooseDialog(Activity activity, ArrayList<PhotoAlbum> albums) {
        super(activity, R.style.BottomShowDialog);
        // A null list becomes an empty one, so the loops below and choose() never meet null. A
        // non-null list is used as passed, not copied.
        this.albums = albums == null ? new ArrayList<PhotoAlbum>() : albums;
        List<String> names = new ArrayList<>();
        for (PhotoAlbum album : this.albums) {
            // Row i shows album i as name and photo count, e.g. "Camera (12)". choose() relies on
            // row index equal to list index.
            names.add(album.name + " (" + album.photoList.size() + ")");
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < this.albums.size(); i++) {
            // Single-choice mode keeps one checked row, so if several albums are flagged, the last
            // flagged one stays checked.
            listView.setItemChecked(i, this.albums.get(i).isChosen);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> choose(position));
        setContentView(listView);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void choose(int position) {
        for (int i = 0; i < albums.size(); i++) {
            // Exactly the tapped album ends up chosen; the flags are written on the caller's album
            // objects.
            albums.get(i).isChosen = i == position;
        }
        if (listener != null) {
            listener.onAlbumChosen(albums.get(position));
        }
        // The listener runs before the dialog closes.
        dismiss();
    }

    public void setOnPhotoAlbumChosenListener(PhotoAlbumChosenListener listener) {
        this.listener = listener;
    }

    public interface PhotoAlbumChosenListener {
        void onAlbumChosen(PhotoAlbum photoAlbum);
    }
}

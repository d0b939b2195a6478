/*
 * Lists the device's JPEG and PNG images and groups them into albums by media bucket, then
 * delivers the result on the main thread. scan calls onScanStart on the caller's thread and then
 * runs a ScanTask on the IO executor. The task queries MediaStore newest first and builds one
 * album per bucket, plus an extra album that holds every photo. It then posts onScanned through
 * mainHandler. On any exception the callback gets an empty list instead.
 */
package com.ralmevia.queen.pick_local_img;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.ralmevia.queen.R;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageScanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ImageScanner";

    /**
     * Bound to the main looper, so both the normal result and the failure result reach the
     * callback on the UI thread, whichever thread ran the scan.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;

    public ImageScanner(Context context) {
        this.context = context;
    }

    public void scan(ScanCallback callback) {
        // onScanStart is called synchronously, before the task is queued, so it comes before
        // onScanned.
        if(PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2015, new Class[]{ScanCallback.class}, Void.class).isSupported){return;}
        callback.onScanStart();
        RxExecutors.Io.execute(new ScanTask(callback));
    }

    class ScanTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ScanCallback callback = null;
        /**
         * A new ScanTask is created for every scan call, so each scan builds fresh album lists.
         */
        private ArrayList<PhotoAlbum> albums = new ArrayList<>();
        PhotoAlbum allPhotosAlbum = new PhotoAlbum(AppContextHolder.getString(R.string.profile_all_photos));

        ScanTask(ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], Void.class).isSupported) {
                return;
            }
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = null;
            try {
                // Only image/jpeg and image/png rows are selected, sorted by date_modified in
                // descending order, so each album's photoList runs newest first. If the query
                // returns null, moveToNext below throws and the catch posts an empty list.
                cursor = cr.query(imagesUri, null, "mime_type=? or mime_type=?", new String[]{"image/jpeg", "image/png"}, "date_modified DESC");

                // Photos are grouped by bucket; every photo also goes into the "all photos" album
                HashMap<String, PhotoAlbum> albumsMap = new HashMap<>();
                // Each row adds one PhotoInfo to its bucket album and the same PhotoInfo to
                // allPhotosAlbum, using the row's _ID parsed as an int. A non-numeric id throws,
                // and the scan then ends with an empty result.
                while (cursor.moveToNext()) {

                    String image_url = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String thumbnails_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String album_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    String album_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    // The first row seen for a bucket creates its album and supplies the album's
                    // name, cover id and path. Because rows arrive newest first, that cover is the
                    // bucket's newest image.
                    if (!albumsMap.containsKey(album_id)) {

                        PhotoAlbum album = new PhotoAlbum();
                        album.name = album_name;
                        // count starts at 0 in a new PhotoAlbum, so this sets it to 1. Later rows
                        // increment it, which keeps count equal to photoList.size().
                        album.count = album.count + 1;
                        album.thumbnailId = Integer.parseInt(thumbnails_id);
                        album.path = image_url;

                        PhotoInfo photo = new PhotoInfo(Integer.parseInt(thumbnails_id), image_url);
                        album.photoList.add(photo);

                        allPhotosAlbum.photoList.add(photo);
                        allPhotosAlbum.count = allPhotosAlbum.count + 1;

                        albumsMap.put(album_id, album);
                        continue;
                    }

                    PhotoAlbum album = albumsMap.get(album_id);
                    album.count = album.count + 1;

                    PhotoInfo photo = new PhotoInfo(Integer.parseInt(thumbnails_id), image_url);
                    album.photoList.add(photo);

                    allPhotosAlbum.photoList.add(photo);
                    allPhotosAlbum.count = allPhotosAlbum.count + 1;
                }

                // The order of the bucket albums follows HashMap iteration, not the date order of
                // the rows.
                for (String key : albumsMap.keySet()) {
                    albums.add(albumsMap.get(key));
                }
                // With no images there are no buckets, so an empty list is delivered without the
                // all-photos album. Otherwise the all-photos album goes first and takes the cover
                // of the first bucket album in the list. For buckets of 3 and 2 photos, the result
                // is the all-photos album (count 5) followed by the two buckets.
                if (!CollectionUtils.isEmpty(albums)) {
                    allPhotosAlbum.thumbnailId = albums.get(0).photoList.get(0).thumbnailId;
                    allPhotosAlbum.path = albums.get(0).photoList.get(0).path;
                    albums.add(0, allPhotosAlbum);
                }

                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2034, new Class[0], Void.class).isSupported) {
                            return;
                        }
                        callback.onScanned(albums);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // The failure path still calls onScanned, with a new empty list, so a caller
                // waiting for results always gets an answer.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onScanned(new ArrayList<PhotoAlbum>());
                    }
                });

            } finally {
                // Runs on both the success and the failure path, so the cursor is released either
                // way.
                IoUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * onScanStart runs on the thread that called scan. onScanned is posted to the main thread.
     */
    public interface ScanCallback {
        void onScanStart();

        void onScanned(ArrayList<PhotoAlbum> albums);
    }
}

/*
 * Queries the media store for JPEG and PNG images, newest first, on an IO executor and groups them
 * into albums by bucket id. scan calls onScanStart on the caller's thread, then queues a ScanTask.
 * The task builds one album per bucket plus an all-images album at index 0, and posts the list to
 * onScanFinished on the main thread. Any exception gives an empty list instead, and the cursor is
 * closed on every path.
 */
package com.wellara.photopicker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.wellara.photopicker.entity.PhotoAlbum;
import com.wellara.photopicker.entity.PhotoInfo;
import com.quavatro.ingkee.base.utils.collection.ListUtils;
import com.quavatro.ingkee.base.utils.io.IOUtils;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 媒体图片扫描，使用线程避免阻塞UI线程
 */
public class ImageScanner
{
    /**
     * Bound to the main looper, so results reach the callback on the UI thread whichever executor
     * thread ran the scan.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public ImageScanner(Context context)
    {
        this.context = context;
    }

    /**
     * @param callback 扫描媒体回调，返回扫描到的album list
     */
    public void scan(ScanListener callback)
    {
        // Runs on the calling thread before the task is queued, so it always comes before
        // onScanFinished.
        callback.onScanStart();
        RxExecutors.Io.execute(new ScanTask(callback));
    }

    /**
     * 异步加载
     */
    class ScanTask implements Runnable
    {
        private ScanListener callback = null;
        /**
         * A new task is made per scan, so these lists start empty each time.
         */
        private ArrayList<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
        PhotoAlbum allAlbum = new PhotoAlbum("所有图片");

        ScanTask(ScanListener callback)
        {
            this.callback = callback;
        }

        @Override
        public void run()
        {
            Cursor cursor = null;
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = ImageScanner.this.context.getContentResolver();
            try
            {
                // Sorting by DATE_MODIFIED descending makes each album's photoList, and the
                // all-images list, newest first.
                cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                HashMap<String, PhotoAlbum> albumMap = new HashMap<String, PhotoAlbum>();
                PhotoAlbum album;
                // A null cursor throws here; the catch posts an empty result instead.
                while(cursor.moveToNext())
                {
                    // Column indexes are looked up again on each row; the values are the same
                    // every time.
                    int imageId = cursor.getColumnIndex(MediaStore.Images.Media.DATA);//图片文件路径
                    int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);//图片ID

                    int bucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);  //文件夹ID
                    int bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);  //文件夹名

                    final String path = cursor.getString(imageId);
                    String thumbnail_id = cursor.getString(id);
                    String bucket_id = cursor.getString(bucketId);
                    String bucket_name = cursor.getString(bucketName);

                    // The first row seen for a bucket sets the album's cover path and id; with
                    // newest-first order, that is the most recently modified image in it.
                    if(!albumMap.containsKey(bucket_id))
                    {
                        album = new PhotoAlbum();
                        album.name = bucket_name;
                        album.count++; //file count++
                        // A non-numeric id makes parseInt throw, and the whole scan then reports
                        // an empty list.
                        album.thumbnailId = Integer.parseInt(thumbnail_id);
                        album.path = path;
                        PhotoInfo photoInfo = new PhotoInfo(Integer.parseInt(thumbnail_id), path);
                        album.photoList.add(photoInfo);

                        // The same PhotoInfo object is shared by the bucket album and the
                        // all-images album, so a change to one shows in both.
                        allAlbum.photoList.add(photoInfo);
                        allAlbum.count++;

                        albumMap.put(bucket_id, album);
                    }
                    else
                    {
                        album = albumMap.get(bucket_id);
                        album.count++;
                        PhotoInfo photoInfo = new PhotoInfo(Integer.parseInt(thumbnail_id), path);
                        album.photoList.add(photoInfo);
                        allAlbum.photoList.add(photoInfo);
                        allAlbum.count++;
                    }
                }

                //album revert to list
                for(String id : albumMap.keySet())
                {
                    albums.add(albumMap.get(id));
                }

                if(!ListUtils.isEmpty(albums))
                {
                    // The all-images cover comes from the first album in that order, not always
                    // the newest image overall; with no images the list stays empty and no
                    // all-images album is added.
                    allAlbum.thumbnailId = albums.get(0).photoList.get(0).thumbnailId;
                    allAlbum.path = albums.get(0).photoList.get(0).path;
                    albums.add(0, allAlbum);
                }

                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The callback receives the task's own albums list.
                        callback.onScanFinished(albums);
                    }
                });
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Posting an empty list here means a caller gets a finish call after failure as
                // well as after success.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onScanFinished(new ArrayList<PhotoAlbum>());
                    }
                });
            }
            finally
            {
                IOUtils.close(cursor);
            }
        }
    }

    /**
     * onScanStart is called on the thread that calls scan; onScanFinished is called on the main
     * thread.
     */
    public interface ScanListener
    {
        public void onScanStart();

        public void onScanFinished(ArrayList<PhotoAlbum> albums);
    }
}

/*
 * Scans the device's external image store on a background thread and posts the results to a
 * caller's Handler. loadLocalImages only starts the thread; queryImages walks a cursor sorted
 * newest first, builds one AlbumImageInfo per row and one AlbumFolder per bucket ID with a running
 * count, then sends a Message. That message carries the caller's code in what and, in obj, a map
 * whose key album_folder holds the bucket-ID-to-folder map and whose key album_image holds the
 * image list. If anything throws, the error is logged and no message is sent; the cursor is closed
 * either way.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalImageLoader {
    /**
     * Hook field handed to PatchProxy at the start of both methods here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadLocalImages(final Activity activity, final Handler handler, final int what){
        if (PatchProxy.proxy(new Object[]{activity, handler, new Integer(what)}, null, changeQuickRedirect, true, 1953,
                new Class[]{Activity.class, Handler.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Each call starts a new thread, so overlapping calls each run their own query and post
        // their own message; the Handler's looper decides which thread receives it.
        new Thread(() -> queryImages(activity, what, handler)).start();
    }

    private static void queryImages(Activity activity, int what, Handler handler){
        if (PatchProxy.proxy(new Object[]{activity, new Integer(what), handler}, null, changeQuickRedirect, true, 1954,
                new Class[]{Activity.class, Integer.class, Handler.class}, Void.class).isSupported) {
            return;
        }
        // Keyed by bucket ID; a HashMap keeps no order, so folders do not come out in the date
        // order of their images.
        Map<Integer,AlbumFolder> resultFolderList=new HashMap<>();
        List<AlbumImageInfo> resultImgList=new ArrayList<>();
        Uri mImageUri= MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = activity.getContentResolver();
        Cursor mCursor = null ;
        try {
            // A null projection returns every column; sorting by date_added DESC puts the newest
            // image first, which is why each folder's first-seen row is its newest image.
            mCursor = mContentResolver.query(mImageUri,null , null, null, "date_added DESC");
            // A null cursor skips the loop, and the empty map and list are still sent.
            while (mCursor != null && mCursor.moveToNext()) {
                // 图片路径
                String imgurl=mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // 图片id
                int image_id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                // Bucket名称
                String bucket_display_name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                //Bucket ID
                int bucket_id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                //高度
                int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                //宽度
                int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                // The first row of a bucket creates its folder with a count of 1 and that image as
                // thumbnail and path; for example, three images in one bucket end with a count of
                // 3 and the newest as thumbnail.
                if (!resultFolderList.containsKey(bucket_id)) {
                    AlbumFolder folderBean = new AlbumFolder();
                    folderBean.count++;
                    folderBean.name = bucket_display_name;
                    folderBean.thumbnailId = image_id;
                    folderBean.path = imgurl;
                    resultFolderList.put(bucket_id, folderBean);
                }
                else{
                    AlbumFolder folderBean = resultFolderList.get(bucket_id);
                    if (folderBean!=null){
                        folderBean.count++;
                    }
                }
                //新建一个AlbumImageInfo对象
                AlbumImageInfo albumImageInfo=new AlbumImageInfo();
                albumImageInfo.image_id=image_id;
                albumImageInfo.image_url=imgurl;
                albumImageInfo.image_height=height;
                albumImageInfo.folder_id=bucket_id;
                albumImageInfo.image_width=width;
                //添加到数组中
                resultImgList.add(albumImageInfo);
            }
            // The image list keeps cursor order, newest first, across all folders.
            Map<String,Object> resultMap=new HashMap<>();
            resultMap.put("album_folder",resultFolderList);
            resultMap.put("album_image",resultImgList);

            Message msg=new Message();
            msg.what=what;
            msg.obj=resultMap;
            // Sent from the worker thread; handleMessage then runs on the Handler's own looper
            // thread.
            handler.sendMessage(msg);
        } catch (Exception e) {
            // Any exception from the query or the row reads ends here, so the caller never
            // receives a message for that scan.
            e.printStackTrace();
        } finally {
            IoUtils.close(mCursor);
        }
    }

}

package com.wellara.assassin.videorecord.publish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import com.wellara.assassin.videorecord.BoomSendEvent;
import com.wellara.assassin.videorecord.manager.PhotoManager;
import com.quavatro.ingkee.base.utils.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * Sends a finished BOOM: the media with the cover (drawing and pastes) goes to the chosen targets
 * as a BoomSendEvent of type 1, which the discovery page turns into chat messages; status 1 tells
 * the editor it is done. overlap says where else the BOOM shows (1 square, 2 my feed, 3 nowhere);
 * the code names no feed request for it, so the targets are all that get it.
 */
public class PublishManager {
    private static final PublishManager INSTANCE = new PublishManager();

    public static PublishManager getInstance() {
        return INSTANCE;
    }

    /**
     * The video goes as recorded: the editor has no call that lays the cover over the frames.
     */
    public void publishVideo(View cover, String mediaPath, int overlap, boolean burn, List<String> publicIds) {
        // With no path there is nothing to send. A type 4 event tells the editor it failed.
        if (mediaPath == null) {
            post(null, burn, publicIds, 4);
            return;
        }
        // Sent as a file URI string of the local path.
        post(Uri.fromFile(new File(mediaPath)).toString(), burn, publicIds, 1);
    }

    /**
     * The photo is drawn with the cover on top, at the cover's size, into one picture.
     */
    public void publishPhoto(View cover, int overlap, boolean burn, List<String> publicIds) {
        Bitmap photo = PhotoManager.getInstance().getBitmap();
        // The cover's laid-out size wins, and the photo's size is used when the cover is
        // unmeasured. A 0×0 cover with a 720×1280 photo gives 720×1280.
        int width = cover.getWidth() > 0 ? cover.getWidth() : (photo != null ? photo.getWidth() : 0);
        int height = cover.getHeight() > 0 ? cover.getHeight() : (photo != null ? photo.getHeight() : 0);
        // With no size from either, nothing can be drawn, so failure is reported.
        if (width <= 0 || height <= 0) {
            post(null, burn, publicIds, 4);
            return;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (photo != null) {
            // The photo is stretched to fill the whole picture, without keeping its aspect ratio.
            canvas.drawBitmap(photo, null, new Rect(0, 0, width, height), null);
        }
        // Drawn after the photo, so drawing and pastes sit on top of it.
        cover.draw(canvas);
        // A millisecond name in the cache directory gives each BOOM its own file.
        File file = new File(AppContext.getApplication().getCacheDir(), "boom_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            post(null, burn, publicIds, 4);
            return;
        } finally {
            // The finally also runs before the catch's return. The bitmap is recycled and the
            // stream closed on every path.
            result.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when the file was opened and written without an IOException.
        post(Uri.fromFile(file).toString(), burn, publicIds, 1);
    }

    /**
     * Type 1 sends to the targets; type 4 reports that the BOOM could not be made.
     */
    private void post(String url, boolean burn, List<String> targets, int type) {
        BoomSendEvent event = new BoomSendEvent();
        event.type = type;
        // Only type 1 carries status 1; a type 4 event has status 0 and a null url.
        event.status = type == 1 ? 1 : 0;
        event.videoUrl = url;
        event.burn = burn;
        event.targets = targets;
        EventBus.getDefault().post(event);
    }
}

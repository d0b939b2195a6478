/*
 * Static helpers that load images into a Fresco SimpleDraweeView. Each builds an ImageRequest from
 * a URI string with a cache choice, wraps it in a controller from
 * Fresco.newDraweeControllerBuilder, and sets that controller on the view. Several methods keep
 * the last loaded URI string in the view's tag and build nothing when the new string equals it, so
 * setResourceImage and every tag-writing loader share that tag as the view's record of what it
 * shows. Local-file methods turn a path into a URI by prepending FILE_URI_PREFIX before any check.
 */
package com.ralmevia.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;

public class FrescoImageLoader {

    /**
     * Resource image URIs are this prefix followed by the numeric resource ID, as built in
     * setResourceImage and loadBannerPic.
     */
    public static final String RES_URI_PREFIX = "res://app.example/";

    public static final String FILE_URI_PREFIX = "file://";

    public static final int DEFAULT_SIZE = 150;

    /**
     * 加载本地资源
     * @param imageView
     * @param localDrawResID
     */
    public static void setResourceImage(SimpleDraweeView imageView, int localDrawResID) {
        if (imageView == null) {
            return;
        }
        // The URI string equals RES_URI_PREFIX plus the ID and is stored as the tag, so a
        // tag-comparing loader called later with that same string skips the reload.
        Uri uri = Uri.parse("res://app.example/" + localDrawResID);
        imageView.setTag(uri.toString());
        imageView.setImageURI(uri);
    }

    /**
     * Loads imageUrl only when it differs from the string in the view's tag, recording it there
     * first; an empty or null URL returns without touching the tag or the view.
     */
    public static void loadImageIfChanged(SimpleDraweeView imageView, String imageUrl, ImageRequest.CacheChoice cacheChoice) {
        String tag = "";
        Object obj = imageView.getTag();
        if (obj != null) {
            // The tag must be a String or null, since any other type fails this cast; with no tag,
            // the URL is compared against an empty string.
            tag = (String) obj;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Example: tag "a.jpg" and imageUrl "a.jpg" compare to 0, so the current image stays;
        // "b.jpg" differs and triggers the load below.
        if (imageUrl.compareTo(tag) != 0) {
            imageView.setTag(imageUrl);

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setCacheChoice(cacheChoice)
                    .build();
            // Passing the view's current controller as the old controller lets the builder reuse
            // it instead of always creating a new one.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        }
    }

    /**
     * Always reloads when the view and URL are present; it neither reads nor writes the tag, so a
     * later tag-comparing call still compares against the previous tag.
     */
    public static void loadImage(SimpleDraweeView imageView, String imageUrl, ImageRequest.CacheChoice cacheChoice) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setCacheChoice(cacheChoice)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController())
                .build();
        imageView.setController(controller);
    }

    /**
     * Like loadImage, with listener attached to the controller to receive its load callbacks; the
     * tag is left unchanged.
     */
    public static void loadImageWithListener(SimpleDraweeView imageView, String imageUrl,
                                             ImageRequest.CacheChoice cacheChoice, ControllerListener<ImageInfo> listener) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setCacheChoice(cacheChoice)
                .build();
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController()))
                .setControllerListener(listener)
                .build();
        imageView.setController(controller);
    }

    public static void loadLocalFileWithListener(SimpleDraweeView imageView, String localPath,
                                                 ImageRequest.CacheChoice cacheChoice, ControllerListener<ImageInfo> listener) {

        localPath = FILE_URI_PREFIX + localPath;
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(localPath))
                .setCacheChoice(cacheChoice)
                .build();
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController()))
                .setControllerListener(listener)
                .build();
        imageView.setController(controller);
    }

    public static void loadLocalFileIfChanged(SimpleDraweeView imageView, String localPath, ImageRequest.CacheChoice cacheChoice) {
        // The tag is compared and stored with the file prefix included, so it matches tags written
        // by loadResizedLocalFile for the same path.
        localPath = FILE_URI_PREFIX + localPath;
        if (imageView == null) {
            return;
        }
        String tag = "";
        Object obj = imageView.getTag();
        if (obj != null) {
            tag = (String) obj;
        }
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        if (localPath.compareTo(tag) != 0) {
            imageView.setTag(localPath);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(localPath))
                    .setCacheChoice(cacheChoice)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            imageView.setController(controller);
        }
    }

    /**
     * Loads a local file once per distinct path, always with the DEFAULT cache, attaching
     * ResizeOptions when both dimensions are non-zero.
     */
    public static void loadResizedLocalFile(SimpleDraweeView imageView, String localPath, int width, int height) {

        localPath = FILE_URI_PREFIX + localPath;
        if (imageView == null) {
            return;
        }
        String tag = "";
        Object obj = imageView.getTag();
        if (obj != null) {
            tag = (String) obj;
        }
        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        ResizeOptions options = null;
        // Example: 200 by 0 leaves options null, so the request carries no resize; 200 by 100 sets
        // ResizeOptions(200, 100).
        if (width != 0 && height != 0) {
            options = new ResizeOptions(width, height);
        }

        if (localPath.compareTo(tag) != 0) {
            imageView.setTag(localPath);

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(localPath))
                    .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                    .setResizeOptions(options)
                    .build();

            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(imageView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            imageView.setController(controller);
        }
    }


    /**
     * Tag-gated like loadImageIfChanged, but builds a fresh controller without the view's old one,
     * passes autoPlay to setAutoPlayAnimations, and attaches listener only when it is non-null.
     */
    public static void loadImageWithAutoPlay(SimpleDraweeView imageView, String imageUrl, ImageRequest.CacheChoice cacheChoice, boolean autoPlay, ControllerListener<ImageInfo> listener) {
        String tag = "";
        Object obj = imageView.getTag();
        if (obj != null) {
            tag = (String) obj;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (imageUrl.compareTo(tag) != 0) {
            imageView.setTag(imageUrl);

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setCacheChoice(cacheChoice)
                    .build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(autoPlay);
            if (listener != null) {
                builder.setControllerListener(listener);
            }
            imageView.setController(builder.build());
        }
    }


    /**
     * Tag-gated load with animation autoplay fixed to true and no old controller passed.
     */
    public static void loadImageAutoPlayIfChanged(SimpleDraweeView imageView, String imageUrl, ImageRequest.CacheChoice cacheChoice) {
        String tag = "";
        Object obj = imageView.getTag();
        if (obj != null) {
            tag = (String) obj;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (imageUrl.compareTo(tag) != 0) {
            imageView.setTag(imageUrl);

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setCacheChoice(cacheChoice)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .build();
            imageView.setController(controller);
        }
    }

    /**
     * Converts the dp sizes to pixels, rounding half up by adding 0.5 before truncating: a
     * conversion of 262.5 becomes 263.
     */
    public static void loadBannerPicWithDp(String picUrl, SimpleDraweeView iv_banner, int default_id, int width, int height) {
        final int w = (int) (AndroidUnit.DP.toPx(width) + 0.5f);
        final int h = (int) (AndroidUnit.DP.toPx(height) + 0.5f);
        loadBannerPic(picUrl, iv_banner, default_id, w, h);
    }

    /**
     * A non-empty URL needs w and h both positive, otherwise a RuntimeException is thrown; it is
     * then loaded through loadImageIfChanged with the DEFAULT cache. An empty URL shows the
     * default_id resource when that ID is positive, without updating the tag, and does nothing for
     * an ID of zero or less.
     */
    public static void loadBannerPic(String picUrl, SimpleDraweeView iv_banner, int default_id, int w, int h) {
        if (iv_banner == null) {
            return;
        }
        if (!TextUtils.isEmpty(picUrl)) {
            if (w > 0 && h > 0) {
                FrescoImageLoader.loadImageIfChanged(iv_banner, picUrl, ImageRequest.CacheChoice.DEFAULT);
            } else {
                throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
            }
        } else {
            if (default_id > 0) {
                iv_banner.setImageURI(Uri.parse(RES_URI_PREFIX + default_id));
            }
        }
    }


    /**
     * Tag-gated like loadImageIfChanged but with no empty check: a null imageUrl throws at
     * compareTo, and an empty one matches an absent tag and loads nothing.
     */
    public static void loadImageIfChangedWithListener(final SimpleDraweeView imageView, String imageUrl,
                                                      ImageRequest.CacheChoice cacheChoice, ControllerListener<ImageInfo> listener) {
        String tag = "";


        Object obj = imageView.getTag();
        if (obj != null) {
            tag = (String) obj;
        }

        if (imageUrl.compareTo(tag) != 0) {
            imageView.setTag(imageUrl);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setCacheChoice(cacheChoice)
                    .build();
            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(imageView.getController()))
                    .setControllerListener(listener)
                    .build();
            imageView.setController(controller);
        }
    }

    /**
     * Rebuilds the controller on every call with no null, empty or tag checks, leaving the tag as
     * it was.
     */
    public static void loadImageWithListenerAlways(final SimpleDraweeView imageView, String imageUrl,
                                                   ImageRequest.CacheChoice cacheChoice, ControllerListener<ImageInfo> listener) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setCacheChoice(cacheChoice)
                .build();
        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(imageView.getController()))
                .setControllerListener(listener)
                .build();
        imageView.setController(controller);
    }


}

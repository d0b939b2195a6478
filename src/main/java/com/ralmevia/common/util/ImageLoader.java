package com.ralmevia.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads a picture URL into a drawee view with Fresco, showing the placeholder (0 for none) until it
 * arrives; with a size, the picture is decoded at that size (pixels, or dp for loadImageDp).
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(String url, SimpleDraweeView view, int placeholder) {
        loadImage(url, view, placeholder, 0, 0);
    }

    /**
     * The assassin tree's order of arguments: the view, then the URL; no placeholder.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        loadImage(url, view, 0);
    }

    /**
     * Loads into a view whose hierarchy rounds the picture; the caller sets the rounding.
     */
    public static void loadRounded(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void loadImage(String url, SimpleDraweeView view, int placeholder, int width, int height) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // Placeholder 0 leaves the hierarchy's images as they are; otherwise the same image also
        // shows on failure.
        if (placeholder != 0) {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setPlaceholderImage(placeholder);
            hierarchy.setFailureImage(placeholder);
        }
        // No URL: the previous controller and its request are dropped, so no earlier request keeps
        // loading into the view.
        if (TextUtils.isEmpty(url)) {
            view.setController(null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Only when both sides are positive; 0 for either leaves the size to the pipeline.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it rather than build a new one each load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(builder.build())
                .build());
    }

    public static void loadImageDp(String url, SimpleDraweeView view, int placeholder, int widthDp, int heightDp) {
        // view must not be null here, since density is read first; 100 dp at density 3 gives 300
        // px.
        float density = view.getResources().getDisplayMetrics().density;
        loadImage(url, view, placeholder, Math.round(widthDp * density), Math.round(heightDp * density));
    }

    /**
     * From here to the second loadAvatar, each method is another name for loadImage with the same
     * arguments.
     */
    public static void load(String url, SimpleDraweeView view, int placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void load(String url, SimpleDraweeView view, int placeholder, int width, int height) {
        loadImage(url, view, placeholder, width, height);
    }

    public static void display(String url, SimpleDraweeView view, int placeholder, int width, int height) {
        loadImage(url, view, placeholder, width, height);
    }

    public static void displayImage(String url, SimpleDraweeView view, int placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void displayResizedImage(String url, SimpleDraweeView view, int placeholder, int width, int height) {
        loadImage(url, view, placeholder, width, height);
    }

    public static void loadResizedImage(String url, SimpleDraweeView view, int placeholder, int width, int height) {
        loadImage(url, view, placeholder, width, height);
    }

    public static void loadImageResized(String url, SimpleDraweeView view, int placeholder, int width, int height) {
        loadImage(url, view, placeholder, width, height);
    }

    public static void loadAvatar(String url, SimpleDraweeView view, int placeholder) {
        loadImage(url, view, placeholder);
    }

    public static void loadAvatar(String url, SimpleDraweeView view, int placeholder, int width, int height) {
        loadImage(url, view, placeholder, width, height);
    }

    /**
     * Decodes the picture to a bitmap for the subscriber, on the main thread.
     */
    public static void loadBitmap(String url, int width, int height, Object callerContext, BaseBitmapDataSubscriber subscriber) {
        // A null url is parsed as "", so Uri.parse is never given null.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, callerContext);
        // The subscriber is called on the main thread, at once when already on it; its bitmap is
        // only valid during the callback.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }
}

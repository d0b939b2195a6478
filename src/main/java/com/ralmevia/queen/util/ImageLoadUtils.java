package com.ralmevia.queen.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.util.PreProcessImageURL;
import com.ralmevia.fresco.FrescoImageLoader;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoadUtils {

    /**
     * Used for both width and height in loadSmallPic, so the scaled request is square;
     * MEDIUM_PIC_SIZE plays the same role in loadMediumPic.
     */
    public static final int SMALL_PIC_SIZE = 150;
    public static final int MEDIUM_PIC_SIZE = 300;
    /**
     * LARGE_PIC_WIDTH and LARGE_PIC_HEIGHT are the 720 by 1280 target that loadBigPic asks
     * PreProcessImageURL for.
     */
    public static final int LARGE_PIC_WIDTH = 720;
    public static final int LARGE_PIC_HEIGHT = 1280;
    /**
     * Within this class the banner size is used only by loadScaledPic; the loadBannerPic methods
     * take their size from the caller.
     */
    public static final int BANNER_WIDTH = 640;
    public static final int BANNER_HEIGHT = 360;

    public static void loadSmallPic(String imageURI, SimpleDraweeView draweeView, int imageResId) {
        // When the PatchProxy result reports isSupported the method returns here and none of the
        // loading below runs; each method in this class starts with the same guard.
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView, imageResId},null,changeQuickRedirect,true,1569,new Class[]{String.class, SimpleDraweeView.class, Integer.class},Void.class).isSupported){
            return;
        }
        // An empty URI shows the drawable even when imageResId is 0, unlike loadBigPic, which
        // skips the fallback for 0.
        if (TextUtils.isEmpty(imageURI)) {
            draweeView.setImageURI(Uri.parse("res://com.wellara.trivia/" + imageResId));
            return;
        }
        FrescoImageLoader.loadImageIfChanged(draweeView, PreProcessImageURL.scaleImage(imageURI, SMALL_PIC_SIZE, SMALL_PIC_SIZE), ImageRequest.CacheChoice.DEFAULT);
    }

    public static void loadMediumPic(String imageURI, SimpleDraweeView draweeView, int imageResId) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView, imageResId},null,changeQuickRedirect,true,1570,new Class[]{String.class, SimpleDraweeView.class, Integer.class},Void.class).isSupported){
            return;
        }
        if (TextUtils.isEmpty(imageURI)) {
            draweeView.setImageURI(Uri.parse("res://com.wellara.trivia/" + imageResId));
            return;
        }
        FrescoImageLoader.loadImageIfChanged(draweeView, PreProcessImageURL.scaleImage(imageURI, MEDIUM_PIC_SIZE, MEDIUM_PIC_SIZE), ImageRequest.CacheChoice.DEFAULT);
    }

    /**
     * There is no empty-URI check here, so an empty or null URI goes straight to scaleImage and
     * the loader.
     */
    public static void loadScaledPic(String imageURI, SimpleDraweeView draweeView) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView},null,changeQuickRedirect,true,1571,new Class[]{String.class, SimpleDraweeView.class},Void.class).isSupported){
            return;
        }
        // Width is passed before height here, in the same order as loadBigPic and
        // loadBannerPic.
        FrescoImageLoader.loadImageIfChanged(draweeView, PreProcessImageURL.scaleImage(imageURI, BANNER_WIDTH, BANNER_HEIGHT), ImageRequest.CacheChoice.DEFAULT);
    }

    public static void loadBigPic(String imageURI, SimpleDraweeView draweeView, int imageResId, ControllerListener<ImageInfo> listener) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView, imageResId,listener},null,changeQuickRedirect,true,1572,new Class[]{String.class, SimpleDraweeView.class, Integer.class, ControllerListener.class},Void.class).isSupported){
            return;
        }
        // Both conditions must hold for the drawable fallback; with imageResId 0, an empty URI
        // still goes through scaling and the listener-aware load below.
        if (TextUtils.isEmpty(imageURI) && imageResId != 0) {
            draweeView.setImageURI(Uri.parse("res://com.wellara.trivia/" + imageResId));
            return;
        }
        // The URI is logged before and after scaling so the two forms can be compared.
        Logger.log("loadBigPic:origin:" + imageURI);
        String bigImage = PreProcessImageURL.scaleImage(imageURI, LARGE_PIC_WIDTH, LARGE_PIC_HEIGHT);
        Logger.log("loadBigPic:PreProcessImageURL:" + bigImage);
        // This loader and loadPicWithListener are the only ones that forward a ControllerListener;
        // loadBigPicDefault passes null here.
        FrescoImageLoader.loadImageIfChangedWithListener(draweeView, bigImage, ImageRequest.CacheChoice.DEFAULT, listener);
    }

    public static void loadBigPicDefault(String imageURI, SimpleDraweeView draweeView) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView},null,changeQuickRedirect,true,1573,new Class[]{String.class, SimpleDraweeView.class},Void.class).isSupported){
            return;
        }
        // Passing 0 as imageResId turns off the drawable fallback, so an empty URI still reaches
        // the scaled load, with no listener.
        loadBigPic(imageURI, draweeView, 0, null);
    }

    /**
     * @param imageURI
     * @param draweeView
     * @param imageResId used when imageURI is empty
     * @param width      could not be zero or negative
     * @param height     could not be zero or negative
     */
    public static void loadBannerPic(String imageURI, SimpleDraweeView draweeView, int imageResId, int width, int height) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView, imageResId,width,height},null,changeQuickRedirect,true,1574,new Class[]{String.class, SimpleDraweeView.class, Integer.class,Integer.class, Integer.class},Void.class).isSupported){
            return;
        }
        // This is the only loader that checks for a null view; it returns without touching
        // anything.
        if (draweeView == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageURI)) {
            // Sizes are checked only when there is a URI to scale, so width 0 with an empty URI
            // and a positive imageResId still shows the drawable.
            if (width <= 0 || height <= 0) {
                throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
            }
            FrescoImageLoader.loadImageIfChanged(draweeView, PreProcessImageURL.scaleImage(imageURI, width, height), ImageRequest.CacheChoice.DEFAULT);
        } else if (imageResId > 0) {
            draweeView.setImageURI(Uri.parse("res://com.wellara.trivia/" + imageResId));
        }
    }

    /**
     * @param imageURI
     * @param draweeView
     * @param imageResId used when imageURI is empty
     * @param width      could not be zero or negative
     * @param height     could not be zero or negative
     */
    public static void loadBannerPicDp(String imageURI, SimpleDraweeView draweeView, int imageResId, int width, int height) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView, imageResId, width, height},null,changeQuickRedirect,true,1575,new Class[]{String.class, SimpleDraweeView.class, Integer.class,Integer.class, Integer.class},Void.class).isSupported){
            return;
        }
        // Each dp size is converted by AndroidUnit and rounded half up by adding 0.5 before the
        // int cast, e.g. 274.6 becomes 275.1 and then 275; a size that converts to 0 still makes
        // loadBannerPic throw when the URI is non-empty.
        loadBannerPic(imageURI, draweeView, imageResId, (int) (AndroidUnit.DP.toPx(width) + 0.5f), (int) (AndroidUnit.DP.toPx(height) + 0.5f));
    }

    /**
     * @param imageURI
     * @param draweeView
     * @param imageResId used when imageURI is empty
     * @param width      PX!!!!!!!!
     * @param height     PX!!!!!!!!
     */
    public static void loadBannerPicPx(String imageURI, SimpleDraweeView draweeView, int imageResId, int width, int height) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView, imageResId, width, height},null,changeQuickRedirect,true,1576,new Class[]{String.class, SimpleDraweeView.class, Integer.class,Integer.class, Integer.class},Void.class).isSupported){
            return;
        }
        // The sizes are already pixels and pass through unchanged.
        loadBannerPic(imageURI, draweeView, imageResId, width, height);
    }

    public static void loadOriginPic(String imageURI, SimpleDraweeView draweeView, int imageResId) {
        if(PatchProxy.proxy(new Object[]{imageURI, draweeView, imageResId},null,changeQuickRedirect,true,1577,new Class[]{String.class, SimpleDraweeView.class, Integer.class},Void.class).isSupported){
            return;
        }
        // Unlike the scaled loaders, this one uses the drawable only when imageResId is positive,
        // and it rewrites the URI with originImage instead of scaling it.
        if (!TextUtils.isEmpty(imageURI)) {
            FrescoImageLoader.loadImageIfChanged(draweeView, PreProcessImageURL.originImage(imageURI), ImageRequest.CacheChoice.DEFAULT);
        } else if (imageResId > 0) {
            draweeView.setImageURI(Uri.parse("res://com.wellara.trivia/" + imageResId));
        }
    }

    public static void loadOriginPicDefault(String imageURI, SimpleDraweeView draweeView) {
        if(PatchProxy.proxy(new Object[]{imageURI,draweeView},null,changeQuickRedirect,true,1578,new Class[]{String.class, SimpleDraweeView.class},Void.class).isSupported){
            return;
        }
        // With imageResId 0, an empty URI leaves the view unchanged.
        loadOriginPic(imageURI, draweeView, 0);
    }

    /**
     * 这里好像没有预处理
     */
    public static void loadPicWithListener(String imageURI, SimpleDraweeView draweeView, ControllerListener<ImageInfo> controllerListener) {
        if(PatchProxy.proxy(new Object[]{imageURI,draweeView,controllerListener},null,changeQuickRedirect,true,1579,new Class[]{String.class, SimpleDraweeView.class,ControllerListener.class},Void.class).isSupported){
            return;
        }
        // The URI is used as given, true is passed for the auto-play flag, and the listener is
        // forwarded.
        FrescoImageLoader.loadImageWithAutoPlay(draweeView, imageURI, ImageRequest.CacheChoice.DEFAULT, true, controllerListener);
    }
    /**
     * Static hook read by every PatchProxy.proxy call in this class; it starts as null by Java's
     * field default and nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    }

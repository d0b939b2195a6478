/*
 * Blurs images in two ways. loadBlurredImage asks Fresco to fetch a URL into a SimpleDraweeView
 * with a blur postprocessor. blurBitmap blurs an existing bitmap with RenderScript's intrinsic
 * blur and writes the result back into that same bitmap. The view's tag holds the last requested
 * URL, so a repeat request for the same URL is skipped.
 */
package com.ralmevia.queen.util.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.ralmevia.queen.util.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BlurUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Radius used by loadBlurredImage, and by blurBitmap whenever it gets a radius outside 1 to
     * 25.
     */
    public static final int DEFAULT_RADIUS = 5;

    public static void loadBlurredImage(SimpleDraweeView draweeView, String originUrl, ImageRequest.CacheChoice cacheChoice) {

        if (PatchProxy.proxy(new Object[]{draweeView, originUrl, cacheChoice}, null, changeQuickRedirect, true, 1486, new Class[]{SimpleDraweeView.class, String.class, ImageRequest.CacheChoice.class}, Void.class).isSupported) {
            return;
        }
        String desUrl = "";
        // The tag stores the last URL set by this method; a view with no tag compares against an
        // empty string.
        Object obj = draweeView.getTag();
        if (obj != null) {
            desUrl = (String) obj;
        }

        // An empty URL returns before the tag is changed, so the view keeps its current image and
        // remembered URL.
        if (StringUtils.isEmptyString(originUrl)) {
            return;
        }

        // Only a different URL builds a request; calling again with the same URL leaves the
        // existing load untouched.
        if (originUrl.compareTo(desUrl) != 0) {
            draweeView.setTag(originUrl);
            Postprocessor blurProcessor = new BlurPostprocessor(draweeView.getContext(), DEFAULT_RADIUS);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(originUrl))
                    .setCacheChoice(cacheChoice)
                    .setPostprocessor(blurProcessor)
                    .build();
            // Passing the old controller lets Fresco reuse it for the new request instead of
            // always starting from a fresh one.
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(draweeView.getController())
                            .build();
            draweeView.setController(controller);
        }

    }
    /**
     * Bitmap 高斯模糊
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap srcBitmap, int radius) throws RSRuntimeException {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, srcBitmap, radius}, null, changeQuickRedirect, true, 1487, new Class[]{Context.class, Bitmap.class, Integer.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }


        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so any other value, such as 0 or 30,
        // becomes 5.
        if (radius <= 0 || radius > 25) {
            radius = DEFAULT_RADIUS;
        }

        RenderScript renderscript = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        try {
            // The context, both Allocations and the script are released in finally even when a
            // RenderScript step throws; the exception still reaches the caller.
            renderscript = RenderScript.create(context);
            renderscript.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(renderscript, srcBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // output gets the same type as input, which wraps the bitmap's pixels, so the blur
            // keeps the bitmap's size and format.
            output = Allocation.createTyped(renderscript, input.getType());
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderscript, Element.U8_4(renderscript));
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(output);
            // Copying back into srcBitmap makes the blur in place; the returned bitmap is the same
            // object that was passed in.
            output.copyTo(srcBitmap);
        } finally {
            if (renderscript != null) {
                renderscript.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
        }
        return srcBitmap;
    }
}

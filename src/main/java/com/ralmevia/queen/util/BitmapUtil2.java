/*
 * Static bitmap helpers for an Android app: reading image bounds, snapshotting a view, decoding
 * from files and resources, scaling, circle cropping, saving as PNG, and loading asynchronously
 * through the Fresco image pipeline. Each method with a body first hands its arguments to
 * PatchProxy.proxy with the shared static patchRedirect. When the result reports isSupported, the
 * method returns that result and skips its own body. isValidBitmap is the common gate for both
 * save paths and for the Fresco result handler. loadBitmap routes through decodeFile, and the
 * String overload of saveBitmap routes through the synchronized File overload, which does the
 * actual writing.
 */
package com.ralmevia.queen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil2 {
    /**
     * Passed to fetchDecodedImage as the caller context object for every fetch this class starts.
     */
    private static final String callerContext = "b";
    /**
     * Shared by all static methods here; each passes it to PatchProxy.proxy before doing its own
     * work.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns {width, height} of the image at imagePath without allocating its pixels.
     */
    public static int[] getImageSize(String imagePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imagePath}, null, patchRedirect, true, 1536, new Class[]{String.class}, int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded: decodeFile returns no bitmap and just fills outWidth and
        // outHeight, which are read back below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Renders the view into its drawing cache and returns that cache bitmap, or null for a null
     * view or when any step throws.
     */
    public static Bitmap captureView(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 1537, new Class[]{View.class}, Bitmap.class);
        Bitmap bitmap = null;
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else if (view == null) {
            return null;
        } else {
            try {
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache(true);
                // UNSPECIFIED with size 0 lets the view measure to whatever size it wants, with no
                // parent limit. The layout call that follows places it at the origin with that
                // size, which changes the view's own bounds.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                // Built again after measure and layout so the cache matches the newly laid-out
                // size.
                view.buildDrawingCache();
                // The returned bitmap is the view's own drawing cache, and caching is left enabled
                // on the view.
                bitmap = view.getDrawingCache(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Skips silently when the bitmap is null or recycled, or when the path is null or empty.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{path, bitmap}, null, patchRedirect, true, 1538, new Class[]{String.class, Bitmap.class}, Void.class).isSupported && isValidBitmap(bitmap) && !TextUtils.isEmpty(path)) {
            saveBitmap(new File(path), bitmap);
        }
    }

    /**
     * Synchronized on the class, so saves through either overload write one at a time.
     */
    public static synchronized void saveBitmap(File file, Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{file, bitmap}, null, patchRedirect, true, 1539, new Class[]{File.class, Bitmap.class}, Void.class).isSupported) {
            if (isValidBitmap(bitmap)) {
                // An existing file is deleted before writing; each catch below also deletes
                // whatever was written before the error.
                if (file.exists()) {
                    deleteFile(file);
                }
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Each failure is printed, sent to Bugly's crash report as a caught exception,
                    // and followed by deleting the file.
                    CrashReport.postCatchedException(e);
                    deleteFile(file);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    CrashReport.postCatchedException(e2);
                    deleteFile(file);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    CrashReport.postCatchedException(e3);
                    deleteFile(file);
                } catch (Throwable th) {
                    th.printStackTrace();
                    CrashReport.postCatchedException(th);
                    deleteFile(file);
                }
            }
        }
    }

    /**
     * The boolean result of File.delete is ignored.
     */
    private static void deleteFile(File file) {
        if (!PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 1540, new Class[]{File.class}, Void.class).isSupported) {
            file.delete();
        }
    }

    /**
     * True only for a non-null bitmap that has not been recycled; callers check this before
     * touching pixels.
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, null, patchRedirect, true, 1541, new Class[]{Bitmap.class}, Boolean.class);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : (bitmap == null || "".equals(bitmap) || bitmap.isRecycled()) ? false : true;
    }

    /**
     * Decodes a raw resource; returns null when the resource is missing, or when decoding throws
     * an Exception or runs out of memory.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap result = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, patchRedirect, true, 1542, new Class[]{Context.class, Integer.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // ARGB_8888 keeps full alpha and colour at four bytes per pixel.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            result = BitmapFactory.decodeStream(is, null, opt);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return null;
        } catch (Exception e4) {
            e4.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Starts an asynchronous Fresco fetch of url. Results reach callback on the UI thread: a copy
     * of the bitmap on success, or null on failure.
     */
    public static void fetchBitmap(final String url, int reqWidth, int reqHeight, final BitmapCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(reqWidth), new Integer(reqHeight), callback}, null, patchRedirect, true, 1543, new Class[]{String.class, Integer.class, Integer.class, BitmapCallback.class}, Void.class).isSupported) {
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resize hints are applied only when both sizes are positive; otherwise no ResizeOptions
        // are set on the request.
        if (reqWidth > 0 && reqHeight > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(reqWidth, reqHeight));
        }
        // FULL_FETCH lets the request go past the memory and disk caches to the source.
        // Progressive rendering is off, so partial scans are not requested.
        ImageRequest request = requestBuilder.setAutoRotateEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).setProgressiveRenderingEnabled(false).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, callerContext);
        // The UI-thread immediate executor runs the callbacks directly when already on the main
        // thread, and otherwise posts them there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 1516, new Class[]{Bitmap.class}, Void.class).isSupported) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                // The pipeline only guarantees this bitmap for the duration of the call, so a copy
                // with the same config and mutability is handed out. An invalid bitmap produces no
                // callback at all.
                if (BitmapUtil2.isValidBitmap(bitmap)) {
                    callback.onBitmapLoaded(url, bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, patchRedirect, false, 1517, new Class[]{DataSource.class}, Void.class).isSupported) {
                    return;
                }
                // Failures are reported to the callback as a null bitmap for the same url.
                BitmapCallback bitmapCallback = callback;
                if (bitmapCallback != null) {
                    bitmapCallback.onBitmapLoaded(url, null);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Stretches each axis independently, so the aspect ratio is not kept. For example, 200x100
     * scaled to w=100 and h=100 uses factors 0.5 and 1.0 and gives 100x100. The filter flag
     * requests bilinear filtering, and the input is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, new Integer(w), new Integer(h)}, null, patchRedirect, true, 1544, new Class[]{Bitmap.class, Integer.class, Integer.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(((float) w) / ((float) bitmap.getWidth()), ((float) h) / ((float) bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, patchRedirect, true, 1545, new Class[]{BitmapFactory.Options.class, Integer.class, Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }
        // The result starts at 1, meaning no subsampling. It is also returned when either
        // requested size is not positive, or when the image already fits on both sides.
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (reqHeight <= 0 || reqWidth <= 0) {
            return 1;
        }
        if (height > reqHeight || width > reqWidth) {
            // The first guess uses the ratio of the shorter side; the loop below then raises it
            // until the decoded area fits.
            if (width > height) {
                inSampleSize = Math.round(((float) height) / ((float) reqHeight));
            } else {
                inSampleSize = Math.round(((float) width) / ((float) reqWidth));
            }
            // Example: for 4000x1000 with a 1000x1000 request, the guess is round(1000/1000) = 1
            // and the cap is 2,000,000. 4,000,000 / 1 exceeds the cap, but 4,000,000 / 4 =
            // 1,000,000 does not, so 2 is returned. A guess of 0 divides by zero, and the loop
            // then raises it to at least 1.
            float totalPixels = (float) (width * height);
            float totalReqPixelsCap = (float) ((reqWidth * reqHeight) * 2);
            // grow the sample size until the decoded pixel count is at most twice the requested area
            while (true) {
                if (totalPixels / ((float) (inSampleSize * inSampleSize)) <= totalReqPixelsCap) {
                    break;
                }
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Cuts the largest centred square out of bmp and draws it as a circle into a new bitmap with
     * the same config. For example, 300x200 gives diameter 200 and a square taken from x=50, y=0.
     */
    public static Bitmap cropCircle(Bitmap bmp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bmp}, null, patchRedirect, true, 1546, new Class[]{Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        int diameter = Math.min(bmp.getWidth(), bmp.getHeight());
        Bitmap squared = Bitmap.createBitmap(bmp, (bmp.getWidth() - diameter) / 2, (bmp.getHeight() - diameter) / 2, diameter, diameter);
        // createBitmap can return bmp itself when the square is the whole image. The input is
        // recycled here only when a new square was made; otherwise it is recycled through squared
        // below. Either way the caller must not use bmp afterwards.
        if (squared != bmp) {
            bmp.recycle();
        }
        Bitmap result = Bitmap.createBitmap(diameter, diameter, squared.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader bitmap is exactly the circle's bounding square, so each source pixel lands
        // directly under the circle; CLAMP only matters at the edges.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawCircle(((float) diameter) / 2.0f, ((float) diameter) / 2.0f, ((float) diameter) / 2.0f, paint);
        // Drawing is finished, so the square copy is no longer needed.
        squared.recycle();
        return result;
    }

    /**
     * A null or empty path returns null without touching the file system.
     */
    public static Bitmap loadBitmap(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, null, patchRedirect, true, 1547, new Class[]{String.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        } else if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            return decodeFile(new File(filePath));
        }
    }

    /**
     * Returns null for a missing or undecodable file, on I/O errors and on out-of-memory. Any
     * other Throwable is rethrown after the stream is closed.
     */
    public static Bitmap decodeFile(File file) {
        Bitmap result = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, patchRedirect, true, 1548, new Class[]{File.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        FileInputStream in = null;
        try {
            // A missing file skips decoding, so result stays null and no stream is opened.
            if (file.exists()) {
                in = new FileInputStream(file);
                result = BitmapFactory.decodeStream(in);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return null;
        } catch (OutOfMemoryError e4) {
            e4.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Receives the requested url together with the loaded bitmap copy, or with null when the fetch
     * failed.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(String str, Bitmap bitmap);
    }
}

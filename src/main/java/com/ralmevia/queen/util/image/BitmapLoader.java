/*
 * Downloads or reads an image, shrinks it by a power-of-two sample size, blurs it in place with
 * BlurUtils and shows it in a SimpleDraweeView. The two load methods build RxJava pipelines. Each
 * pipeline reads the view's size on the main thread and passes a quarter of it through ValueHolder
 * objects to a background decode step. It then drops null results, blurs, and switches back to the
 * main thread to set the bitmap. Decoding goes through decodeSampledUrl, which streams a URL into
 * decodeSampledStream, or through decodeSampledFile for a path. toCircle clips the result to a
 * disc for the round variant.
 */
package com.ralmevia.queen.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.BitmapUtil;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.PrefsUtils.IoUtils;
import com.quavatro.ingkee.base.utils.ValueHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BitmapLoader{
    /**
     * Hook field read by the PatchProxy.proxy calls in this class; a patch loaded into it can take
     * over any method whose check reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "d";

    /**
     * Load blur image for ImageView.
     */
    public static Subscription loadCircleImage(final SimpleDraweeView view, final String imageUrl, final int radius) {

        // If a loaded patch claims this call, its Subscription is returned and no pipeline is
        // built; the same check guards the other methods and many callbacks below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, imageUrl, radius}, null, changeQuickRedirect, true, 1507, new Class[]{SimpleDraweeView.class, String.class, Integer.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }

        // The holders carry the target size from the main-thread step that measures the view to
        // the background decode step; for the single emitted URL the measuring step runs first, so
        // the values are set before they are read.
        final ValueHolder<Integer> widthHolder = ValueHolder.of(null);
        final ValueHolder<Integer> heightHolder = ValueHolder.of(null);

        // Observable.just emits the one URL, and unsubscribing the returned Subscription stops
        // later steps from running. The subscriber's onNext does nothing; the visible effect is
        // the bitmap set on the view.
        return Observable.just(imageUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {


                    @Override
                    public void call(String imageUrl) {
                        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 1488, new Class[]{String.class}, Void.class).isSupported) {
                            return;
                        }

                        // This runs on the main thread because it reads the view's size. A view
                        // not yet laid out reports 0, so a display-metrics width is used instead.
                        final int width = view.getWidth() > 0 ? view.getWidth() : AppContextHolder.getDisplayMetrics().widthPixels;
                        final int height = view.getHeight() > 0 ? view.getHeight() : AppContextHolder.getDisplayMetrics().widthPixels;
                        // Only a quarter of each side is requested, since the image is blurred
                        // anyway; a 1080x1080 view asks for at most 270x270.
                        widthHolder.set(width / 4);
                        heightHolder.set(height / 4);


                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String imageUrl) {


                        // Runs on the computation scheduler; the HTTP fetch inside
                        // decodeSampledUrl blocks that thread until the download ends.
                        return decodeBitmap(imageUrl);
                    }


                    private Bitmap decodeBitmap(String imageUrl) {

                        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 1496, new Class[]{String.class}, Bitmap.class);
                        if (result.isSupported) {
                            return (Bitmap) result.result;
                        }

                        // Passes true so decodeSampledStream closes the connection's stream
                        // itself; download or decode failures come back as null rather than as an
                        // error.
                        return BitmapLoader.decodeSampledUrl(imageUrl, true, new Pair<Integer, Integer>(widthHolder.get(), heightHolder.get()));
                    }
                })
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 1485, new Class[]{Bitmap.class}, Boolean.class);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // A null bitmap is dropped here, so blur and display are skipped and the
                        // view keeps its current image; the subscriber then only sees onCompleted.
                        return bitmap != null;
                    }
                })
                .doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {

                        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 1494, new Class[]{Bitmap.class}, Void.class).isSupported) {
                            return;
                        }

                        // Still on the computation thread, so the RenderScript blur stays off the
                        // UI thread; a RenderScript exception thrown here is routed to onError.
                        applyBlur(bitmap);
                    }

                    private void applyBlur(Bitmap bitmap) {
                        // Blurs the bitmap in place
                        BlurUtils.blurBitmap(AppContextHolder.getContext(), bitmap, radius);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Bitmap>() {

                    @Override
                    public void call(Bitmap blurBitmap) {
                        if (PatchProxy.proxy(new Object[]{blurBitmap}, this, changeQuickRedirect, false, 1484, new Class[]{Bitmap.class}, Void.class).isSupported) {
                            return;
                        }

                        // The observeOn before this step moves it to the main thread, which is
                        // required because it changes the view.
                        showCircle(blurBitmap);
                    }

                    private void showCircle(Bitmap blurBitmap) {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // toCircle draws into a new bitmap, so the blurred bitmap passed in is not
                        // itself changed.
                        view.setImageBitmap(toCircle(blurBitmap));
                    }

                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1489, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }

                        // Errors from any step end the pipeline here and are only printed; the
                        // view is left unchanged.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {

                    }
                });

    }


    /**
     * Returns a new bitmap of the same size where only a centred disc of the source is kept. It
     * first draws an opaque anti-aliased circle, then draws the source over it with SRC_IN.
     */
    private static Bitmap toCircle(final android.graphics.Bitmap bi) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bi}, null, changeQuickRedirect, true, 1508, new Class[]{Bitmap.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        int width = bi.getWidth();
        int height = bi.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        int biggerSize = width > height ? width : height;
        // A freshly created ARGB_8888 bitmap starts fully transparent, which is what leaves the
        // corners outside the circle empty.
        android.graphics.Bitmap output = android.graphics.Bitmap.createBitmap(width, height,
                android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The circle's diameter is the shorter side and it is centred in the bitmap. A 200x100
        // bitmap gets a circle centred at (100,50) with radius 50.
        canvas.drawCircle(width / 2f, height / 2f, (biggerSize == width ? height : width) / 2f, paint);

        // SRC_IN must be set after the circle is drawn: each source pixel then keeps only the
        // alpha already on the canvas, so pixels outside the circle stay transparent and the
        // anti-aliased edge gives a soft rim.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bi, 0, 0, paint);

        return output;
    }

    /**
     * Sets the read buffer size. Each call reads into its own array of this length, so calls on
     * different threads do not share one.
     */
    private final static byte[] BUFFER = new byte[1024 * 2];


    /**
     * Reads the whole stream into memory, reads the image dimensions from the bytes, picks a
     * power-of-two sample size that brings both sides within targetSize, and decodes with it.
     * Returns null when reading fails, when the dimensions cannot be read, when decoding fails, or
     * when decoding runs out of memory. When is is true the stream is closed here; otherwise the
     * caller keeps ownership of it.
     */
    @Nullable
    public static Bitmap decodeSampledStream(InputStream inputStream, boolean is, Pair<Integer, Integer> targetSize) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream, is, targetSize}, null, changeQuickRedirect, true, 1509, new Class[]{InputStream.class, Boolean.class, Pair.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        // Starts at 32 KB and grows as needed. The whole encoded image is held in memory because
        // its bytes are used twice, once for dimensions and once for the decode.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(32 * 1024);
        final byte[] buffer = new byte[BUFFER.length];

        int count = 0;
        byte[] arrayByte = null;

        try {
            while (true) {

                ;

                // Copies chunks of up to the buffer length until read returns -1 at end of stream.
                if ((count = inputStream.read(buffer)) > 0) {
                    baos.write(buffer, 0, count);
                } else {
                    break;
                }
            }

            baos.flush();

            arrayByte = baos.toByteArray();

        } catch (IOException e) {

        } finally {

            if (is) {
                IoUtils.closeQuietly(inputStream);
            }
            IoUtils.closeQuietly(baos);
        }

        // arrayByte stays null when a read or flush threw, because the IOException is swallowed
        // above; the caller then gets null.
        if (arrayByte == null) {
            return null;
        }

        // Reads only the header bounds, so no full bitmap is allocated just to learn the size; a
        // null result means the size could not be read.
        final Pair<Integer, Integer> originalSize = BitmapUtil.decodeDimensions(arrayByte);

        if (originalSize == null) {
            return null;
        }

        // Example: a 2000x1500 image with target 270x270 tries 1 (2000x1500), 2 (1000x750), 4
        // (500x375), then 8 (250x187) and stops at 8. A zero target still ends the loop once the
        // sample size exceeds the image sides.
        int sampleSize = 1;
        int max = sampleSize;
        int remainWidth = 0, remainHeight = 0;

        remainWidth = originalSize.first / max;
        remainHeight = originalSize.second / max;

        // Double the sample size until the decoded size fits the target size
        while (remainWidth > targetSize.first || remainHeight > targetSize.second) {
            sampleSize = sampleSize << 1;
            remainWidth = originalSize.first / sampleSize;
            remainHeight = originalSize.second / sampleSize;
        }

        BitmapFactory.Options option = new BitmapFactory.Options();
        // This is a full decode; inSampleSize keeps one pixel per sampleSize by sampleSize block,
        // so memory drops by about sampleSize squared.
        option.inJustDecodeBounds = false;
        option.inDither = false;
        option.inSampleSize = sampleSize;
        // ARGB_8888 stores four 8-bit channels per pixel, matching the U8_4 element that
        // BlurUtils.blurBitmap uses on the result.
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            // An OutOfMemoryError on a large decode is caught and turned into a null return
            // instead of propagating to the caller's thread.
            return BitmapFactory.decodeByteArray(arrayByte, 0, arrayByte.length, option);
        } catch (OutOfMemoryError e) {
        }

        return null;
    }


    /**
     * Opens an HTTP connection to imageUrl and hands its body to decodeSampledStream with the
     * given target size, passing isBlock on as that method's close flag. A malformed URL or an IO
     * error is printed and yields null; the stream and connection are released in finally in both
     * cases.
     */
    public static Bitmap decodeSampledUrl(String imageUrl, boolean isBlock, Pair<Integer, Integer> targetSize) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl, isBlock, targetSize}, null, changeQuickRedirect, true, 1510, new Class[]{String.class, Boolean.class, Pair.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        Bitmap bitmap = null;

        InputStream inputStream = null;
        URL url = null;
        HttpURLConnection connection = null;

        try {
            url = new URL(imageUrl);

            // imageUrl must use http or https, since openConnection for other schemes does not
            // return an HttpURLConnection and this cast would throw.
            connection = (HttpURLConnection) url.openConnection();

            connection.connect();

            // getInputStream throws an IOException for error status codes such as 404, which lands
            // in the catch below and gives a null result.
            inputStream = connection.getInputStream();

            bitmap = decodeSampledStream(inputStream, isBlock, targetSize);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                // Runs after the stream is closed and releases the connection's resources.
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Same fetch as decodeSampledUrl, but decodes the image at full resolution with BitmapFactory
     * defaults and no sampling. Returns null on a malformed URL, an IO error or bytes
     * BitmapFactory cannot decode; an OutOfMemoryError is not caught here, unlike in
     * decodeSampledStream.
     */
    public static Bitmap decodeUrl(String imageUrl) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl}, null, changeQuickRedirect, true, 1511, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        Bitmap bitmap = null;

        InputStream inputStream = null;
        HttpURLConnection connection = null;

        try {

            URL url = new URL(imageUrl);

            connection = (HttpURLConnection) url.openConnection();

            connection.connect();

            inputStream = connection.getInputStream();

            // Decodes straight from the connection without buffering the bytes, since no separate
            // dimension pass is needed.
            bitmap = BitmapFactory.decodeStream(inputStream);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Decodes the local file at imagePath in two passes. A bounds-only pass gets its size. A full
     * decode then uses the power-of-two sample size that fits both sides within targetWidth by
     * targetHeight. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledFile(final String imagePath, int targetWidth, int targetHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePath, targetWidth, targetHeight}, null, changeQuickRedirect, true, 1512, new Class[]{String.class, Integer.class, Integer.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }

        final BitmapFactory.Options option = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight. For an unreadable file both are -1, so the loop below does not run and the
        // second decode returns null.
        option.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, option);

        final int width = option.outWidth;
        final int height = option.outHeight;

        int sampleSize = 1;
        int max = sampleSize;
        int remainWidth = 0, remainHeight = 0;


        remainWidth = width / max;
        remainHeight = height / max;


        // Same doubling as decodeSampledStream: a 1200x1600 photo with target 200x200 tries 1, 2
        // and 4, then stops at 8 (150x200).
        while (remainHeight > targetHeight || remainWidth > targetWidth) {
            sampleSize = sampleSize << 1;
            remainWidth = width / sampleSize;
            remainHeight = height / sampleSize;
        }


        // The same Options object is reused, so inJustDecodeBounds must be cleared or the second
        // call would again return no pixels.
        option.inJustDecodeBounds = false;
        option.inSampleSize = sampleSize;
        option.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeFile(imagePath, option);
    }


    /**
     * Same pipeline as loadCircleImage, with three differences. The size fallback is a fixed 200
     * pixels per side. imageUrl is decoded as a local file path through decodeSampledFile on the
     * io scheduler. The blurred bitmap is shown without circular clipping.
     */
    public static Subscription loadCircleImageSized(final SimpleDraweeView view, final String imageUrl, final int radius) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, imageUrl, radius}, null, changeQuickRedirect, true, 1513, new Class[]{SimpleDraweeView.class, String.class, Integer.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }

        final ValueHolder<Integer> widthHolder = ValueHolder.of(null);
        final ValueHolder<Integer> heightHolder = ValueHolder.of(null);

        return Observable.just(imageUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {


                    @Override
                    public void call(String imageUrl) {
                        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 1514, new Class[]{String.class}, Void.class).isSupported) {
                            return;
                        }

                        // A laid-out view asks for a quarter of its size, so 800x600 gives
                        // 200x150; a side that reports 0 falls back to 200 without quartering.
                        final int defaultSize = 200;
                        final int width = view.getWidth() > 0 ? view.getWidth() / 4 : defaultSize;
                        final int height = view.getHeight() > 0 ? view.getHeight() / 4 : defaultSize;
                        widthHolder.set(width);
                        heightHolder.set(height);


                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String imageUrl) {
                        // Runs on the io scheduler, which fits the blocking file read.
                        return decodeBitmap(imageUrl);
                    }


                    private Bitmap decodeBitmap(String imageUrl) {

                        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 1504, new Class[]{String.class}, Bitmap.class);
                        if (result.isSupported) {
                            return (Bitmap) result.result;

                        }

                        // Reads the sizes set by the measuring step, which runs earlier for the
                        // same item.
                        return decodeSampledFile(imageUrl, widthHolder.get(), heightHolder.get());
                    }
                })
                .filter(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 1505, new Class[]{Bitmap.class}, Boolean.class);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // Null means the file could not be decoded; the item is dropped and the
                        // view is not changed.
                        return bitmap != null;
                    }
                })
                .doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {

                        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 1497, new Class[]{Bitmap.class}, Void.class).isSupported) {
                            return;
                        }

                        // The blur also runs on the io thread, off the main thread.
                        applyBlur(bitmap);
                    }

                    private void applyBlur(Bitmap bitmap) {
                        // Blurs the bitmap in place
                        BlurUtils.blurBitmap(AppContextHolder.getContext(), bitmap, radius);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Bitmap>() {

                    @Override
                    public void call(Bitmap bitmap) {
                        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 1506, new Class[]{Bitmap.class}, Void.class).isSupported) {
                            return;
                        }

                        showImage(bitmap);
                    }

                    private void showImage(Bitmap blurBitmap) {
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Sets the blurred bitmap directly, with no toCircle step.
                        view.setImageBitmap(blurBitmap);
                    }

                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 1495, new Class[]{Throwable.class}, Void.class).isSupported) {
                            return;
                        }

                        // Errors such as a RenderScript failure from the blur step end the
                        // pipeline and are only printed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {

                    }
                });

    }

}

package com.ralmevia.queen.util.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the image at a uri through Fresco and emits it as a bitmap, then completes.
 */
class PayModelImpl implements Observable.OnSubscribe<Bitmap> {
    private final Uri uri;

    PayModelImpl(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        // Each subscription starts its own fetch.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null);
        // Callbacks run on the main thread, so the subscriber is called there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // If the subscriber left before the image arrived, the image is dropped and
                // nothing is emitted.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // The pipeline recycles its bitmap once this returns, so subscribers get a copy.
                subscriber.onNext(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
                subscriber.onCompleted();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                // A failure emits only onError, with no onNext before it.
                subscriber.onError(source.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}

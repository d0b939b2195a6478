/*
 * Builds an RxJava Observable of a Bitmap for a Uri, with a PayModelImpl created from that Uri
 * supplying what is emitted.
 */
package com.ralmevia.queen.util.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ImageObservables {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Observable<Bitmap> createBitmapObservable(@NonNull Uri route) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{route}, null, changeQuickRedirect, true, 1500, new Class[]{Uri.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<Bitmap>) result.result;
        }

        // Both subscription and delivery happen on the Android main thread, so subscribers may
        // update views directly.
        return Observable.create(new PayModelImpl(route))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

}

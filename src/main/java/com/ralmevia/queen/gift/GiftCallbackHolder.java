/*
 * Holds one shared, nullable image-load listener in an eagerly created singleton, so any caller
 * can set or read a hook that receives an image URL and SimpleDraweeView.
 */
package com.ralmevia.queen.gift;

import android.support.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;

public class GiftCallbackHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static GiftCallbackHolder instance = new GiftCallbackHolder();

    public static GiftCallbackHolder getInstance() {
        return instance;
    }

    @Nullable
    public OnImageLoadListener listener;

    public interface OnImageLoadListener {
        void onImageLoad(String imgUrl, SimpleDraweeView view);
    }
}

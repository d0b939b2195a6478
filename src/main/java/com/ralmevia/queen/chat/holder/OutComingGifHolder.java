package com.ralmevia.queen.chat.holder;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Outgoing GIF bubble. The view is sized from the message's own width and height before the image
 * loads, so the row keeps a stable size while the GIF streams in.
 */
public class OutComingGifHolder extends MessageHolders.BaseOutcomingMessageViewHolder {

    public static ChangeQuickRedirect patchRedirect;
    private SimpleDraweeView imageView;
    /**
     * Read once per holder from the dimension resource, in pixels. It is the target for the longer
     * side of the bubble.
     */
    private int maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

    @Override
    public void onBind(int position, IMessage message) {
        bindGif(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object message) {
        bindGif(position, (UiMessageEntity) message);
    }

    public OutComingGifHolder(View view) {
        super(view);
        this.imageView = (SimpleDraweeView) view.findViewById(com.ralmevia.chat.R.id.image);
    }

    /**
     * Both onBind overloads route here. An entity without GIF data leaves the layout params as
     * they were from the previous bind and loads nothing. A zero width or height gives a square of
     * maxImageWidth.
     */
    public void bindGif(int position, final UiMessageEntity uiMessageEntity) {
        // If a hot patch handles this method, the body below is skipped entirely.
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect, false, 1009, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        super.onBind(position, uiMessageEntity);
        if (uiMessageEntity == null || uiMessageEntity.getMsgGif() == null) {
            return;
        }
        MsgGif msgGif = uiMessageEntity.getMsgGif();
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        // Zero width or height would make the ratio divisions below throw ArithmeticException, so
        // they are skipped and the bubble is a square of maxImageWidth.
        boolean hasSize = msgGif.width != 0 && msgGif.height != 0;
        if (!hasSize) {
            layoutParams.width = this.maxImageWidth;
            layoutParams.height = this.maxImageWidth;
        }
        // A narrow GIF is scaled up to the full width. For example, with a max of 400 and a
        // 200x100 GIF, the bubble becomes 400x200.
        if (hasSize && msgGif.width < this.maxImageWidth) {
            layoutParams.width = this.maxImageWidth;
            layoutParams.height = this.maxImageWidth * msgGif.height / msgGif.width;
        }
        // This can still run after the branch above, when the width is small but the scaled height
        // reaches the max. Then the else branch caps the height. For example, 100x800 with a max
        // of 400 becomes 50x400.
        if (hasSize && (msgGif.width >= this.maxImageWidth || layoutParams.height >= this.maxImageWidth)) {
            // Equal sides go to the else branch, so a square ends up maxImageWidth on both sides.
            if (msgGif.width > msgGif.height) {
                layoutParams.width = this.maxImageWidth;
                layoutParams.height = this.maxImageWidth * msgGif.height / msgGif.width;
            } else {
                layoutParams.height = this.maxImageWidth;
                layoutParams.width = this.maxImageWidth * msgGif.width / msgGif.height;
            }
        }
        this.imageView.setLayoutParams(layoutParams);
        // The listener callbacks only forward to the base implementation, behind a patch hook.
        ImageLoadUtils.loadPicWithListener(msgGif.url, this.imageView, new BaseControllerListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                onFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, 971, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported) {
                    return;
                }
                super.onFinalImageSet(id, imageInfo, animatable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{id, throwable}, this, patchRedirect, false, 972, new Class[]{String.class, Throwable.class}, Void.class).isSupported) {
                    return;
                }
                super.onFailure(id, throwable);
            }
        });
    }
}

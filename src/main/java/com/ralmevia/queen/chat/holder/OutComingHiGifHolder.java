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
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiGif;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Outgoing "hi" GIF bubble. It uses the same sizing rules as the plain GIF holder, but reads from
 * getMsgHiGif.
 */
public class OutComingHiGifHolder extends MessageHolders.BaseOutcomingMessageViewHolder {

    public static ChangeQuickRedirect patchRedirect;
    private SimpleDraweeView imageView;
    /**
     * The pixel target for the longer side, read once from the dimension resource when the holder
     * is created.
     */
    private int maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

    @Override
    public void onBind(int position, IMessage message) {
        bindHiGif(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object message) {
        bindHiGif(position, (UiMessageEntity) message);
    }

    public OutComingHiGifHolder(View view) {
        super(view);
        this.imageView = (SimpleDraweeView) view.findViewById(com.ralmevia.chat.R.id.image);
    }

    /**
     * Returns early without touching the layout when the entity or its hi-GIF is null. In that
     * case the recycled view keeps the size from its last bind. When either dimension is zero,
     * the view is sized as a square of maxImageWidth.
     */
    public void bindHiGif(int position, final UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect, false, 956, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        super.onBind(position, uiMessageEntity);
        if (uiMessageEntity == null || uiMessageEntity.getMsgHiGif() == null) {
            return;
        }
        MsgHiGif msgHiGif = uiMessageEntity.getMsgHiGif();
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        // A zero width or height gets a square of maxImageWidth, and the divisions by width and
        // height below, which would otherwise throw on a zero value, are skipped.
        boolean hasSize = msgHiGif.width != 0 && msgHiGif.height != 0;
        if (!hasSize) {
            layoutParams.width = this.maxImageWidth;
            layoutParams.height = this.maxImageWidth;
        }
        // A narrow image is stretched to maxImageWidth, with the height kept in proportion. For
        // example, with a max of 400, a 100x50 image becomes 400x200.
        if (hasSize && msgHiGif.width < this.maxImageWidth) {
            layoutParams.width = this.maxImageWidth;
            layoutParams.height = this.maxImageWidth * msgHiGif.height / msgHiGif.width;
        }
        // This may override the result above. When the scaled height reaches the max, the height is
        // capped and the width is scaled, so 100x800 with a max of 400 becomes 50x400.
        if (hasSize && (msgHiGif.width >= this.maxImageWidth || layoutParams.height >= this.maxImageWidth)) {
            if (msgHiGif.width > msgHiGif.height) {
                layoutParams.width = this.maxImageWidth;
                layoutParams.height = this.maxImageWidth * msgHiGif.height / msgHiGif.width;
            } else {
                layoutParams.height = this.maxImageWidth;
                layoutParams.width = this.maxImageWidth * msgHiGif.width / msgHiGif.height;
            }
        }
        this.imageView.setLayoutParams(layoutParams);
        // Loading starts only after the layout params are applied, so the image decodes into the
        // final size.
        ImageLoadUtils.loadPicWithListener(msgHiGif.url, this.imageView, new BaseControllerListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {

                onFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            public void onFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, patchRedirect, false, 1011, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported) {
                    return;
                }
                super.onFinalImageSet(id, imageInfo, animatable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {

                if (PatchProxy.proxy(new Object[]{id, throwable}, this, patchRedirect, false, 1012, new Class[]{String.class, Throwable.class}, Void.class).isSupported) {
                    return;
                }
                super.onFailure(id, throwable);
            }
        });
    }
}

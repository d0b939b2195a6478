/*
 * Shows an incoming GIF message in a single SimpleDraweeView. Both onBind overloads cast to
 * UiMessageEntity and call bindGif. bindGif runs the base bind and sizes the image from the GIF's
 * reported width and height against a maximum taken from resources. It then starts the load
 * through ImageLoadUtils with a listener whose overrides only pass each event on to
 * BaseControllerListener.
 */
package com.wellara.assassin.chat.holder;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class InComingGifHolder extends MessageHolders.BaseIncomingMessageViewHolder {

    /**
     * Maximum side length in pixels, read from resources once per holder; it bounds both the width
     * and the height.
     */
    private int maxWidth = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);
    private SimpleDraweeView image;

    @Override
    public void onBind(int position, IMessage message) {
        bindGif(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object entity) {
        bindGif(position, (UiMessageEntity) entity);
    }

    public InComingGifHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

    public void bindGif(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (entity == null || entity.getMsgGif() == null) {
            return;
        }

        final MsgGif gifEntity = entity.getMsgGif();
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // fit the image to the max width, keeping its aspect ratio
        if (gifEntity.width > 0 && gifEntity.width < maxWidth) {
            // First step: a positive width below the maximum is scaled up to it at the same ratio,
            // using integer division. With maxWidth 600, a 200x100 GIF becomes 600x300, and the
            // second step leaves it there.
            lp.width = maxWidth;
            lp.height = gifEntity.height * maxWidth / gifEntity.width;
        }

        // Second step: when either reported side reaches the maximum, or the first step made the
        // height too large, the longer side is set to the maximum and the other is scaled down. A
        // 200x400 GIF first becomes 600x1200, then 300x600; a 1200x600 GIF goes straight to
        // 600x300.
        if (gifEntity.width >= maxWidth || gifEntity.height >= maxWidth
                || (gifEntity.width > 0 && lp.height >= maxWidth)) {
            if (gifEntity.width > gifEntity.height) {
                lp.width = maxWidth;
                lp.height = gifEntity.height * maxWidth / gifEntity.width;
            } else {
                lp.height = maxWidth;
                lp.width = gifEntity.width * maxWidth / gifEntity.height;
            }
        }
        // With a width of zero or less and a height under the maximum, neither step runs, so the
        // params keep the size from the previous bind of this holder.
        image.setLayoutParams(lp);
        ImageLoadUtils.loadPicWithListener(gifEntity.url, image, new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // The untyped image info is cast to ImageInfo before being handed to the parent
                // listener.
                handleFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }
        });
    }
}

/*
 * Shows an incoming MsgHiGif message in one SimpleDraweeView. Both onBind overloads cast to
 * UiMessageEntity and go through bindHiGif. bindHiGif applies the base bind and fits the image box
 * to the GIF's reported size, bounded by a resource maximum. It then loads the URL via
 * ImageLoadUtils with a listener that only forwards to BaseControllerListener.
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
import com.ralmevia.queen.chat.entity.msg_entity.MsgHiGif;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class InComingHiGifHolder extends MessageHolders.BaseIncomingMessageViewHolder {

    /**
     * Pixel limit for either side of the image, taken from the message_img_max_width dimension
     * when the holder is created.
     */
    private int maxWidth = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);
    private SimpleDraweeView image;

    @Override
    public void onBind(int position, IMessage message) {
        bindHiGif(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object entity) {
        bindHiGif(position, (UiMessageEntity) entity);
    }

    public InComingHiGifHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

    public void bindHiGif(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (entity == null || entity.getMsgHiGif() == null) {
            return;
        }

        final MsgHiGif gifEntity = entity.getMsgHiGif();
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // fit the image to the max width, keeping its aspect ratio
        if (gifEntity.width > 0 && gifEntity.width < maxWidth) {
            // A positive width smaller than the limit is stretched to the limit and the height
            // follows the same ratio, truncated by integer division. With a limit of 600, a
            // 300x150 GIF becomes 600x300.
            lp.width = maxWidth;
            lp.height = gifEntity.height * maxWidth / gifEntity.width;
        }

        // Runs when a reported side is at or above the limit, or the stretched height reached it.
        // The longer reported side becomes the limit: a 150x300 GIF was stretched to 600x1200 and
        // ends at 300x600, while a 900x450 GIF ends at 600x300.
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
        // For a width of zero or less with a height below the limit, no branch runs and the params
        // keep the size set in the previous bind.
        image.setLayoutParams(lp);
        ImageLoadUtils.loadPicWithListener(gifEntity.url, image, new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // The image info arrives as Object and is cast to ImageInfo before reaching the
                // parent listener.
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

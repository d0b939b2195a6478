/*
 * Binds an incoming message whose payload is a greeting GIF, with the same flow as the plain GIF
 * row. Both onBind overloads cast to UiMessageEntity and call bindHiGif, which runs the base
 * incoming bind, fits the image view into a square pixel bound while keeping the GIF's aspect,
 * applies the new params and loads the url. Nothing happens past the base bind when the entity or
 * its payload is null.
 */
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

public class InComingHiGifHolder extends MessageHolders.BaseIncomingMessageViewHolder {
    /**
     * Bound in pixels from resources, read once per holder instance and shared by both sizing
     * steps.
     */
    private int maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

    @Override
    public void onBind(int position, IMessage message) {
        bindHiGif(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object data) {
        bindHiGif(position, (UiMessageEntity) data);
    }

    private SimpleDraweeView imageView;

    public InComingHiGifHolder(View itemView) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(com.ralmevia.chat.R.id.image);
    }

    public void bindHiGif(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (entity != null && entity.getMsgHiGif() != null) {
            MsgHiGif msgHiGif = entity.getMsgHiGif();
            //根据图片的宽高计算显示尺寸
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // A narrow GIF is widened to the bound with its aspect kept, e.g. 100x50 under 300
            // becomes 300x150. A zero width skips this step.
            if (msgHiGif.width > 0 && msgHiGif.width < maxImageWidth) {
                lp.width = maxImageWidth;
                lp.height = maxImageWidth * msgHiGif.height / msgHiGif.width;
            }

            // A wide source such as 400x100 under 300 takes the first branch and ends as 300x75,
            // since integer division truncates the scaled side. A source wider than it is tall
            // never leaves the first step above the bound, so it only reaches here when a source
            // side is already at or past the bound.
            if (msgHiGif.width >= maxImageWidth || msgHiGif.height >= maxImageWidth
                    || (msgHiGif.width > 0 && lp.height >= maxImageWidth)) {
                // Equal sides go to the else branch, so a 500x500 GIF shows as 300x300 under a 300
                // bound.
                if (msgHiGif.width > msgHiGif.height) {
                    // 过宽的图片
                    lp.width = maxImageWidth;
                    lp.height = maxImageWidth * msgHiGif.height / msgHiGif.width;
                } else {
                    // 过高的图片
                    lp.height = maxImageWidth;
                    lp.width = maxImageWidth * msgHiGif.width / msgHiGif.height;
                }
            }
            // Params are set again on every bind, so a recycled row takes the size of the GIF now
            // bound to it.
            imageView.setLayoutParams(lp);
            //加载网络图片
            ImageLoadUtils.loadPicWithListener(msgHiGif.url, imageView, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, (ImageInfo) imageInfo, anim);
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
}

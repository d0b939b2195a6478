/*
 * Binds an incoming chat message that carries a GIF. Both onBind overloads cast the item to
 * UiMessageEntity and go through bindGif. bindGif lets the base incoming holder bind the shared
 * parts, sizes the image view from the GIF's own width and height against one pixel bound, and
 * then starts a network load of the GIF url into that view. The listener given to the loader only
 * forwards each callback to its base class.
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
import com.ralmevia.queen.chat.entity.msg_entity.MsgGif;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;

public class InComingGifHolder extends MessageHolders.BaseIncomingMessageViewHolder {
    /**
     * Pixel bound read from resources once per holder; it caps both the shown width and the shown
     * height.
     */
    private int maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

    @Override
    public void onBind(int position, IMessage message) {
        bindGif(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object data) {
        bindGif(position, (UiMessageEntity) data);
    }

    private SimpleDraweeView imageView;

    public InComingGifHolder(View itemView) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(com.ralmevia.chat.R.id.image);
    }

    public void bindGif(int position, UiMessageEntity entity) {
        super.onBind(position, entity);
        if (entity != null && entity.getMsgGif() != null) {
            MsgGif msgGif = entity.getMsgGif();
            //根据图片的宽高计算显示尺寸
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // A zero width skips this step, so nothing is divided by it.
            if (msgGif.width > 0 && msgGif.width < maxImageWidth) {
                lp.width = maxImageWidth;
                lp.height = maxImageWidth * msgGif.height / msgGif.width;
            }

            // Clamps when either source side reaches the bound or the widened height does, putting
            // the longer side at the bound. For example, 100x200 under 300 first widens to
            // 300x600, then ends as 150x300. If both sides are zero, neither step runs and the
            // params keep their earlier values.
            if (msgGif.width >= maxImageWidth || msgGif.height >= maxImageWidth
                    || (msgGif.width > 0 && lp.height >= maxImageWidth)) {
                if (msgGif.width > msgGif.height) {
                    // 过宽的图片
                    lp.width = maxImageWidth;
                    lp.height = maxImageWidth * msgGif.height / msgGif.width;
                } else {
                    // 过高的图片
                    lp.height = maxImageWidth;
                    lp.width = maxImageWidth * msgGif.width / msgGif.height;
                }
            }
            imageView.setLayoutParams(lp);
            //加载网络图片
            ImageLoadUtils.loadPicWithListener(msgGif.url, imageView, new BaseControllerListener() {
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

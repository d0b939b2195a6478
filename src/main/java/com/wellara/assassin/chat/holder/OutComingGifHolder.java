/*
 * Binds an outgoing GIF message. Both onBind overloads cast the item to UiMessageEntity and go
 * through bindGif. bindGif runs the base outgoing binding, then fits the image view's layout size
 * to the GIF inside a square of mMaxWidth pixels, keeping its aspect ratio. Finally it loads the
 * GIF's URL into that view.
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

/**
 * 发出的gif表情
 */
public class OutComingGifHolder extends MessageHolders.BaseOutcomingMessageViewHolder {
      private SimpleDraweeView imageView;
      /**
       * Pixel size of message_img_max_width, read once per holder; it bounds both sides of the
       * image view.
       */
      private int mMaxWidth = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

      public OutComingGifHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
      }

      @Override
      public void onBind(int position, IMessage message) {
            bindGif(position, (UiMessageEntity) message);
      }

      @Override
      public void onBind(int position, Object data) {
            bindGif(position, (UiMessageEntity) data);
      }

      /**
       * Sizes the image view from the GIF's own width and height, then loads it. Binding stops
       * early when the entity or its GIF is missing, so a recycled view keeps its previous size in
       * that case. A zero width or height gives a square of the max width.
       */
      public void bindGif(int position, UiMessageEntity data) {
            // Runs before the null checks, so the base binding happens even for a message with no
            // GIF.
            super.onBind(position, data);
            if (data == null || data.getMsgGif() == null) {
                  return;
            }
            MsgGif msgGif = data.getMsgGif();
            // The view's own params object is changed in place and applied again by
            // setLayoutParams below.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // A zero dimension would divide by zero in the aspect-ratio math below, so it is skipped.
            boolean hasSize = msgGif.width != 0 && msgGif.height != 0;
            if (!hasSize) {
                  layoutParams.width = mMaxWidth;
                  layoutParams.height = mMaxWidth;
            }
            // Narrow GIFs are first stretched to full width. With mMaxWidth 600, a 200x100 GIF
            // becomes 600x300 (100*600/200), and integer division drops any remainder.
            if (hasSize && msgGif.width < mMaxWidth) {
                  layoutParams.width = mMaxWidth;
                  layoutParams.height = msgGif.height * mMaxWidth / msgGif.width;
            }
            // Runs if the GIF was already wide or the stretch above made it too tall. For example,
            // 200x400 first becomes 600x1200; since it is not wider than high, the height is
            // capped at 600 and the width becomes 200*600/400 = 300.
            if (hasSize && (msgGif.width >= mMaxWidth || layoutParams.height >= mMaxWidth)) {
                  // The longer side is pinned to mMaxWidth, so 800x400 gives 600x300; a square GIF
                  // takes the else branch and gets mMaxWidth on both sides.
                  if (msgGif.width > msgGif.height) {
                        layoutParams.width = mMaxWidth;
                        layoutParams.height = msgGif.height * mMaxWidth / msgGif.width;
                  } else {
                        layoutParams.height = mMaxWidth;
                        layoutParams.width = msgGif.width * mMaxWidth / msgGif.height;
                  }
            }
            imageView.setLayoutParams(layoutParams);
            // Each callback ends in the base listener's handling; onFinalImageSet first casts its
            // info object to ImageInfo.
            ImageLoadUtils.loadPicWithListener(msgGif.url, imageView, new BaseControllerListener() {
                  public void onFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                  }

                  @Override
                  public void onFinalImageSet(String s, @Nullable Object o, @Nullable Animatable animatable) {
                        onFinalImage(s, (ImageInfo) o, animatable);
                  }

                  @Override
                  public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                  }
            });
      }
}

/*
 * Binds an outgoing Hi GIF message the same way the plain GIF holder binds its payload. Both
 * onBind overloads cast to UiMessageEntity and go through bindHiGif. bindHiGif runs the base
 * outgoing binding, resizes the image view from the MsgHiGif width and height, and loads its URL
 * with a listener that hands every callback back to the base listener.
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

/**
 * Hi Gif
 */
public class OutComingHiGifHolder extends MessageHolders.BaseOutcomingMessageViewHolder {

      private SimpleDraweeView imageView;

      /**
       * Max side length in pixels from the message_img_max_width dimension, resolved once when the
       * holder is built.
       */
      private int mMaxWidth = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

      public OutComingHiGifHolder(View itemView) {
            super(itemView);
            // Looked up once here and reused by every later bind of this holder.
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
      }

      @Override
      public void onBind(int position, IMessage message) {
            bindHiGif(position, (UiMessageEntity) message);
      }


      @Override
      public void onBind(int position, Object data) {
            bindHiGif(position, (UiMessageEntity) data);
      }

      /**
       * Same sizing rule as the outgoing GIF holder, applied to the Hi GIF payload. An entity or
       * payload that is missing leaves the recycled view's old layout untouched; a zero width or
       * height gives a square of the max width.
       */
      public void bindHiGif(int position, UiMessageEntity data) {
            // Called before the null checks, so the base binding still runs when the Hi GIF
            // payload is absent.
            super.onBind(position, data);
            if (data == null || data.getMsgHiGif() == null) {
                  return;
            }
            MsgHiGif msgHiGif = data.getMsgHiGif();
            // The params object is edited in place; setLayoutParams below is what makes the view
            // take the new size.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            boolean hasSize = msgHiGif.width != 0 && msgHiGif.height != 0;
            if (!hasSize) {
                  layoutParams.width = mMaxWidth;
                  layoutParams.height = mMaxWidth;
            }
            // A GIF narrower than mMaxWidth is widened to it, with its height scaled to match.
            // With mMaxWidth 600, 300x150 becomes 600x300.
            if (hasSize && msgHiGif.width < mMaxWidth) {
                  layoutParams.width = mMaxWidth;
                  layoutParams.height = msgHiGif.height * mMaxWidth / msgHiGif.width;
            }
            // Clamps the result when the GIF itself is at least mMaxWidth wide, or when the
            // widening above pushed the height to mMaxWidth or more. For example, 100x300 widens
            // to 600x1800, then its taller side is set to 600 and its width to 100*600/300 = 200.
            if (hasSize && (msgHiGif.width >= mMaxWidth || layoutParams.height >= mMaxWidth)) {
                  if (msgHiGif.width > msgHiGif.height) {
                        layoutParams.width = mMaxWidth;
                        layoutParams.height = msgHiGif.height * mMaxWidth / msgHiGif.width;
                  } else {
                        layoutParams.height = mMaxWidth;
                        layoutParams.width = msgHiGif.width * mMaxWidth / msgHiGif.height;
                  }
            }

            imageView.setLayoutParams(layoutParams);
            ImageLoadUtils.loadPicWithListener(msgHiGif.url, imageView, new BaseControllerListener() {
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

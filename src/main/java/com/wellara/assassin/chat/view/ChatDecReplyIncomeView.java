/*
 * Shows the other user's reply to a declaration as text, a voice bubble or a GIF, chosen by
 * reply_type, with a hi logo for the "hi" text and GIF types, and sets the other user's avatar.
 * The view is hidden when there is no reply data. GIF size is derived from the reply's width and
 * height, capped at a dimension resource.
 */
package com.wellara.assassin.chat.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralmevia.chatui.emoji.EmojiconTextView;
import com.wellara.assassin.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.wellara.assassin.chat.holder.BaseVoiceHolder;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ChatDecReplyIncomeView extends FrameLayout {
    public EmojiconTextView replyText;
    private ImageView voiceImage;
    private View voiceContainer;
    private View voiceBubble;
    public TextView durationText;
    private SimpleDraweeView avatar;
    private SimpleDraweeView imageView;
    private View hiLogo;
    /**
     * Largest GIF edge in pixels, read once when the view is created.
     */
    private int maxImageWidth = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

    public ChatDecReplyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChatDecReplyIncomeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatDecReplyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_dec_reply_income_layout, this);
        this.replyText = (EmojiconTextView) view.findViewById(R.id.reply_content);
        this.voiceImage = (ImageView) view.findViewById(R.id.voice_image);
        this.voiceContainer = view.findViewById(R.id.voice_container);
        this.avatar = (SimpleDraweeView) view.findViewById(R.id.messageUserAvatar);
        voiceBubble = view.findViewById(R.id.voice_dec_bubble);
        durationText = (TextView) view.findViewById(R.id.voice_duration);
        imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        hiLogo = view.findViewById(R.id.hi_logo);
    }


    public void bindReply(MsgDeclaration declaration) {
        // A null declaration returns at once, leaving the previous content and visibility as they
        // were.
        if (declaration == null) {
            return;
        }
        if (declaration.reply_data != null) {
            setVisibility(View.VISIBLE);
            final MsgDeclaration.DecReply decReply = declaration.reply_data;

            // Both text types share this branch, and the hi logo shows only for REPLY_HI_TEXT;
            // empty content leaves replyText with whatever text it already had.
            if (declaration.reply_type == MsgDeclaration.DecReply.REPLY_TEXT || declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT) {
                hiLogo.setVisibility(declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT ? VISIBLE : GONE);
                replyText.setVisibility(VISIBLE);
                voiceContainer.setVisibility(GONE);

                if (!TextUtils.isEmpty(decReply.content)) {
                    replyText.setText(decReply.content);
                }
                imageView.setVisibility(GONE);
            } else if (declaration.reply_type == MsgDeclaration.DecReply.REPLY_VOICE) {
                replyText.setVisibility(GONE);
                voiceContainer.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                // BaseVoiceHolder.showDuration fills both the bubble and the duration label from
                // the reply duration.
                BaseVoiceHolder.showDuration(decReply.duration, voiceBubble, durationText);
                // The click reads the reply URL when tapped and plays it with voiceImage as the
                // target view.
                voiceBubble.setOnClickListener(v -> {
                    playVoice(declaration, v);
                });
            } else if (declaration.reply_type == MsgDeclaration.DecReply.REPLY_GIF || declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF) {
                hiLogo.setVisibility(declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF ? VISIBLE : GONE);
                voiceContainer.setVisibility(GONE);
                replyText.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                // A zero width or height returns before any division and skips the image load and
                // the avatar step at the end.
                if (decReply.width == 0 || decReply.height == 0) {
                    return;
                }
                //gif
                if (decReply.width < maxImageWidth) {
                    // Narrower images are first scaled up to maxImageWidth keeping the ratio: with
                    // max 400, 200x100 becomes 400x200.
                    layoutParams.width = maxImageWidth;
                    layoutParams.height = decReply.height * maxImageWidth / decReply.width;
                }

                // Then, if any edge reaches the cap, the longer source side is fitted to it with
                // truncating integer division: 200x300 goes to 400x600 above, then to 266x400
                // here; 800x400 becomes 400x200.
                if (decReply.width >= maxImageWidth || decReply.height >= maxImageWidth
                        || layoutParams.height > maxImageWidth) {
                    if (decReply.width > decReply.height) {
                        layoutParams.width = maxImageWidth;
                        layoutParams.height = decReply.height * maxImageWidth / decReply.width;
                    } else {
                        layoutParams.height = maxImageWidth;
                        layoutParams.width = decReply.width * maxImageWidth / decReply.height;
                    }
                }
                imageView.setLayoutParams(layoutParams);
                // The listener overrides only pass through to the base class.
                ImageLoadUtils.loadPicWithListener(decReply.url, imageView, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        onImageSet(id, imageInfo, anim);
                    }

                    public void onImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                    }
                });

            }
        } else {
            // Without reply data the view is hidden, but the avatar below is still set.
            setVisibility(View.GONE);
        }

        // Reached in every path except a null declaration and a zero-sized GIF.
        if (declaration.other_user != null) {
            ImageLoader.displayImage(declaration.other_user.portrait, avatar, R.drawable.default_head);
        }
    }

    private void playVoice(MsgDeclaration declaration, View v) {
        // Plays the URL stored on reply_data, which is only bound as a click action in the voice
        // branch where reply_data was non-null.
        QueenAudioViewManager.Companion.getInstance().toPlayVoiceNormal(declaration.reply_data.url, voiceImage, null);
    }

}

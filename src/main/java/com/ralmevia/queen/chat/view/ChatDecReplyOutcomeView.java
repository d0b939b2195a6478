/*
 * Renders the reply attached to a declaration message in one of three forms: text with an optional
 * hi logo, a tappable voice bubble, or an image sized and then loaded through ImageLoadUtils. The
 * constructor reads the image size cap, inflates the layout, caches each child and limits the text
 * width to the space left beside the avatar and margins. bindDeclaration switches child visibility
 * by reply_type on every call, so one instance can be rebound to another message. A voice tap
 * hands the reply URL and the voice icon to the shared QueenAudioViewManager.
 */
package com.ralmevia.queen.chat.view;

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
import com.ralmevia.chatui.utils.DensityUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.holder.BaseVoiceHolder;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;

public class ChatDecReplyOutcomeView extends FrameLayout {

    public TextView replyContent;

    private View voiceContainer;

    private ImageView voiceImage;

    public TextView voiceDuration;

    private View voiceDecBubble;

    private SimpleDraweeView image;

    private View hiLogo;

    /**
     * Largest side in pixels for the reply image, read from message_img_max_width before initView
     * runs.
     */
    private int maxImageWidth;

    public ChatDecReplyOutcomeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatDecReplyOutcomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatDecReplyOutcomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_dec_reply_outcome_layout, this);
        replyContent = (TextView) view.findViewById(R.id.reply_content);
        voiceContainer = view.findViewById(R.id.voice_container);
        voiceImage = (ImageView) view.findViewById(R.id.voice_image);
        voiceDuration = (TextView) view.findViewById(R.id.voice_duration);
        voiceDecBubble = view.findViewById(R.id.voice_dec_bubble);
        image = (SimpleDraweeView) view.findViewById(com.ralmevia.chat.R.id.image);
        hiLogo = view.findViewById(R.id.hi_logo);
        // Width left for the reply text: screen width minus the avatar, two 15dp margins, a 10dp
        // gap and the message's left and right padding, with the float total truncated to whole
        // pixels.
        int maxWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels
                - getContext().getResources().getDimension(R.dimen.message_avatar_width)
                - DensityUtils.dip2px(getContext(), 15) * 2
                - DensityUtils.dip2px(getContext(), 10)
                - getContext().getResources().getDimension(R.dimen.message_padding_left)
                - getContext().getResources().getDimension(R.dimen.message_padding_right));
        replyContent.setMaxWidth(maxWidth);
    }

    public void bindDeclaration(MsgDeclaration declaration) {
        // A null declaration leaves the view exactly as it was, visibility included, while a
        // declaration without reply_data hides the whole view.
        if (declaration == null) {
            return;
        }
        if (declaration.reply_data == null) {
            setVisibility(GONE);
            return;
        }
        // Shown again because an earlier bind may have hidden it; a reply_type outside the handled
        // cases leaves it visible with its children unchanged.
        setVisibility(VISIBLE);
        MsgDeclaration.DecReply reply = declaration.reply_data;
        if (declaration.reply_type == MsgDeclaration.DecReply.REPLY_TEXT || declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT) {
            hiLogo.setVisibility(declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT ? VISIBLE : GONE);
            replyContent.setVisibility(VISIBLE);
            voiceContainer.setVisibility(GONE);
            // Empty content skips setText, so text from an earlier bind stays in place.
            if (!TextUtils.isEmpty(reply.content)) {
                replyContent.setText(reply.content);
            }
            image.setVisibility(GONE);
        } else if (declaration.reply_type == MsgDeclaration.DecReply.REPLY_VOICE) {
            replyContent.setVisibility(GONE);
            voiceContainer.setVisibility(VISIBLE);
            image.setVisibility(GONE);
            // The click listener is replaced on each bind, so a tap plays the declaration from the
            // latest bind.
            BaseVoiceHolder.showDuration(reply.duration, voiceDecBubble, voiceDuration);
            voiceDecBubble.setOnClickListener(view -> playVoice(declaration, view));
        } else if (declaration.reply_type == MsgDeclaration.DecReply.REPLY_GIF || declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF) {
            hiLogo.setVisibility(declaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF ? VISIBLE : GONE);
            replyContent.setVisibility(GONE);
            voiceContainer.setVisibility(GONE);
            image.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // A missing dimension returns before the layout params are applied or the image is
            // loaded, which also keeps the divisions below from dividing by zero.
            if (reply.width == 0 || reply.height == 0)
                return;
            // Scale the image against maxImageWidth, keeping its aspect ratio
            if (reply.width < maxImageWidth) {
                // Narrow images are first stretched to the cap: with a cap of 600, a 300x200 reply
                // becomes 600x400, which the next check then leaves as it is.
                layoutParams.width = maxImageWidth;
                layoutParams.height = reply.height * maxImageWidth / reply.width;
            }
            // Anything still too large is fitted by its longer side: 1200x800 becomes 600x400, and
            // 200x500, first stretched to 600x1500, is refitted to 240x600; integer division
            // truncates the shorter side.
            if (reply.width >= maxImageWidth || reply.height >= maxImageWidth
                    || layoutParams.height > maxImageWidth) {
                if (reply.width > reply.height) {
                    layoutParams.width = maxImageWidth;
                    layoutParams.height = reply.height * maxImageWidth / reply.width;
                } else {
                    layoutParams.height = maxImageWidth;
                    layoutParams.width = reply.width * maxImageWidth / reply.height;
                }
            }
            image.setLayoutParams(layoutParams);
            // Both listener overrides only delegate to BaseControllerListener, so a finished or
            // failed load triggers nothing extra here.
            ImageLoadUtils.loadBigPic(reply.url, image, 0, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                }
            });
        }
    }

    private void playVoice(MsgDeclaration declaration, View view) {
        // Passes voiceImage rather than the tapped bubble, so playback is tied to the voice icon.
        QueenAudioViewManager.Companion.getInstance().toPlayVoiceNormal(declaration.reply_data.url, voiceImage);
    }

}

/*
 * Shows the reply attached to a declaration message as text, a voice bubble or a sized GIF inside
 * a chat row. Every constructor ends in the three-argument one, which inflates the layout once,
 * reads the image size cap and limits the text width. setDeclaration then chooses which children
 * are visible from reply_type and fills them in. A tap on the voice bubble hands the reply URL to
 * the shared audio manager. A message without reply data hides the whole view.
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
import com.ralmevia.chatui.utils.DensityUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.wellara.assassin.chat.holder.BaseVoiceHolder;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ChatDecReplyOutcomeView extends FrameLayout {

    public ChatDecReplyOutcomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChatDecReplyOutcomeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatDecReplyOutcomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Upper bound in pixels for both sides of a reply GIF, read once in initViews from
     * message_img_max_width.
     */
    private int maxImageWidth = 0;

    public TextView replyContent;
    public TextView voiceDuration;
    private View voiceContainer;
    private ImageView voiceImage;
    private View voiceBubble;
    private SimpleDraweeView image;
    private View hiLogo;


    private void initViews() {
        maxImageWidth = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);
        View content = LayoutInflater.from(getContext()).inflate(R.layout.chat_dec_reply_outcome_layout, this);
        replyContent = (TextView) content.findViewById(R.id.reply_content);
        voiceContainer = content.findViewById(R.id.voice_container);
        voiceImage = (ImageView) content.findViewById(R.id.voice_image);
        voiceDuration = (TextView) content.findViewById(R.id.voice_duration);
        voiceBubble = content.findViewById(R.id.voice_dec_bubble);
        image = (SimpleDraweeView) content.findViewById(R.id.image);
        hiLogo = content.findViewById(R.id.hi_logo);

        // Screen width minus the avatar width, 15dp on each side, a 10dp gap and the left and
        // right message padding. For example, a 1080px screen at density 3 with a 120px avatar and
        // 30px paddings gives 1080-120-90-30-30-30 = 780; the int cast drops any fraction.
        int chatMsgContainerWidth = (int)(getContext().getResources().getDisplayMetrics().widthPixels -
                getContext().getResources().getDimension(R.dimen.message_avatar_width) -
                DensityUtils.dpToPx(getContext(), 15.0f) * 2 -
                DensityUtils.dpToPx(getContext(), 10.0f) -
                getContext().getResources().getDimension(R.dimen.message_padding_left) -
                getContext().getResources().getDimension(R.dimen.message_padding_right));
        replyContent.setMaxWidth(chatMsgContainerWidth);
    }

    public void setDeclaration(MsgDeclaration msgDec) {
        // A null message returns before any change, so visibility and contents stay as an earlier
        // call left them.
        if (msgDec == null) {
            return;
        }
        if (msgDec.reply_data == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        MsgDeclaration.DecReply reply = msgDec.reply_data;

        // Each branch sets the visibility of the children it uses, because the same view is filled
        // again on every call. Reply types not matched here leave the children as they were.
        if (msgDec.reply_type == MsgDeclaration.DecReply.REPLY_TEXT ||
                msgDec.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT) {

            hiLogo.setVisibility(msgDec.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT ? VISIBLE : GONE);
            replyContent.setVisibility(View.VISIBLE);
            voiceContainer.setVisibility(View.GONE);
            // Empty content does not clear the label, so the text from an earlier call can stay
            // visible.
            if (!TextUtils.isEmpty(reply.content)) {
                replyContent.setText(reply.content);
            }
            image.setVisibility(View.GONE);
        } else if (msgDec.reply_type == MsgDeclaration.DecReply.REPLY_VOICE) {
            replyContent.setVisibility(View.GONE);
            voiceContainer.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            BaseVoiceHolder.showDuration(reply.duration, voiceBubble, voiceDuration);
            // The listener captures this msgDec, and each call replaces the earlier one.
            voiceBubble.setOnClickListener(v -> onVoiceClick(msgDec, v));
        } else if (msgDec.reply_type == MsgDeclaration.DecReply.REPLY_GIF || msgDec.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF) {
            hiLogo.setVisibility(msgDec.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF ? VISIBLE : GONE);
            replyContent.setVisibility(View.GONE);
            voiceContainer.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();

            // A zero side would divide by zero below. The image is already visible at this point,
            // but its layout params are not changed and nothing is loaded.
            if (reply.width == 0 || reply.height == 0) {
                return;
            }

            // A narrow GIF is widened to the cap, and its height is scaled by the same factor.
            // With a cap of 600, 300x200 becomes 600x400, which then passes the check below
            // unchanged.
            if (reply.width < maxImageWidth) {
                layoutParams.width = maxImageWidth;
                layoutParams.height = reply.height * maxImageWidth / reply.width;
            }


            // Runs on the original reply size and the upscaled height. The longer side is fitted
            // to maxImageWidth. For example, with max 600, 300x900 gives height 600 and width 200.
            // A square image takes the else branch.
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
            // Both listener callbacks only call super, so the listener adds no handling of success
            // or failure.
            ImageLoadUtils.loadPicWithListener(reply.url, image, new BaseControllerListener<ImageInfo>(){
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

    private void onVoiceClick(MsgDeclaration msgDec, View v) {
        // Plays the reply URL, passing voiceImage to the manager; msgDec.reply_data was non-null
        // when the listener was attached.
        QueenAudioViewManager.getInstance().toPlayVoiceNormal(msgDec.reply_data.url, voiceImage, null);
    }
}

/*
 * Shows the other user's reply to a declaration as an incoming chat bubble, in one of three forms
 * chosen by reply_type. The forms are text (with a hi logo for the hi variant), a voice bubble
 * that plays the clip when tapped, or a GIF scaled to fit within maxImageWidth on both sides. The
 * constructors inflate the layout into this view and cache its children. bind then sets the
 * visibility of the children for the chosen form and loads the other user's avatar. Without
 * reply_data the whole view is hidden, and a null message leaves everything untouched.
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
import com.ralmevia.chatui.emoji.EmojiconTextView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.chat.entity.msg_entity.MsgDeclaration;
import com.ralmevia.queen.chat.holder.BaseVoiceHolder;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatDecReplyIncomeView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView voiceImage;
    private View voiceContainer;
    private View voiceBubble;
    public TextView durationText;
    private SimpleDraweeView avatarView;
    private SimpleDraweeView imageView;
    /**
     * Read from resources once per instance; every GIF size below is scaled against this bound.
     */
    private int maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);
    public EmojiconTextView contentText;

    private View hiLogo;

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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
            1258, new Class[0], Void.class).isSupported) {
            return;
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.chat_dec_reply_income_layout, this);
        contentText = (EmojiconTextView) contentView.findViewById(R.id.reply_content);
        voiceImage = (ImageView) contentView.findViewById(R.id.voice_image);
        voiceContainer = contentView.findViewById(R.id.voice_container);
        avatarView = (SimpleDraweeView) contentView.findViewById(R.id.messageUserAvatar);
        voiceBubble = contentView.findViewById(R.id.voice_dec_bubble);
        durationText = (TextView) contentView.findViewById(R.id.voice_duration);
        // The image view id comes from the chat library's R class rather than this module's.
        imageView = (SimpleDraweeView) contentView.findViewById(com.ralmevia.chat.R.id.image);
        hiLogo = contentView.findViewById(R.id.hi_logo);
    }

    public void bind(MsgDeclaration msgDeclaration) {
        if (PatchProxy.proxy(new Object[]{msgDeclaration}, this, changeQuickRedirect, false,
            1259, new Class[]{MsgDeclaration.class}, Void.class).isSupported) {
            return;
        }
        if (msgDeclaration != null) {
            if (msgDeclaration.reply_data != null) {
                setVisibility(VISIBLE);
                MsgDeclaration.DecReply decReply = msgDeclaration.reply_data;
                // A reply_type matching none of the branches leaves the children as a previous
                // bind left them, while the view itself becomes visible.
                if (msgDeclaration.reply_type == MsgDeclaration.DecReply.REPLY_TEXT || msgDeclaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT) {
                    // The hi logo shows only for the hi variants; the voice branch does not change
                    // it.
                    hiLogo.setVisibility(msgDeclaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_TEXT ?VISIBLE:GONE);
                    contentText.setVisibility(VISIBLE);
                    voiceContainer.setVisibility(GONE);
                    // Empty content keeps the previous text instead of clearing it.
                    if (!TextUtils.isEmpty(decReply.content)) {
                        contentText.setText(decReply.content);
                    }
                    imageView.setVisibility(GONE);
                } else if (msgDeclaration.reply_type == MsgDeclaration.DecReply.REPLY_VOICE) {
                    contentText.setVisibility(GONE);
                    voiceContainer.setVisibility(VISIBLE);
                    imageView.setVisibility(GONE);
                    BaseVoiceHolder.showDuration(decReply.duration, voiceBubble, durationText);
                    // The lambda captures this message, so a tap plays the clip of the reply bound
                    // last.
                    voiceBubble.setOnClickListener(v->{
                        playVoice(msgDeclaration,v);
                    });
                } else if (msgDeclaration.reply_type == MsgDeclaration.DecReply.REPLY_GIF || msgDeclaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF) {
                    hiLogo.setVisibility(msgDeclaration.reply_type == MsgDeclaration.DecReply.REPLY_HI_GIF ?VISIBLE:GONE);
                    voiceContainer.setVisibility(GONE);
                    contentText.setVisibility(GONE);
                    imageView.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // A zero dimension would divide by zero below. Returning here also skips
                    // setLayoutParams, the image load and the avatar load at the end of bind.
                    if (decReply.width == 0 || decReply.height == 0) {
                        return;
                    }
                    // Narrow images are first widened to maxImageWidth, with the height scaled to
                    // keep the aspect ratio. With a bound of 400, a 200x100 GIF becomes 400x200
                    // and needs no further change.
                    if (decReply.width < maxImageWidth) {
                        layoutParams.width = maxImageWidth;
                        layoutParams.height = decReply.height * maxImageWidth / decReply.width;
                    }

                    // Large sources, or ones whose scaled height overshoots, are fitted by their
                    // longer side using integer division. A 200x300 GIF first becomes 400x600,
                    // then height 400 and width 266; an 800x600 GIF becomes 400x300. Equal sides
                    // take the else branch and end as a square of maxImageWidth.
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
                    // After the PatchProxy check, the listener only casts the image info and hands
                    // both callbacks on to BaseControllerListener, so it adds no behavior of its
                    // own.
                    ImageLoadUtils.loadPicWithListener(decReply.url, imageView, new BaseControllerListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                            handleFinalImageSet(id, (ImageInfo)imageInfo, anim);
                        }

                        public void handleFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            if (PatchProxy.proxy(new Object[]{id, imageInfo, anim}, this, changeQuickRedirect, false,
                                1153, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported) {
                                return;
                            }
                            super.onFinalImageSet(id, imageInfo, anim);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false,
                                1154, new Class[]{String.class, Throwable.class}, Void.class).isSupported) {
                                return;
                            }
                            super.onFailure(id, throwable);
                        }
                    });
                }
            } else {
                setVisibility(GONE);
            }
            // The avatar is loaded for every non-null message, including one without reply_data,
            // unless the GIF branch returned early.
            if (msgDeclaration.other_user != null) {
                ImageLoadUtils.loadSmallPic(msgDeclaration.other_user.portrait, avatarView, R.drawable.default_head);
            }
        }

    }

    private void playVoice(MsgDeclaration msgDeclaration, View becomeVisibleViewItem) {
        if (PatchProxy.proxy(new Object[]{msgDeclaration, becomeVisibleViewItem}, this, changeQuickRedirect, false,
            1260, new Class[]{MsgDeclaration.class, View.class}, Void.class).isSupported) {
            return;
        }
        // Plays the reply's url through the QueenAudioViewManager singleton, handing it
        // voiceImage.
        QueenAudioViewManager.getInstance().toPlayVoiceNormal(msgDeclaration.reply_data.url, voiceImage);
    }
}

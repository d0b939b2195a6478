/*
 * Renders the reply attached to an incoming topic message inside a FrameLayout. initViews inflates
 * the layout into the view itself and caches its children. setTopic later picks which children to
 * show from the reply's content_type: types 0 and 3 show text, and 3 also shows the hi logo; type
 * 1 shows a voice duration in whole seconds; types 2 and 4 size an image frame from the reported
 * width and height before ImageLoadUtils loads its URL. After the content, the other user's
 * portrait is loaded into the avatar.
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
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Child references persist between setTopic calls, so each handled type sets the visibility of all
 * four content children itself; a content_type outside 0 to 4 makes the view visible but leaves
 * the children as the previous call left them.
 */
public class ChatTopicReplyIncomeView extends FrameLayout {

    /**
     * Read by the PatchProxy.proxy guards in initViews and setTopic; when a guard reports
     * isSupported, that method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public EmojiconTextView replyContent;
    private View voiceContainer;
    public TextView voiceDuration;
    private SimpleDraweeView userAvatar;
    private SimpleDraweeView image;
    private ImageView hiLogo;
    /**
     * Pixel size of message_img_max_width, read once per instance; it caps the longer side of the
     * image frame and is also the width that narrower images are stretched to.
     */
    private int maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

    /**
     * Chains to the three-argument constructor, so initViews runs once whichever constructor the
     * framework or caller uses.
     */
    public ChatTopicReplyIncomeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatTopicReplyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTopicReplyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.class).isSupported) {
            return;
        }
        // Inflating with this view as the root attaches the layout's children directly under this
        // FrameLayout, so the lookups below search that inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_topic_reply_income_layout, this);
        replyContent = (EmojiconTextView) view.findViewById(R.id.reply_content);
        voiceContainer = view.findViewById(R.id.voice_container);
        userAvatar = (SimpleDraweeView) view.findViewById(R.id.messageUserAvatar);
        voiceDuration = (TextView) view.findViewById(R.id.voice_duration);
        // This id is taken from com.ralmevia.chat.R, not from this module's R like the other
        // lookups.
        image = (SimpleDraweeView) view.findViewById(com.ralmevia.chat.R.id.image);
        hiLogo = (ImageView) view.findViewById(R.id.hi_logo);
    }


    /**
     * Can be called again on the same view to rebind it; each handled branch sets the visibility
     * of text, voice, logo and image together.
     */
    public void setTopic(MsgTopic topic) {

        if (PatchProxy.proxy(new Object[]{topic}, this, changeQuickRedirect, false, 1257, new Class[]{MsgTopic.class}, Void.class).isSupported) {
            return;
        }
        // A null topic or missing reply hides the whole view. The valid path sets VISIBLE
        // again, so a recycled view that was hidden is shown.
        if (topic != null) {
            if (topic.reply == null || topic.reply.content == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                TopicContent content = topic.reply.content;
                // Types 0 and 3 share the text path; the logo is hidden first and shown again only
                // for 3. An empty or null text leaves whatever text the view last held.
                if (topic.reply.content_type == 0 || topic.reply.content_type == 3) {
                    replyContent.setVisibility(VISIBLE);
                    voiceContainer.setVisibility(GONE);
                    hiLogo.setVisibility(GONE);
                    image.setVisibility(GONE);
                    if (!TextUtils.isEmpty(content.text)) {
                        replyContent.setText(content.text);
                    }
                    if (topic.reply.content_type == 3) {
                        hiLogo.setVisibility(VISIBLE);
                    }
                } else if (topic.reply.content_type == 1) {
                    replyContent.setVisibility(GONE);
                    voiceContainer.setVisibility(VISIBLE);
                    hiLogo.setVisibility(GONE);
                    image.setVisibility(GONE);
                    // round the duration up to whole seconds
                    int mm = content.duration % 1000;
                    int second = content.duration / 1000;
                    // For 2300 ms, mm is 300 and second is 2, so 3 is shown; for exactly 2000 ms,
                    // mm is 0 and 2 stays. The number is written followed by a double quote mark.
                    second = mm > 0 ? content.duration / 1000 + 1 : second;
                    StringBuffer sb = new StringBuffer();
                    sb.append(second).append("\"");
                    voiceDuration.setText(sb);
                } else if (topic.reply.content_type == 2 || topic.reply.content_type == 4) {
                    replyContent.setVisibility(GONE);
                    voiceContainer.setVisibility(GONE);
                    hiLogo.setVisibility(GONE);
                    image.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    // A zero width or height would divide by zero below, so the method returns
                    // here with the frame unchanged and no image requested; being a return, it
                    // also skips the avatar load at the end.
                    if (content.width == 0 || content.height == 0) {
                        return;
                    }
                    // Narrower images are stretched to maxImageWidth while keeping their aspect
                    // ratio: with max 600, 400x200 becomes 600x300, which the next check then
                    // leaves alone.
                    if (content.width < maxImageWidth) {
                        params.width = maxImageWidth;
                        params.height = content.height * maxImageWidth / content.width;
                    }
                    // This runs after the upscale and checks the original size and the upscaled
                    // height, so it can override it. With max 600, 300x900 is first set to
                    // 600x1800, then set here to 200x600.
                    if (content.width >= maxImageWidth || content.height >= maxImageWidth
                            || params.height > maxImageWidth) {
                        // Landscape images get the full width; square and portrait images get the
                        // full height. With max 600, 1200x800 gives 600x400, and 800x800 falls to
                        // the else branch and gives 600x600.
                        if (content.width > content.height) {
                            params.width = maxImageWidth;
                            params.height = content.height * maxImageWidth / content.width;
                        } else {
                            params.height = maxImageWidth;
                            params.width = content.width * maxImageWidth / content.height;
                        }
                    }
                    image.setLayoutParams(params);
                    // The listener adds no handling of its own: success and failure both go
                    // straight to BaseControllerListener, each behind its own PatchProxy guard.
                    ImageLoadUtils.loadPicWithListener(content.url, image, new BaseControllerListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                            // Casts the untyped info to ImageInfo so setFinalImage can declare a
                            // typed signature; an object of another type would throw
                            // ClassCastException here.
                            setFinalImage(id, (ImageInfo) imageInfo, animatable);
                        }


                        public void setFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                            if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 1261, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported) {
                                return;
                            }
                            super.onFinalImageSet(id, imageInfo, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                            if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false, 1262, new Class[]{String.class, Throwable.class}, Void.class).isSupported) {
                                return;
                            }
                            super.onFailure(id, throwable);
                        }
                    });
                }
            }
            // The avatar is loaded for every content_type, unless the image branch returned early,
            // with R.drawable.default_head passed to loadSmallPic alongside the portrait.
            if (topic.other_user != null) {
                ImageLoadUtils.loadSmallPic(topic.other_user.portrait, userAvatar, R.drawable.default_head);
            }
        } else {
            setVisibility(GONE);
        }
    }
}

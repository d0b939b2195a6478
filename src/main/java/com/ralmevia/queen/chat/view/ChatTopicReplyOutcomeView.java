/*
 * Renders the reply of an outgoing topic message inside a FrameLayout. initViews inflates the
 * layout into this view, caches its children and caps the text width from the screen size.
 * setTopic then shows text, a voice duration or an image according to the reply's content_type:
 * types 0 and 3 show text, with the hi logo also shown for 3; type 1 shows the duration rounded up
 * to seconds; types 2 and 4 size an image frame from the reported dimensions and load its URL
 * through ImageLoadUtils. Unlike the incoming view, it loads no avatar.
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
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Child references persist across setTopic calls, so every handled type sets all four children's
 * visibility; other content_type values make the view visible but leave the children as before.
 */
public class ChatTopicReplyOutcomeView extends FrameLayout {

    /**
     * Consulted by the PatchProxy.proxy guards in initViews and setTopic; a supported result makes
     * the method return before its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView replyContent;
    private View voiceContainer;
    public TextView voiceDuration;
    private SimpleDraweeView image;
    private ImageView hiLogo;
    /**
     * Pixel value of message_img_max_width, fetched once per instance; it caps the longer image
     * side and is the width that narrower images are stretched to.
     */
    private int maxImageWidth = AppContextHolder.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);

    /**
     * Chains down to the three-argument constructor, so inflation and the text width cap happen
     * once for every constructor.
     */
    public ChatTopicReplyOutcomeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatTopicReplyOutcomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTopicReplyOutcomeView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1228, new Class[0], Void.class).isSupported) {
            return;
        }
        // Passing this view as the root attaches the inflated children directly to it, so the
        // lookups below find them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_topic_reply_outcome_layout, this);
        replyContent = (TextView) view.findViewById(R.id.reply_content);
        voiceContainer = view.findViewById(R.id.voice_container);
        voiceDuration = (TextView) view.findViewById(R.id.voice_duration);
        image = (SimpleDraweeView) view.findViewById(com.ralmevia.chat.R.id.image);
        hiLogo = (ImageView) view.findViewById(R.id.hi_logo);

        // The cap is the screen width minus the avatar width, twice dpToPx(15), dpToPx(10), and
        // the left and right message padding. On a 1080 px screen with a 120 px avatar, dp results
        // of 45 and 30 px and 30 px paddings, it is 1080-120-90-30-30-30 = 780 px. It is computed
        // once, at construction.
        int maxTextWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimension(R.dimen.message_avatar_width) - DensityUtils.dpToPx(getContext(), 15.0F) * 2 - DensityUtils.dpToPx(getContext(), 10.0F) - getContext().getResources().getDimension(R.dimen.message_padding_left) - getContext().getResources().getDimension(R.dimen.message_padding_right));
        replyContent.setMaxWidth(maxTextWidth);
    }


    /**
     * Rebinds the view for one topic message; a null topic, a missing reply or missing reply
     * content hides the whole view.
     */
    public void setTopic(MsgTopic topic) {

        if (PatchProxy.proxy(new Object[]{topic}, this, changeQuickRedirect, false, 1229, new Class[]{MsgTopic.class}, Void.class).isSupported) {
            return;
        }
        if (topic != null) {
            if (topic.reply == null || topic.reply.content == null) {
                setVisibility(GONE);
            } else {
                TopicContent content = topic.reply.content;
                // Visibility is restored before any branch runs, so a view hidden by an earlier
                // null topic appears again.
                setVisibility(VISIBLE);
                if (topic.reply.content_type == 0 || topic.reply.content_type == 3) {
                    replyContent.setVisibility(VISIBLE);
                    voiceContainer.setVisibility(GONE);
                    hiLogo.setVisibility(GONE);
                    image.setVisibility(GONE);
                    // The logo is hidden first and re-shown only for type 3; an empty or null text
                    // keeps the text the view last held.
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
                    // For 999 ms, mm is 999 and second is 0, so 1 is shown; for 0 ms, 0 is shown.
                    // The number is followed by a double quote mark.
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
                    // A zero dimension would divide by zero in the scaling below, so the method
                    // stops here with the frame unchanged and no image load requested.
                    if (content.width == 0 || content.height == 0) {
                        return;
                    }
                    // A narrow image is widened to maxImageWidth keeping its aspect ratio: with
                    // max 600, 300x150 becomes 600x300 and passes the next check unchanged.
                    if (content.width < maxImageWidth) {
                        params.width = maxImageWidth;
                        params.height = content.height * maxImageWidth / content.width;
                    }
                    // This checks the original size and the upscaled height, so it can replace
                    // the upscale above. With max 600, 100x800 becomes 600x4800 and then 75x600.
                    if (content.width >= maxImageWidth || content.height >= maxImageWidth
                            || params.height > maxImageWidth) {
                        // Wider-than-tall images take the full width; square or taller images take
                        // the full height. With max 600, 900x300 gives 600x200.
                        if (content.width > content.height) {
                            params.width = maxImageWidth;
                            params.height = content.height * maxImageWidth / content.width;
                        } else {
                            params.height = maxImageWidth;
                            params.width = content.width * maxImageWidth / content.height;
                        }
                    }
                    image.setLayoutParams(params);
                    // Both callbacks only forward to BaseControllerListener's own handlers, each
                    // behind a separate PatchProxy guard.
                    ImageLoadUtils.loadPicWithListener(content.url, image, new BaseControllerListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                            // The cast lets setFinalImage take a typed ImageInfo; an object of
                            // another type would throw ClassCastException here.
                            setFinalImage(id, (ImageInfo) imageInfo, animatable);
                        }

                        public void setFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                            if (PatchProxy.proxy(new Object[]{id, imageInfo, animatable}, this, changeQuickRedirect, false, 1155, new Class[]{String.class, ImageInfo.class, Animatable.class}, Void.class).isSupported) {
                                return;
                            }
                            super.onFinalImageSet(id, imageInfo, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                            if (PatchProxy.proxy(new Object[]{id, throwable}, this, changeQuickRedirect, false, 1156, new Class[]{String.class, Throwable.class}, Void.class).isSupported) {
                                return;
                            }
                            super.onFailure(id, throwable);
                        }
                    });
                }
            }
        } else {
            // A null topic hides the view, so a reused view does not keep showing an earlier
            // reply.
            setVisibility(GONE);
        }
    }
}

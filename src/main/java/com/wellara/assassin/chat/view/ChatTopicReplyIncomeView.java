/*
 * Shows the reply another user posted to a topic as text, a voice-duration label or an image,
 * along with the replier's avatar. The constructor inflates the layout and reads the image size
 * cap. bind then picks a layout from reply.content_type, where 0 and 3 are text, 1 is voice and 2
 * or 4 is an image, and finally loads the avatar. Any other content type leaves the content views
 * as an earlier bind set them.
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
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ChatTopicReplyIncomeView extends FrameLayout {

    public ChatTopicReplyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChatTopicReplyIncomeView(@NonNull Context context) {
        this(context, null);
    }

    public ChatTopicReplyIncomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Cap in pixels for each side of a reply image, taken from message_img_max_width.
     */
    private int maxImageWidth = 0;

    public EmojiconTextView replyContent;
    public TextView duration;
    private View voiceContainer;
    private SimpleDraweeView avatar;
    private SimpleDraweeView image;
    private ImageView hiLogo;

    private void initViews() {
        maxImageWidth = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.message_img_max_width);
        View content = LayoutInflater.from(getContext()).inflate(R.layout.chat_topic_reply_income_layout, this);
        replyContent = (EmojiconTextView) content.findViewById(R.id.reply_content);
        voiceContainer = content.findViewById(R.id.voice_container);
        avatar = (SimpleDraweeView) content.findViewById(R.id.messageUserAvatar);
        duration = (TextView) content.findViewById(R.id.voice_duration);
        image = (SimpleDraweeView) content.findViewById(R.id.image);
        hiLogo = (ImageView) content.findViewById(R.id.hi_logo);
    }

    public void bind(MsgTopic msgTopic) {
        if (msgTopic == null) {
            return;
        }
        // Without a reply or its content, only the avatar is updated further down.
        if (msgTopic.reply != null && msgTopic.reply.content != null) {
            TopicContent reply = msgTopic.reply.content;
            //0和3为文本
            if (msgTopic.reply.content_type == 0 || msgTopic.reply.content_type == 3) {
                replyContent.setVisibility(View.VISIBLE);
                voiceContainer.setVisibility(View.GONE);
                hiLogo.setVisibility(GONE);
                image.setVisibility(View.GONE);
                // Empty text keeps the previous label text.
                if (!TextUtils.isEmpty(reply.text)) {
                    replyContent.setText(reply.text);
                }
                //3表示hi内容
                if(msgTopic.reply.content_type == 3)
                {
                    hiLogo.setVisibility(VISIBLE);
                }
            } else if (msgTopic.reply.content_type == 1) {
                replyContent.setVisibility(View.GONE);
                voiceContainer.setVisibility(View.VISIBLE);
                hiLogo.setVisibility(GONE);
                image.setVisibility(View.GONE);

                // Rounds up to whole seconds: with 2500 ms, sec is 500 and fen is 2, so fen
                // becomes 3 and the label reads 3". With exactly 2000 ms the label reads 2".
                int sec = reply.duration % 1000;
                int fen = reply.duration / 1000;
                if (sec > 0) {
                    fen += 1;
                }
                duration.setText(new StringBuffer(fen + "\""));
            } else if(msgTopic.reply.content_type == 2 || msgTopic.reply.content_type == 4) {
                replyContent.setVisibility(View.GONE);
                voiceContainer.setVisibility(View.GONE);
                hiLogo.setVisibility(GONE);
                image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();

                // Returning here also skips the avatar load below, and leaves the image visible
                // with its earlier params and picture.
                if (reply.width == 0 || reply.height == 0) {
                    return;
                }

                // A narrow image is widened to the cap with its aspect ratio kept. With a cap of
                // 600, 200x100 becomes 600x300.
                if (reply.width < maxImageWidth) {
                    layoutParams.width = maxImageWidth;
                    layoutParams.height = reply.height * maxImageWidth / reply.width;
                }


                // Tested against the original size and the widened height. The longer side is
                // capped to maxImageWidth, and ties go to the height branch.
                if (reply.width >= maxImageWidth || reply.height >= maxImageWidth
                        || layoutParams.height > maxImageWidth) {
                    // With a cap of 600, 1200x800 takes the width branch and becomes 600x400.
                    if (reply.width > reply.height) {
                        layoutParams.width = maxImageWidth;
                        layoutParams.height = reply.height * maxImageWidth / reply.width;
                    } else {
                        layoutParams.height = maxImageWidth;
                        layoutParams.width = reply.width * maxImageWidth / reply.height;
                    }
                }
                image.setLayoutParams(layoutParams);
                // The listener only forwards to super, so loading success and failure need no
                // extra handling here.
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

        // Loads the replier's portrait, or the default head drawable, whenever other_user is
        // present.
        if (msgTopic.other_user != null) {
            ImageLoader.load(msgTopic.other_user.portrait, avatar, R.drawable.default_head);
        }
    }
}

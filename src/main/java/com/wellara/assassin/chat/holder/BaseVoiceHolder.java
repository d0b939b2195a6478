/*
 * Binds voice message rows: the voice duration in milliseconds sets both the bubble's width and
 * the seconds label. Views are found once at construction, where the voice icon's frame animation
 * is also stopped. On each bind, onBind casts the message and calls bindContent, which delegates
 * to the static showDuration so other code can size a bubble the same way.
 */
package com.wellara.assassin.chat.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.chatui.messages.MessageHolders;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class BaseVoiceHolder extends MessageHolders.BaseMessageViewHolder {
    private static final String TAG = "OutComingVoiceHolder";
    /**
     * Bubble width bounds in pixels: 90 and 164 dp, converted once when the class is loaded.
     */
    public static final int MIN_WIDTH_PX = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 90.0F);
    public static final int MAX_WIDTH_PX = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 164.0F);
    public TextView durationView;
    @Nullable
    public ViewGroup bubbleView;

    public ImageView voiceImage;

    public BaseVoiceHolder(View itemView) {
        super(itemView);
        voiceImage = (ImageView) itemView.findViewById(R.id.voice_image);
        voiceImage.setScaleType(ImageView.ScaleType.FIT_END);
        durationView = (TextView) itemView.findViewById(R.id.voice_duration);
        bubbleView = (ViewGroup)itemView.findViewById(R.id.voice_bubble);
        // The icon's drawable is cast to AnimationDrawable, so the layout must give voice_image an
        // animation-list drawable.
        if (voiceImage != null)
            ((AnimationDrawable) voiceImage.getDrawable()).stop();
    }

    public void bindContent(int pos, UiMessageEntity msg) {
        if (msg.getUiVoice() != null) {
            showDuration(msg.getUiVoice().getDuration(), bubbleView,durationView);
        }
    }

    public static void showDuration(int duration, View bubbleView, TextView sound) {
        // Width uses whole seconds rounded down, while the label rounds up: 2500 ms sizes the
        // bubble for 2 s and shows 3".
        int durationInSecond = duration / 1000;
        setBubbleWidth(durationInSecond, bubbleView);
        String showString = null;
        if (duration % 1000 > 0) {
            durationInSecond++;
        }
        showString = durationInSecond + "\"";
        sound.setText(new StringBuffer(showString));
    }

    private static void setBubbleWidth(int durationInSecond, View voiceBubbleView) {
        // Under one whole second the bubble width is left as it is.
        if (durationInSecond <= 0)
            return;
        int maxLength = 60;
        int curLength = Math.min(durationInSecond, maxLength);
        int voiceWidth = 0;
        // Width grows linearly from MIN to MAX over 60 s, with a floor below 10 s and a cap from
        // 60 s: at 30 s it is MIN + (MAX - MIN) * 30 / 60, the midpoint, about 127 dp.
        if (curLength < 10) {
            voiceWidth = MIN_WIDTH_PX;
        } else if (curLength < maxLength) {
            voiceWidth = MIN_WIDTH_PX + (MAX_WIDTH_PX - MIN_WIDTH_PX) * curLength / maxLength;
        } else {
            voiceWidth = MAX_WIDTH_PX;
        }
        if (voiceBubbleView != null) {
            ViewGroup.LayoutParams params = voiceBubbleView.getLayoutParams();
            params.width = voiceWidth;
            voiceBubbleView.setLayoutParams(params);
        }
    }

    @Override
    public void onBind(int pos, Object msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }
}

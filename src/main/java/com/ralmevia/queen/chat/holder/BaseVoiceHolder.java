/*
 * Base holder for voice message rows. Binding reads the voice duration in milliseconds, sizes the
 * bubble from whole seconds between the MIN_WIDTH and MAX_WIDTH bounds, and labels it with the
 * seconds rounded up. showDuration is public and static, so it works only on the views passed in
 * and shares no holder state. Both width bounds are pixel values computed once, from the app
 * context, when the class loads.
 */
package com.ralmevia.queen.chat.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseVoiceHolder extends MessageHolders.BaseMessageViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 90dp and 164dp are converted to pixels at class load, so the app context must already be set
     * by then.
     */
    public static final int MIN_WIDTH = ScreenUtils.dpToPx(
            AppContextHolder.getAppContext(), 90f);
    public static final int MAX_WIDTH = ScreenUtils.dpToPx(
            AppContextHolder.getAppContext(), 164f);
    private static final String TAG = "OutComingVoiceHolder";
    public ImageView voiceImage;
    public TextView voiceDuration;
    @Nullable
    public ViewGroup voiceBubble;

    @Override
    public void onBind(int position, Object message) {
        bindEntity(position, (UiMessageEntity) message);
    }

    public BaseVoiceHolder(View itemView) {
        super(itemView);
        voiceImage = (ImageView) itemView.findViewById(R.id.voice_image);
        // FIT_END puts the voice drawable at the end of the image view.
        voiceImage.setScaleType(ImageView.ScaleType.FIT_END);
        voiceDuration = (TextView) itemView.findViewById(R.id.voice_duration);
        voiceBubble = (ViewGroup) itemView.findViewById(R.id.voice_bubble);
        if (voiceImage != null) {
            // The cast requires the drawable to be an AnimationDrawable; it is stopped so a
            // freshly created row shows a still frame.
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceImage.getDrawable();
            animationDrawable.stop();
        }
    }

    public void bindEntity(int position, UiMessageEntity message) {
        // When the patch proxy reports the call as supported, the method returns without running
        // its own body; the same guard opens every method in this class.
        if (PatchProxy.proxy(new Object[]{new Integer(position), message}, this, patchRedirect, false,
                949, new Class[]{Integer.class, UiMessageEntity.class},
                Void.class).isSupported) {
            return;
        }
        // A message without voice data leaves the duration text and bubble width as they were.
        if (message.getUiVoice() != null) {
            showDuration(message.getUiVoice().getDuration(), voiceBubble, voiceDuration);
        }
    }

    public static void showDuration(int duration, View voiceBubble, TextView voiceDuration) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration), voiceBubble,
                voiceDuration}, null, patchRedirect, true, 950, new Class[]{
                Integer.class, View.class, TextView.class}, Void.class)
                .isSupported) {
            return;
        }
        // Example: 12500 ms gives 12 whole seconds for the width, then the 500 ms remainder rounds
        // the label up to 13". 500 ms gives 0 seconds, so the width is left alone while the label
        // reads 1".
        int seconds = duration / 1000;
        // The width uses the floored seconds, before the rounding below.
        setBubbleWidth(seconds, voiceBubble);
        if (duration % 1000 > 0) {
            seconds++;
        }
        StringBuffer sb = new StringBuffer(seconds + "\"");
        voiceDuration.setText(sb);
    }

    private static void setBubbleWidth(int duration, View voiceBuddle) {
        if (PatchProxy.proxy(new Object[]{new Integer(duration), voiceBuddle}, null,
                patchRedirect, true, 951, new Class[]{Integer.class, View.class}, Void.class)
                .isSupported) {
            return;
        }
        // Zero or negative seconds leave the bubble at its current width.
        if (duration <= 0)
            return;
        int width;
        // Lengths are capped at 60 seconds, so anything longer gets MAX_WIDTH.
        int seconds = Math.min(duration, 60);
        if (seconds < 10) {
            width = MIN_WIDTH;
        } else if (seconds < 60) {
            // Linear between the bounds, and multiplying before dividing by 60 keeps integer
            // precision. At 30 s this is about 90 + 74 * 30 / 60 = 127dp; at 10 s about 102dp, so
            // the width steps up from MIN_WIDTH after 9 s.
            width = MIN_WIDTH + (MAX_WIDTH - MIN_WIDTH) * seconds / 60;
        } else {
            width = MAX_WIDTH;
        }
        if (voiceBuddle != null) {
            ViewGroup.LayoutParams layoutParams = voiceBuddle.getLayoutParams();
            // The bubble's own params are reused and set back, so the new width is laid out.
            layoutParams.width = width;
            voiceBuddle.setLayoutParams(layoutParams);
        }
    }
}

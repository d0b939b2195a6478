/*
 * Describes one animated greeting emoji: its image and sound, given either as resource ids or as
 * URLs, plus its on-screen size, start and end points, duration, scale target and flags. It can
 * also play its sound and drive the device vibrator. The full constructor and obtain replace zero
 * arguments with defaults. The two short constructors set only the id pair or the URL pair and
 * leave every other field at zero.
 */
package com.wellara.assassin.im.model;

import android.content.Context;
import android.graphics.PointF;
import android.os.Vibrator;

import com.wellara.assassin.im.manager.AudioPlayer;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import io.rong.imkit.RongContext;

public class GreetEmojiModel implements ProguardKeep {

    public int res_id;
    public int sound_id;
    public long delay;
    public int size;
    public PointF startPoint;
    public PointF endPoint;
    public int duration;
    public float scaleTo;
    public boolean needAlpha;
    public boolean needSound;
    public String res_url;
    public String sound_url;

    public int sameCount;
    public boolean showDigit;
    public int extra;

    private long[] pattern;

    public GreetEmojiModel(String res_url, String sound_url) {
        this.res_url = res_url;
        this.sound_url = sound_url;
    }

    public GreetEmojiModel(int res_id, int sound_id) {
        this.res_id = res_id;
        this.sound_id = sound_id;
    }


    private GreetEmojiModel() {
    }

    /**
     * @param size     dip
     */
    public GreetEmojiModel(int res_id,int sound_id, int size, PointF startPoint, PointF endPoint, int duration, float scaleTo, boolean needAlpha) {
        // size arrives in dip but is stored in pixels, and zero means 30 dip; zero duration
        // becomes 600 and zero scaleTo becomes 2, so passing 0, 0 and 0f yields 30 dip, 600 and 2.
        this.res_id = res_id;
        this.sound_id = sound_id;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.needAlpha = needAlpha;
        if (size == 0) {
            this.size = DensityUtils.dipToPx(AppContext.getContext(), 30);
        } else {
            this.size = DensityUtils.dipToPx(AppContext.getContext(), size);
        }
        if (duration == 0) {
            this.duration = 600;
        } else {
            this.duration = duration;
        }

        if (scaleTo == 0) {
            this.scaleTo = 2;
        } else {
            this.scaleTo = scaleTo;
        }
    }

    /**
     * Copies only res_id and sound_id from the template, so the URLs and needSound stay at their
     * defaults; zero arguments default as in the constructor, except that zero scaleTo becomes 3
     * here rather than 2.
     */
    public static GreetEmojiModel obtain(GreetEmojiModel emojiModel, int size, PointF startPoint, PointF endPoint, int duration, float scaleTo, boolean needAlpha) {
        GreetEmojiModel newModel = new GreetEmojiModel();
        newModel.res_id = emojiModel.res_id;
        newModel.sound_id = emojiModel.sound_id;
        newModel.startPoint = startPoint;
        newModel.endPoint = endPoint;
        newModel.needAlpha = needAlpha;
        if (size == 0) {
            newModel.size = DensityUtils.dipToPx(AppContext.getContext(), 30);
        } else {
            newModel.size = DensityUtils.dipToPx(AppContext.getContext(), size);
        }
        if (duration == 0) {
            newModel.duration = 600;
        } else {
            newModel.duration = duration;
        }

        if (scaleTo == 0) {
            newModel.scaleTo = 3;
        } else {
            newModel.scaleTo = scaleTo;
        }
        return newModel;
    }

    public void playSound() {
        // needSound is false unless it is set on the instance, so a model built by any constructor
        // or by obtain stays silent until the flag is turned on.
        if (sound_id != 0 && needSound) {
            AudioPlayer.getInstance().play(sound_id);
        }
    }

    public void vibrate(boolean repeat) {
        // The pattern is built once and then reused; in Android's format it alternates off and on
        // times in ms, so it gives a single 30 ms buzz.
        if (pattern == null) {
            pattern = new long[]{0, 30, 0, 0};
        }
        Vibrator vibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A repeat index of 1 loops from the 30 ms segment until stopVibrate cancels it, while
            // -1 plays the pattern only once.
            vibrator.vibrate(pattern, repeat ? 1 : -1);
        }
    }

    public void stopVibrate() {
        Vibrator vibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}

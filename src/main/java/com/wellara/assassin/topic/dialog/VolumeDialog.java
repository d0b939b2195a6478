/*
 * Shows a frameless dialog with two seek bars and turns their 0..100 progress into a volume from 0
 * to 2 for a ScrollOffsetListener. The audio bar reports through onScrollAlpha and the bgm bar
 * through onScrollOffset. initProgress converts the other way, from volumes to clamped progress.
 * It can be called before or after the view exists, because it stores the values in fields that
 * onViewCreated applies once the bars are found. Tapping the outer container dismisses the dialog,
 * and a small corner image is positioned with a margin computed from the screen width.
 */
package com.wellara.assassin.topic.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.topic.callback.ScrollOffsetListener;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.logger.Logger;

public class VolumeDialog extends BaseDialogFragment {

    private FrameLayout container;
    private LinearLayout controlLayout;
    private ImageView cornerImg;
    private SeekBar audioBar;
    private SeekBar bgmBar;

    /**
     * Last progress set by initProgress, 0..100; kept here so values given before the view exists
     * are applied when the bars are created.
     */
    private int audioProgress;
    private int bgmProgress;

    /**
     * Receiver of volume changes; it may be null or set at any time, so each callback checks it
     * before use.
     */
    private ScrollOffsetListener listener;


    public static VolumeDialog newInstance() {
        return new VolumeDialog();
    }

    public void setListener(ScrollOffsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment reads its style when it builds the dialog, so setting it in onCreate
        // takes effect before the dialog is created.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_volume, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The literal 00000000 is octal zero, so the window gets a fully transparent color
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(00000000));
        // The id comes from the com.ralmevia.chatui R class, not this module's R. It must also be
        // defined in dialog_volume or the cast fails.
        container = (FrameLayout) view.findViewById(com.ralmevia.chatui.R.id.container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });
        controlLayout = (LinearLayout) view.findViewById(R.id.control_layout);
        // swallow clicks so they do not reach the outer container
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        audioBar = (SeekBar) view.findViewById(R.id.audio_bar);
        audioBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to volume: 0 gives 0, 50 gives 1.0 and 100 gives 2.0; the division
                // is done in float, so 33 gives 0.66 rather than 0.
                float volume = progress/100f * 2;
                if(volume <0){
                    volume = 0;
                }
                if(listener!=null) {
                    // setProgress calls made by this class also land here, with fromUser false,
                    // whenever the value actually changes.
                    listener.onScrollAlpha(volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bgmBar = (SeekBar) view.findViewById(R.id.bgm_bar);
        bgmBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float volume = progress/100f * 2;
                if(volume <0){
                    volume = 0;
                }
                if(listener!=null) {
                    // The bgm bar reports the same 0 to 2 value, but through onScrollOffset.
                    listener.onScrollOffset(volume);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Listeners are attached before this point, so applying the stored values may already
        // notify the listener with the mapped volume.
        audioBar.setProgress(audioProgress);
        bgmBar.setProgress(bgmProgress);
        cornerImg = (ImageView) view.findViewById(R.id.corner_img);
        // The cast requires corner_img's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams linLayout = (LinearLayout.LayoutParams) cornerImg.getLayoutParams();
        // Pixel offset: half the screen width minus 15dp, plus two halves of 80dp with 29dp
        // between them, minus half of 22dp. With a 1080 px screen and dpToPx giving 45, 240, 87
        // and 66 for 15, 80, 29 and 22dp, this is 540 - 45 + 120 + 87 + 120 - 33 = 789. Each /2 is
        // integer division.
        linLayout.leftMargin = (ScreenUtils.getScreenWidth(ResourceUtils.getAppContext())/2 - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 15f)) + ScreenUtils.dpToPx(ResourceUtils.getAppContext(),80f)/2 + ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 29f) + ScreenUtils.dpToPx(ResourceUtils.getAppContext(),80f)/2 - ScreenUtils.dpToPx(ResourceUtils.getAppContext(),22f)/2;
        cornerImg.setLayoutParams(linLayout);

    }

    /**
     * 初始化调节条的位置
     * @param audio  原声音量
     * @param bgm    背景音量
     */
    public void initProgress(float audio,float bgm){

        Logger.log("initProgress","audio_origin:"+audio);
        // Inverse of the seek bar mapping: volume 1.0 gives 50, 2.5 gives 125 clamped to 100, and
        // -0.4 gives -20 clamped to 0. The int cast truncates, so 0.999 gives 49, which reads back
        // as 0.98.
        int audio_p = (int) (audio/2f * 100);
        Logger.log("initProgress","audio:"+audio_p);
        if(audio_p > 100){
            audio_p = 100;
        }
        if(audio_p < 0){
            audio_p = 0;
        }
        Logger.log("initProgress","bgm_origin:"+bgm);
        int bgm_p = (int) (bgm/2f * 100);
        Logger.log("initProgress","bgm:"+bgm_p);
        if(bgm_p > 100){
            bgm_p = 100;
        }
        if(bgm_p < 0){
            bgm_p = 0;
        }
        // Stored even when the bars exist, so a later onViewCreated restores the same positions.
        audioProgress = audio_p;
        bgmProgress = bgm_p;
        // The bars are null until onViewCreated runs; in that case only the fields are updated.
        if(audioBar != null){
            audioBar.setProgress(audioProgress);
        }
        if(bgmBar != null){
            bgmBar.setProgress(bgmProgress);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

/*
 * Shows two sliders in a frameless dialog and passes each slider's position to a
 * ScrollOffsetListener as progress / 100 × 2, so positions 0 to 100 give 0 to 2. The audio_bar
 * drives onScrollAlpha and the bgm_bar drives onScrollOffset. initProgress maps two floats back
 * onto slider positions 0 to 100; it works before or after the view exists, because the positions
 * are kept in fields and applied again in onViewCreated. Tapping the outer container dismisses the
 * dialog. Most methods first hand their call to PatchProxy and return early when it reports
 * isSupported.
 */
package com.ralmevia.queen.topic.dialog;

import android.graphics.Color;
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

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.BaseDialogFragment;
import com.ralmevia.queen.topic.callback.ScrollOffsetListener;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VolumeDialog extends BaseDialogFragment {

    /**
     * Static hook given to the outer class's PatchProxy.proxy calls; an isSupported result
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Creates the dialog with no arguments, so slider positions and the controller live only in
     * fields and are not restored on recreation.
     */
    public static VolumeDialog newInstance() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2673, new Class[0], VolumeDialog.class);
        if (result.isSupported) {
            return (VolumeDialog) result.result;
        }
        return new VolumeDialog();
    }

    private FrameLayout container;
    private LinearLayout controlLayout;
    /**
     * May stay null; slider moves then change the bar but notify no one.
     */
    private ScrollOffsetListener audioController;
    private SeekBar audioBar;
    private SeekBar bgmBar;
    private ImageView cornerImage;
    /**
     * 记录进度条位置
     */
    private int audioProgress;
    /**
     * Position 0 to 100 for bgm_bar, set by initProgress and applied to the bar in onViewCreated.
     */
    private int bgmProgress;

    /**
     * 设置声音的控制句柄
     */
    public void setAudioController(ScrollOffsetListener listener) {
        audioController = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2674, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built, which is why the style is set in onCreate.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2675,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(R.layout.dialog_volume, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2676, new Class[]{View.class, Bundle.class},
                Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Clears the theme's window background so only the layout itself is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        container = (FrameLayout) view.findViewById(com.wellara.assassin.R.id.container);
        // A tap on the outer container closes the dialog through onContainerClick.
        container.setOnClickListener((v) -> onContainerClick(v));

        controlLayout = (LinearLayout) view.findViewById(R.id.control_layout);
        controlLayout.setOnClickListener((v) -> onControlLayoutClick(v));

        audioBar = (SeekBar) view.findViewById(R.id.audio_bar);
        audioBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Each anonymous listener has its own static hook, separate from the outer class's
            // changeQuickRedirect.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Boolean(fromUser)}, this, changeQuickRedirect, false, 2681,
                        new Class[]{SeekBar.class, Integer.class, Boolean.class}, Void.class).isSupported) {
                    return;
                }
                // Example: progress 50 gives 50 / 100 × 2 = 1.0 and 100 gives 2.0; the value is
                // floored at 0 but has no upper cap.
                float a = progress / 100.0F * 2.0F;
                if (a < 0) {
                    a = 0;
                }
                if (audioController != null) {
                    // The audio bar reports through onScrollAlpha.
                    audioController.onScrollAlpha(a);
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
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Boolean(fromUser)}, this, changeQuickRedirect, false, 2680,
                        new Class[]{SeekBar.class, Integer.class, Boolean.class}, Void.class).isSupported) {
                    return;
                }
                float a = progress / 100.0F * 2.0F;
                if (a < 0) {
                    a = 0;
                }
                if (audioController != null) {
                    // The bgm bar reports through onScrollOffset, using the same 0 to 2 scale.
                    audioController.onScrollOffset(a);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 恢复进度条位置
        audioBar.setProgress(audioProgress);
        // The listeners are already attached, so a restored position that differs from the bar's
        // current one also fires onProgressChanged and sends the value back to audioController.
        bgmBar.setProgress(bgmProgress);

        cornerImage = (ImageView) view.findViewById(R.id.corner_img);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cornerImage.getLayoutParams();
        // Half the screen width plus fixed dp offsets, minus half of 22dp, with integer division
        // on each half. For example, width 1080 px at 3 px per dp gives 540 − 45 + 120 + 87 + 120
        // − 33 = 789 px.
        params.leftMargin = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext()) / 2 - ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 15.0F) + ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 80.0F) / 2 + ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 29.0F) + ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 80.0F) / 2 - ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 22.0F) / 2;
        cornerImage.setLayoutParams(params);

    }

    // No-op listener so clicks on the control area don't reach the container
    private static void onControlLayoutClick(View v) {
    }

    /**
     * Closes the dialog when the area outside the control layout is tapped.
     */
    private void onContainerClick(View v) {

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2679, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        dismissSafely();
    }

    public void initProgress(float audioProgress, float bgmProgress) {

        if (PatchProxy.proxy(new Object[]{new Float(audioProgress), new Float(bgmProgress)}, this, changeQuickRedirect, false, 2677,
                new Class[]{Float.class, Float.class}, Void.class).isSupported) {
            return;
        }
        Logger.info("initProgress", "audio_origin:" + audioProgress);
        // Inverse of the listener's scale, truncated to an int: 1.0 gives 50, 0.999 gives 49, 2.5
        // gives 125, which is clamped to 100, and −0.3 gives −15, which is clamped to 0.
        int audio = (int) (audioProgress / 2.0F * 100.0F);
        Logger.info("initProgress", "audio:" + audio);
        audio = audio > 100 ? 100 : audio;
        audio = audio < 0 ? 0 : audio;

        Logger.info("initProgress", "bgm_origin:" + bgmProgress);
        int bgm = (int) (bgmProgress / 2.0F * 100.0F);
        Logger.info("initProgress", "bgm:" + bgm);
        bgm = bgm > 100 ? 100 : bgm;
        bgm = bgm < 0 ? 0 : bgm;

        // Stored first so that onViewCreated can apply the positions if the bars are not bound
        // yet.
        this.audioProgress = audio;
        this.bgmProgress = bgm;
        // The bars are null before onViewCreated; in that case only the fields change.
        if (audioBar != null) {
            audioBar.setProgress(this.audioProgress);
        }
        if (bgmBar != null) {
            bgmBar.setProgress(this.bgmProgress);
        }
    }

    /**
     * Adds nothing beyond the PatchProxy check before calling the base dismiss.
     */
    @Override
    public void dismiss() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2678, new Class[0], Void.class).isSupported) {
            return;
        }
        super.dismiss();
    }
}

/*
 * Frameless fragment dialog with a transparent window that shows an SVGA animation and a message.
 * newInstance stores the message in a static field, and onViewCreated applies it. The animation
 * starts in onResume and pauses in onPause and onDestroy.
 */
package com.wellara.assassin.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.opensource.svgaplayer.SVGAImageView;

public class LoadingDialog extends BaseDialogFragment {

    private TextView titleView;
    private SVGAImageView animView;

    /**
     * Static, so shared by all instances: the text shown is the one from the last newInstance call
     * made before a dialog's view is created.
     */
    private static String message;

    public static LoadingDialog newInstance(String msg) {
        message = msg;
        return new LoadingDialog();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the window background so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        animView = (SVGAImageView) view.findViewById(R.id.svga_load);
        titleView = (TextView) view.findViewById(com.ralmevia.chat.R.id.title);
        try {
            titleView.setText(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * titleView is assigned in onViewCreated, so call this only once the view exists.
     */
    public void setMessage(String title) {
        titleView.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a fragment whose view was never created.
        if (animView != null) {
            animView.startAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animView != null) {
            animView.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // Pauses the animation again in case onPause did not run first.
        super.onDestroy();
        if (animView != null) {
            animView.pauseAnimation();
        }
    }
}

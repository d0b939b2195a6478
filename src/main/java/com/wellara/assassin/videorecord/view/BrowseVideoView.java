package com.wellara.assassin.videorecord.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the video of a feed, looping, at the height it is given.
 */
public class BrowseVideoView extends FrameLayout {
    private final VideoView videoView;

    public BrowseVideoView(Context context) {
        this(context, null);
    }

    public BrowseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set on every prepare, so each new URI loops as well.
                mp.setLooping(true);
            }
        });
    }

    public void setViewHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, as before the view is added to a parent, the height is not
        // applied.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setVideo(String url, int height) {
        // The height is set before the video loads. Playback waits for play().
        setViewHeight(height);
        videoView.setVideoURI(Uri.parse(url));
    }

    public void play() {
        videoView.start();
    }

    /**
     * Pauses while the screen is hidden.
     */
    public void markPaused() {
        // play() resumes from the paused position.
        videoView.pause();
    }

    public void markReleased() {
        // Releases the player. setVideo must come again before play() works.
        videoView.stopPlayback();
    }
}

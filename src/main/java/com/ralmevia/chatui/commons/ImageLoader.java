package com.ralmevia.chatui.commons;

import android.widget.ImageView;

/**
 * Loads the images of the chat list (avatars, pictures); payload tells the caller what is loaded.
 */
public interface ImageLoader {

    /**
     * BaseIncomingMessageViewHolder passes the author's avatar as is, without a null check, and
     * uses payload 0.
     */
    void loadImage(ImageView imageView, String url, int payload);
}

package com.ralmevia.chatui.commons.models;

/**
 * Marks a message that is shown by a registered content type rather than as plain text.
 */
public interface MessageContentType extends IMessage {

    /**
     * A message carrying a picture.
     */
    interface ImageContent {
        /**
         * ImageContent does not extend IMessage; it only adds the picture URL.
         */
        String getImageUrl();
    }
}

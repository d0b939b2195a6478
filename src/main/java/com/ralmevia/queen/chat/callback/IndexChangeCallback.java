/*
 * Callback receiving a current index together with the total index count.
 */
package com.ralmevia.queen.chat.callback;

public interface IndexChangeCallback {
    void onIndexChanged(int index, int totalIndex);
}

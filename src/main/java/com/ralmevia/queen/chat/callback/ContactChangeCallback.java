/*
 * Callback receiving an integer type code and the affected chat contact.
 */
package com.ralmevia.queen.chat.callback;

import com.ralmevia.chatdata.entity.IChatContact;

public interface ContactChangeCallback {
    void onContactChanged(int type, IChatContact contact);
}

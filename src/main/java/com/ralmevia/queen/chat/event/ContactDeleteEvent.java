/*
 * Event carrying one peer id, which its constructor sets.
 */
package com.ralmevia.queen.chat.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ContactDeleteEvent implements ProguardKeep {
    public int peer_id;


    public ContactDeleteEvent(int id){
        peer_id = id;

    }
}

/*
 * Click-type event bj_declaration_chat_click, with realTime and dedup false. Its declaration_id,
 * from, token and uid fields all start as empty strings.
 */
package com.ralmevia.track.codegen;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.TrackEvent;

@TrackEvent(logType = LogType.Click, realTime = false, eventId = "bj_declaration_chat_click", dedup = false)
public class TrackBjDeclarationChatClick implements ProguardKeep {
    public String declaration_id = "";
    public String from = "";
    public String token = "";
    public String uid = "";
}

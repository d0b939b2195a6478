/*
 * Event class with no fields, so only its type carries meaning.
 */
package com.ralmevia.queen.chat.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ChatFireEvent implements ProguardKeep {
    // 暂时不需要数据
}

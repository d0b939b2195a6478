/*
 * Wraps a single public list of ClerkEntity items under the name comment_list, with no behaviour.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TagEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<ClerkEntity> comment_list;
}

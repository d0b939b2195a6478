/*
 * Plain data holder: the closeness values and rule stay strings, authorities is a list of
 * AuthoritiesEntity, and dialog_type plus two booleans are plain flags.
 */
package com.ralmevia.queen.chat.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IntimacyEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean is_guardian;
    public int dialog_type;
    /**
     * Held as a String rather than a number, so any arithmetic needs parsing first.
     */
    public String closeness_num;
    public String closeness_rule_num;
    public String closeness_rule;
    public String closeness_target;
    public List<AuthoritiesEntity> authorities;
    public boolean is_show_dialog;
}

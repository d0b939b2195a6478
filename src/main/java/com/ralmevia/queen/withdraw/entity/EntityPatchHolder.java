/*
 * Holds only a static patch redirect reference, patchRedirect, with no other members.
 */
package com.ralmevia.queen.withdraw.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class EntityPatchHolder {
    public static ChangeQuickRedirect patchRedirect;
}

/*
 * Groups gifts into walls; each WallEntity holds a wall's id, name and tab id, plus the gift ids
 * it lists, stored as Integer even though GiftEntity.id is a long.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class GiftWallEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<WallEntity> walls;

    public static class WallEntity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<Integer> giftIds;
        public long id;
        public String name;
        public int tabId;
    }
}

/*
 * Describes one gift: its price and currency, validity window, experience, income, icons and a
 * nested animation resource. Identity rests only on id: equals compares ids and hashCode hashes
 * that same id, so hash-based collections treat two entries with equal ids as one gift, whatever
 * their other fields hold.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Objects;

public class GiftEntity implements ProguardKeep {
    public static final int LARGE_GIFT = 2;
    /**
     * The outer NOM_GIFT is 1 while ResourceEntity.NOM_GIFT is 2, so the two constants are not
     * interchangeable.
     */
    public static final int NOM_GIFT = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int count;
    public int currencyNum;
    public String currencyType;
    public String endTime;
    public int exp;
    public String expire_time_desc;
    public int giftType;
    public int goods_id;
    public List<IconsEntity> icons;
    public long id;
    public int income;
    public String name;
    public ResourceEntity resource;
    public String startTime;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftEntity)) {
            return false;
        }
        // Example: two gifts with id 7 but different names are equal, and because instanceof is
        // used, a subclass instance with id 7 also equals this one.
        return this.id == ((GiftEntity) obj).id;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36, new Class[0], Integer.class);
        // When PatchProxy reports the call as handled, its result is returned; otherwise
        // Objects.hash over the boxed id keeps hashCode consistent with equals.
        return proxyResult.isSupported ? ((Number) proxyResult.result).intValue() : Objects.hash(Long.valueOf(this.id));
    }

    public static class IconsEntity implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long id;
        public String name;
        public int position;
        public String url2x;
        public String url3x;
    }

    public static class ResourceEntity implements ProguardKeep {
        public static final int NOM_GIFT = 2;
        public static final int SPINE_GIFT = 3;
        public static ChangeQuickRedirect changeQuickRedirect;
        public int animationTime;
        public String chatUrl;
        public int compress;
        public String fileName;
        public String giftUrl2x;
        public String giftUrl3x;
        public long id;
        public String msgUrl2x;
        public String msgUrl3x;
        public String name;
        public int type;
        public int preload;
        public String resUrl;
    }
}

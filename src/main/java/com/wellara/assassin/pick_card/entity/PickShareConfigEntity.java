/*
 * Holds share settings: a QR code URL, a title, a description, an invitation code, sample users
 * with portrait and city, and three counts. String fields start as empty strings, not null.
 */
package com.wellara.assassin.pick_card.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class PickShareConfigEntity extends BaseEntity implements ProguardKeep {
    public String qr_code_url="";
    public String title="";
    public String desc="";
    public List<ShareUser> users;
    public int daily_share_add_cnt;
    public String invitation_code="";
    public int invitation_add_cnt;
    public int day_max_cnt;

    public static class ShareUser implements ProguardKeep{
        public String portrait;
        public String city;
    }
}

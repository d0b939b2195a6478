/*
 * Holds share settings: a QR code image, title, description, invitation code, users to show, and
 * the counts tied to daily sharing and invitation codes.
 */
package com.ralmevia.queen.pick_card.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class PickShareConfigEntity extends BaseEntity implements ProguardKeep {

    //邀请码图片
    public String qr_code_url = "";
    //标题
    public String title = "";
    public String desc = "";
    // 1、邀请码
    public String invitation_code = "";
    //1、匹配可分享用户列表
    public List<ShareUser> users;
    //2、每日最大可分享数
    public int day_max_cnt;
    //2、每日分享一次单天获得的作怪额外增加数
    public int daily_share_add_cnt;
    //3、填写邀请码可以增加的数量
    public int invitation_add_cnt;

    /**
     * One shared user as shown, with a portrait and a city.
     */
    public static class ShareUser implements ProguardKeep{

        public String portrait;

        public String city;
    }
}

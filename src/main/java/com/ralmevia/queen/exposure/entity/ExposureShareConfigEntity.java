package com.ralmevia.queen.exposure.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 邀请好友分享（换曝光卡）的配置：邀请码、二维码、标题、说明与可分享的平台。
 */
public class ExposureShareConfigEntity implements ProguardKeep {
    public String invite_code;
    public String qr_code;
    public String title;
    /**
     * Html strings. The share dialog fills its two lines only when there are at least two, and
     * reads no further ones.
     */
    public List<String> tips;
    /**
     * When this is null or empty, the share dialog shows no platform items.
     */
    public List<PlatformsBean> platforms;

    public String getInvite_code() {
        return invite_code;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTips() {
        return tips;
    }

    public List<PlatformsBean> getPlatforms() {
        return platforms;
    }

    /**
     * One platform to share to: "wechat", "wxfriends", "qq", "qqzone" or "image".
     */
    public static class PlatformsBean implements ProguardKeep {
        public String platform;
        public String desc;

        public String getPlatform() {
            return platform;
        }

        public String getDesc() {
            return desc;
        }
    }
}

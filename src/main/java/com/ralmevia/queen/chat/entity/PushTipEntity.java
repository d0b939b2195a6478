/*
 * Push message subtype that adds a tips_type string and an int peer_id to BasePushMsgEntity.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @description IK推送信息的tips
 */

public class PushTipEntity extends BasePushMsgEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect; // robust设置的全局变量
    public String tips_type;
    public int peer_id;

    /**
     * Known tips_type values; since tips_type is a String, compare it with equals rather than ==.
     */
    public static final String MEDIA_VERIFIED = "media_verified";
    public static final String IMAGE_VERIFIED = "image_verified";
    public static final String ANONYMOUS_MATCH_SUCCESS = "anonymous_match_success";
    public static final String IMG_UNLOCK = "img_unlock";

    public PushTipEntity() {
    }
}

package com.ralmevia.queen.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

/**
 * A web page names the platform to share to by its ShareChannel string.
 */
public class ShareHelperTest {

    @Test
    public void eachChannelSharesToItsPlatform() {
        assertEquals(SHARE_MEDIA.SINA, ShareHelper.toMedia(ShareChannel.WEIBO));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareHelper.toMedia(ShareChannel.WECHAT));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareHelper.toMedia(ShareChannel.WX_FRIENDS));
        assertEquals(SHARE_MEDIA.QQ, ShareHelper.toMedia(ShareChannel.QQ));
        assertEquals(SHARE_MEDIA.QZONE, ShareHelper.toMedia(ShareChannel.QZONE));
        assertEquals(SHARE_MEDIA.QZONE, ShareHelper.toMedia(ShareChannel.QQZONE));
    }

    @Test
    public void saveImageAndUnknownNamesAreNoPlatform() {
        assertNull(ShareHelper.toMedia(ShareChannel.IMAGE));
        assertNull(ShareHelper.toMedia(ShareChannel.ALL));
        assertNull(ShareHelper.toMedia(null));
    }
}

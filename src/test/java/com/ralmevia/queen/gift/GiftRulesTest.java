package com.ralmevia.queen.gift;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.gift.entity.GiftNoticeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which received gifts the chat shows: only those of the bound peer or of the user.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

    @Test
    public void onlyGiftsOfThePeerOrOfTheUserAreShown() {
        StartFlow.storeLogin(1001, "sid");
        UserInfoEntity peer = new UserInfoEntity();
        peer.uid = 2002;
        GiftManager2.INSTANCE.setPeerInfo(peer);
        GiftManager2.INSTANCE.setTheGiftMsg(null);

        GiftNoticeEntity stranger = notice(3003);
        GiftManager2.INSTANCE.receiveGiftMsg(stranger);
        assertNull(GiftManager2.INSTANCE.getTheGiftMsg());

        GiftNoticeEntity fromPeer = notice(2002);
        GiftManager2.INSTANCE.receiveGiftMsg(fromPeer);
        assertSame(fromPeer, GiftManager2.INSTANCE.getTheGiftMsg());

        GiftNoticeEntity fromMe = notice(1001);
        GiftManager2.INSTANCE.receiveGiftMsg(fromMe);
        assertSame(fromMe, GiftManager2.INSTANCE.getTheGiftMsg());
    }

    private static GiftNoticeEntity notice(int from) {
        GiftNoticeEntity notice = new GiftNoticeEntity();
        notice.from_uid = from;
        notice.to_uid = 2002;
        notice.gift_id = 5;
        return notice;
    }
}

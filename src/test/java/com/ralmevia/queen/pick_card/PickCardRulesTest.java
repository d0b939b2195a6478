package com.ralmevia.queen.pick_card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickCardsGetResult;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;
import com.ralmevia.queen.pick_card.presenter2.PickCardPresenterImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Picking one card of a page passes over the others: the pick names the chosen user and every
 * other user of the page; without a page nothing is passed over.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCardRulesTest {

    @Before
    public void login() throws Exception {
        server.AppServer server = StartFlow.pointAtServer();
        ServerUser me = ServerUser.login(server, "159" + System.nanoTime() % 100000000L, "小明");
        StartFlow.storeLogin(me.uid, me.sid);
    }

    private static PickCardsGetResult page(int... uids) {
        PickCardsGetResult result = new PickCardsGetResult();
        result.cards = new ArrayList<>();
        for (int uid : uids) {
            PickCardDetailEntity card = new PickCardDetailEntity();
            card.user_info = new UserInfoEntity();
            card.user_info.uid = uid;
            result.cards.add(card);
        }
        return result;
    }

    @Test
    public void aPickPassesOverTheRestOfThePage() {
        PickCardPresenterImpl cards = new PickCardPresenterImpl();
        cards.setCards(page(7, 9, 12));
        PostPickCardWrap pick = cards.getPostCard(9);
        assertEquals(9, pick.pick_id);
        assertArrayEquals(new int[]{7, 12}, pick.other_ids);
        assertEquals("[7,12]", cards.buildAddParam(pick).other_ids.toString());
    }

    @Test
    public void withoutAPageNothingIsPassedOver() {
        PickCardPresenterImpl cards = new PickCardPresenterImpl();
        assertArrayEquals(new int[0], cards.getPostCard(9).other_ids);
        // a failed page keeps the last one
        cards.setCards(page(3));
        cards.setCards(null);
        assertArrayEquals(new int[]{3}, cards.getPostCard(4).other_ids);
        assertNull(cards.buildAddParam(null));
    }
}

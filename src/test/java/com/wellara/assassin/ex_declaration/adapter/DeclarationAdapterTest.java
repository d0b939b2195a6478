package com.wellara.assassin.ex_declaration.adapter;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.ex_declaration.dialog.DeclarationCreateGuideDialog;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A declaration card's chat button: the server's declaration guide decides whether the user is
 * first asked to record a declaration of their own. Nothing in the build shows this version's cards
 * (its discovery fragment is left out), so the list is made with the application as its context and
 * holds the card of another user's declaration as the server lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclarationAdapterTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aUserWithoutADeclarationIsGuidedToRecordOne() throws Exception {
        ProfileTestSupport other = ProfileTestSupport.login("小红");
        // The other user needs a declaration to be listed at all.
        other.call("EXPANSION_DECLARATION_UPDATE", "{\"dec_info\":{\"content\":\"周末一起去爬山\"}}");
        // Logging in second makes the calls and clicks below run as this user.
        ProfileTestSupport me = ProfileTestSupport.login("小明");
        // the server's list after the users before the other one: the other one's card (mine is not listed to me)
        ArrayList<RecDeclarationEntity> cards = new ArrayList<>();
        // Starting after the uid just below the other user's makes that user the first entry. For
        // example, other.uid 1005 gives last_uid 1004.
        cards.add(new Gson().fromJson(me.call("REC_DECLARATION_LIST", "{\"last_uid\":" + (other.uid - 1) + "}")
                .getAsJsonObject("data").getAsJsonArray("declaration_list").get(0), RecDeclarationEntity.class));
        // There is no activity to host the list, so it is built on the application context.
        RecyclerView list = new RecyclerView(StartFlow.application());
        list.setLayoutManager(new LinearLayoutManager(StartFlow.application()));
        DeclarationAdapter adapter = new DeclarationAdapter();
        list.setAdapter(adapter);
        adapter.setData(cards);

        ProfileTestSupport.item(list, 0).findViewById(R.id.go_chat_top).performClick();
        // The guide dialog shows only after the server's guide answer comes back.
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeclarationCreateGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

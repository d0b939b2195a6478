package com.wellara.assassin.ex_declaration.adapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.ex_declaration.dialog.DeclarationCreateGuideDialog;
import com.ralmevia.queen.ex_declaration.entity.DeclarationEntity;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;
import com.wellara.assassin.ex_declaration.entity.DeclarationVoiceEntity;
import com.wellara.assassin.ex_declaration.entity.RecDeclarationEntity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A declaration card's chat button: the server's declaration guide decides whether the user is
 * first asked to record a declaration of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclarationAdapterTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aUserWithoutADeclarationIsGuidedToRecordOne() throws Exception {
        ProfileTestSupport.login("小明");
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        DeclarationAdapter adapter = new DeclarationAdapter();
        list.setAdapter(adapter);
        host.setContentView(list);
        ArrayList<RecDeclarationEntity> cards = new ArrayList<>();
        cards.add(card());
        adapter.setData(cards);
        ProfileTestSupport.waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.go_chat_top).performClick();
        ProfileTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeclarationCreateGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static RecDeclarationEntity card() {
        RecDeclarationEntity card = new RecDeclarationEntity();
        card.user_info = new UserInfoEntity();
        card.user_info.uid = 1002;
        card.user_info.nick = "小红";
        card.declaration = new DeclarationVoiceEntity();
        card.declaration.dec_info = new DeclarationEntity();
        card.declaration.dec_info.dec_id = 7;
        card.declaration.dec_info.content = "周末一起去爬山";
        return card;
    }
}

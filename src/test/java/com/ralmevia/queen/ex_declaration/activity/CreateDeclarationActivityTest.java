package com.ralmevia.queen.ex_declaration.activity;

import static com.ralmevia.queen.chat.ChatUiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.ralmevia.queen.ex_declaration.DeclarationUiManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The declaration page as the friend_declare route opens it (DeclarationUiManager): a user without a
 * declaration is asked to create one.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDeclarationActivityTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aUserWithoutADeclarationCreatesOne() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "155" + n, "小明");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = Robolectric.setupActivity(Activity.class);
        DeclarationUiManager.INSTANCE.openCreateDeclarationPage(host, 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateDeclarationActivity.class.getName(), intent.getComponent().getClassName());

        CreateDeclarationActivity page = Robolectric.buildActivity(CreateDeclarationActivity.class, intent).setup().get();
        TextView title = page.findViewById(com.wellara.assassin.R.id.page_title);
        waitFor(() -> "创建交友宣言".contentEquals(title.getText()));
        assertEquals("0/200", ((TextView) page.findViewById(com.ralmevia.queen.R.id.edit_text_num)).getText().toString());
    }
}

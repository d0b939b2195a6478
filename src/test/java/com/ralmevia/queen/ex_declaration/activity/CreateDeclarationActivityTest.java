package com.ralmevia.queen.ex_declaration.activity;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

/**
 * The declaration page as the friend_declare route opens it: a user who logged in by phone writes a
 * declaration and publishes it; the page closes and the server keeps it. An edit stays when the
 * page comes back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateDeclarationActivityTest {

    @After
    public void logout() {
        // The login lives in the QueenUserManager singleton, which outlives the test, so each test
        // ends logged out.
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aDeclarationIsPublished() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        // The last eight digits of the clock make the phone and the text unique per run, e.g. 155
        // + 12345678 gives 15512345678. Leading zeros drop, so 42 gives 15542.
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "155" + n, "小明");
        // The login is stored before the launcher starts, so the app comes up as this user.
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=friend_declare");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateDeclarationActivity.class.getName(), intent.getComponent().getClassName());

        CreateDeclarationActivity page = Robolectric.buildActivity(CreateDeclarationActivity.class, intent).setup().get();
        TextView title = page.findViewById(com.wellara.assassin.R.id.page_title);
        // The title shows once the page has set itself up for a new declaration; the text is
        // entered only after that.
        waitFor(() -> "创建交友宣言".contentEquals(title.getText()));
        // The run's number ends the text, so the declaration read back below is this run's and not
        // a stale one.
        String text = "周末喜欢去看展，也喜欢在家做饭，想找个能一起散步聊天的人" + n;
        ((EditText) page.findViewById(R.id.declaration_content)).setText(text);
        page.findViewById(R.id.page_right).performClick();
        // The page finishes only after publishing, so the server can be read right after this.
        waitFor(page::isFinishing);
        JsonObject dec = me.call("EXPANSION_DECLARATION_GET", "{}").getAsJsonObject("data").getAsJsonObject("dec_info");
        assertEquals(text, dec.get("content").getAsString());
    }

    @Test
    public void anEditStaysWhenThePageResumes() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "156" + n, "小明");
        String text = "周末喜欢去看展，也喜欢在家做饭，想找个能一起散步聊天的人" + n;
        // The declaration is published through the API before the app starts, so the page opens on
        // it.
        me.call("EXPANSION_DECLARATION_UPDATE", "{\"dec_info\":{\"content\":\"" + text + "\"}}");
        StartFlow.storeLogin(me.uid, me.sid);

        Activity host = StartFlow.front(StartFlow.follow(StartFlow.launcherIntent(), 1000));
        RouterController.openUrl(host, "queen://pname=friend_declare");
        ActivityController<CreateDeclarationActivity> page = Robolectric.buildActivity(CreateDeclarationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        EditText content = page.get().findViewById(R.id.declaration_content);
        // The test waits until the server's text is in the field, so the load cannot overwrite the
        // edit made next.
        waitFor(() -> text.contentEquals(content.getText()));
        String edited = "周末喜欢去看展，也喜欢爬山，想找个能一起散步聊天的人" + n;
        content.setText(edited);
        // a permission prompt over the page, then the page again
        page.pause().resume();
        // Work started by resume is given time to finish, so a reload it triggers would show up
        // before the check.
        StartFlow.follow(null, 1000);
        assertEquals(edited, content.getText().toString());
    }
}

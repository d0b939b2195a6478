package com.ralmevia.queen.chat;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.chat.dialog.ChatIntimacyDialog;
import com.ralmevia.queen.chat.entity.AuthoritiesEntity;
import com.ralmevia.queen.chat.view.IntimacyPermissionView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;
import server.ChatApi;

/**
 * The intimacy ("closeness") rules: how far a user is from becoming the peer's guardian, what a
 * guardian sees, as the chat shows them after gifts, and how locked permissions look.
 */
@RunWith(RobolectricTestRunner.class)
public class IntimacyRulesTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    /**
     * A rose (10°C) makes me the peer's guardian, which our chat tells me as it opens; once another user's car
     * (30°C) takes that place, the chat opened again tells me how far I am from it.
     */
    @Test
    public void aGuardianIsToldWhoseGuardianItIsAndOnceOvertakenTheDistance() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        long n = System.nanoTime() % 100000000L;
        ServerUser me = ServerUser.login(server, "127" + n, "小明");
        ServerUser peer = ServerUser.login(server, "128" + n, "小红");
        server.settings("{\"gifts\":[{\"id\":81,\"name\":\"玫瑰\",\"currencyNum\":10},{\"id\":82,\"name\":\"跑车\",\"currencyNum\":30}]}");
        ChatApi.setCoins(server, me.uid, 10);
        me.call("SEND_GIFT", "{\"peer_id\":" + peer.uid + ",\"buz_type\":1,\"gift_id\":81}");
        ActivityController<MainActivity> main = ChatStart.messageTab(me, peer, 1, "{\"content\":\"在吗\"}");
        ChatMessageActivity chat = ChatStart.open(main.get());
        Dialog guardian = shownIntimacy(null);
        assertTrue(text(guardian, R.id.guardian_title).startsWith("恭喜你成为她的守护天使"));
        assertEquals("我知道了", text(guardian, R.id.btn_tv));
        assertEquals(View.GONE, guardian.findViewById(R.id.guardian_layout).getVisibility());
        guardian.findViewById(R.id.btn_tv).performClick();
        chat.onBackPressed();

        ServerUser angel = ServerUser.login(server, "129" + n, "小刚");
        ChatApi.setCoins(server, angel.uid, 30);
        angel.call("SEND_GIFT", "{\"peer_id\":" + peer.uid + ",\"buz_type\":1,\"gift_id\":82}");
        ChatStart.open(main.get());
        Dialog distance = shownIntimacy(guardian);
        assertTrue(text(distance, R.id.guardian_tv).contains("还差21.0°C"));
        ProgressBar progress = distance.findViewById(R.id.horizontal_progress);
        assertEquals(310, progress.getMax());
        assertEquals(100, progress.getProgress());
        assertEquals("继续聊天", text(distance, R.id.btn_tv));
        assertEquals(View.VISIBLE, distance.findViewById(R.id.guardian_layout).getVisibility());
    }

    @Test
    public void lockedPermissionsAreDrawnLocked() {
        IntimacyPermissionView view = new IntimacyPermissionView(StartFlow.application());
        AuthoritiesEntity locked = new AuthoritiesEntity();
        locked.locked = 2;
        locked.authorty_info = "语音通话";

        view.setData(locked);
        TextView content = view.findViewById(R.id.lock_content);
        assertEquals("语音通话", content.getText().toString());
        assertEquals(Color.parseColor("#FFFFFF"), content.getCurrentTextColor());

        locked.locked = 1;
        view.setData(locked);
        assertEquals(Color.parseColor("#999999"), content.getCurrentTextColor());
    }

    /** The intimacy dialog the chat shows, once it is another than the one shown before. */
    private static Dialog shownIntimacy(Dialog before) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChatIntimacyDialog && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

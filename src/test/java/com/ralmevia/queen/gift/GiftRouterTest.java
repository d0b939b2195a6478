package com.ralmevia.queen.gift;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift panel as GiftRouter shows it for a peer.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRouterTest {

    @Test
    public void showGiftDialogShowsThePanelWithTheSendButton() throws Exception {
        ServerUser me = ServerUser.login(StartFlow.pointAtServer(), "134" + System.nanoTime() % 100000000L, "送礼人");
        StartFlow.storeLogin(me.uid, me.sid);
        Activity host = Robolectric.setupActivity(Activity.class);
        GiftRouter.GiftParam param = new GiftRouter.GiftParam();
        param.setBuzType(2);
        UserInfoEntity peer = new UserInfoEntity();
        peer.uid = me.uid + 1;
        param.setUser(peer);

        GiftPanelDialog dialog = GiftRouter.INSTANCE.showGiftDialog(host, param, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView send = dialog.findViewById(com.ralmevia.queen.R.id.txtSend);
        assertTrue(send.getText().toString().contains("赠送"));
    }
}

package com.wellara.assassin.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.profile.ProfileTestSupport;
import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.playerservice.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The voice room, opened as CreateRoomActivity opens it with the room just made (the user is its owner):
 * it shows the room's title and the owner's setting entry, starts the player service (CMD 3) and stops it
 * (CMD 4) when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    @Test
    public void theOwnersRoomShowsItsTitleAndRunsThePlayerWhileOpen() throws Exception {
        ProfileTestSupport.login("小明");
        Application app = RuntimeEnvironment.getApplication();
        ChatRoomInfoModel room = new ChatRoomInfoModel();
        room.liveid = "room-1";
        room.title = "夜聊";
        room.owner = UserManager.getInstance().getCurrentUser();
        Intent intent = new Intent(app, ChatRoomActivity.class).putExtra("ROOM_INFO", room);

        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ChatRoomActivity page = controller.get();
        assertEquals("夜聊", ((TextView) page.findViewById(R.id.tv_title_chat)).getText().toString());
        assertTrue(page.findViewById(R.id.tv_chat_room_setting).isShown());
        assertEquals(3, nextPlayerCommand(app));

        controller.pause().stop().destroy();
        assertEquals(4, nextPlayerCommand(app));
    }

    /** The CMD of the next PlayerService start (the app starts services of its own too). */
    private static int nextPlayerCommand(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (PlayerService.class.getName().equals(started.getComponent().getClassName())) {
                return started.getIntExtra("CMD", 0);
            }
        }
        return 0;
    }
}

package com.wellara.assassin.chatroom;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.ServerUser;
import com.wellara.assassin.AssassinStart;
import com.wellara.assassin.R;
import com.wellara.assassin.chatroom.activity.ChatRoomSettingActivity;
import com.wellara.assassin.chatroom.activity.CreateRoomActivity;
import com.wellara.assassin.chatroom.contract.model.ChatRoomInfoModel;
import com.wellara.assassin.chatroom.fragment.ChatRoomListFragment;
import com.wellara.assassin.playerservice.PlayerService;
import com.wellara.conn.Config;
import com.wellara.conn.broadcast.BroadcastConnection;
import com.wellara.conn.core.uint.UInt32;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ActivityReflector;

import server.AppServer;

/**
 * A voice room: made from the room list (which nothing in the app hosts: it is put on an activity) with a title,
 * it opens with its maker as owner, running the player while open; another user finds it in that
 * list and, entering, is among its members, and the owner's open room is
 * told of it, and again when the other leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomFlowTest {

    @After
    public void logout() {
        QueenUserManager.getInstance().logout();
    }

    @Test
    public void aRoomMadeWithATitleIsListedAndEnteredByAnotherUser() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        String title = "夜聊" + System.nanoTime() % 100000;

        AssassinStart.mainPage(server);
        ChatRoomInfoModel made = madeRoom(title).getParcelableExtra("ROOM_INFO");
        assertEquals(title, made.title);
        assertEquals(UserManager.getInstance().getUid(), made.owner.uid);

        // Another user logs in on this device and finds it in the room list.
        QueenUserManager.getInstance().logout();
        AssassinStart.mainPage(server);
        FragmentActivity host = roomList();
        RecyclerView list = host.findViewById(R.id.recyclerview);
        waitFor(() -> rowOf(list, title) != null);
        rowOf(list, title).performClick();

        Intent enter = shadowOf(host).getNextStartedActivity();
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, enter).setup().get();
        RecyclerView members = room.findViewById(R.id.recyclerview);
        waitFor(() -> members.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theOwnersOpenRoomShowsAUserWhoEntersAndLeaves() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        ServerUser bob = ServerUser.login(server, "139" + System.nanoTime() % 100000000L, "小兰");
        AssassinStart.mainPage(server);
        Intent enter = madeRoom("夜聊" + bob.uid);
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, enter).setup().get();
        RecyclerView members = room.findViewById(R.id.recyclerview);
        waitFor(() -> members.getAdapter().getItemCount() == 1);

        // The other user's room screen asks for the members as it opens (another device).
        ChatRoomInfoModel made = enter.getParcelableExtra("ROOM_INFO");
        bob.call("CHATROOM_MEMBER_INFO", "{\"liveid\":\"" + made.liveid + "\"}");
        waitFor(() -> members.getAdapter().getItemCount() == 2);

        // The other user's room screen (another device) joins the room's channel as it opens and leaves it as it closes.
        BroadcastConnection bobs = Config.createBroadcastConnection(UInt32.valueOf(bob.uid));
        bobs.setSubscription(made.liveid, made.slot);
        bobs.connect("another device");
        waitFor(bobs::isAlive);
        bobs.startSubscribe();
        bobs.unsubscribe();
        waitFor(() -> members.getAdapter().getItemCount() == 1);
        bobs.shutdown();
    }

    @Test
    public void theOwnersOpenRoomRunsThePlayerAndIsRetitledInItsSettings() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        AssassinStart.mainPage(server);
        String made = "夜聊" + System.nanoTime() % 1000;
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, madeRoom(made)).setup();
        ChatRoomActivity room = controller.get();
        assertEquals(made, ((TextView) room.findViewById(R.id.tv_title_chat)).getText().toString());
        assertEquals(3, nextPlayerCommand());
        String title = "新名" + System.nanoTime() % 100000;

        // As the room's setting button, which its owner sees, opens it.
        assertTrue(room.findViewById(R.id.tv_chat_room_setting).isShown());
        room.findViewById(R.id.tv_chat_room_setting).performClick();
        Intent open = shadowOf(room).getNextStartedActivityForResult().intent;
        ChatRoomSettingActivity setting = Robolectric.buildActivity(ChatRoomSettingActivity.class, open).setup().get();
        ((EditText) setting.findViewById(R.id.edit_chat_room_setting)).setText(title);
        setting.findViewById(R.id.tv_chat_room_save).performClick();
        waitFor(setting::isFinishing);
        shadowOf(room).receiveResult(open, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertEquals(title, ((TextView) room.findViewById(R.id.tv_title_chat)).getText().toString());

        // The room list, opened again, has the new title.
        RecyclerView list = roomList().findViewById(R.id.recyclerview);
        waitFor(() -> rowOf(list, title) != null);

        controller.pause().stop().destroy();
        assertEquals(4, nextPlayerCommand());
    }

    @Test
    public void aRotatedRoomDoesNotStopThePlayer() throws Exception {
        AppServer server = StartFlow.pointAtServer();
        AssassinStart.mainPage(server);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, madeRoom("夜聊" + System.nanoTime() % 1000)).setup();
        assertEquals(3, nextPlayerCommand());

        // A rotation destroys the room as changing its configuration (as ActivityController.recreate does; the
        // support-fragment stand-in cannot restore the chat fragment in the recreated one): the player is not stopped.
        controller.pause().stop();
        reflector(ActivityReflector.class, controller.get()).setChangingConfigurations(true);
        controller.destroy();
        assertEquals(0, nextPlayerCommand());
    }

    /** The room list's create button opens the maker: the intent that enters the made room. */
    private static Intent madeRoom(String title) throws Exception {
        FragmentActivity host = roomList();
        host.findViewById(R.id.tv_create_chat_room).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class, open).setup().get();
        ((EditText) create.findViewById(R.id.createroom_activity_edit_name)).setText(title);
        create.findViewById(R.id.createroom_activity_create_btn).performClick();
        waitFor(create::isFinishing);
        return shadowOf(create).getNextStartedActivity();
    }

    /** The CMD of the next PlayerService start (the app starts services of its own too). */
    private static int nextPlayerCommand() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (PlayerService.class.getName().equals(started.getComponent().getClassName())) {
                return started.getIntExtra("CMD", 0);
            }
        }
        return 0;
    }

    /** Nothing in the app hosts the room list (no screen adds ChatRoomListFragment): it is put on an activity. */
    private static FragmentActivity roomList() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout frame = new FrameLayout(host);
        frame.setId(View.generateViewId());
        host.setContentView(frame);
        host.getSupportFragmentManager().beginTransaction().add(frame.getId(), new ChatRoomListFragment()).commitNow();
        return host;
    }

    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_public_chat_room_title);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

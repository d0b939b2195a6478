package com.ralmevia.queen.chat;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralmevia.chatui.messages.MessageInput;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.launcher.SocialLauncherActivity;
import com.ralmevia.queen.voice_connection.fragment.DiscoveryMainFragmentTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * "me" started as the program starts: the launcher, MainActivity, its Message tab, and there the
 * conversation the peer opened with a first message (type and content as the app sends them).
 */
public final class ChatStart {
    /** The screens started here and not yet closed, oldest first. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private ChatStart() {
    }

    public static ChatMessageActivity fromLauncher(ServerUser me, ServerUser peer, int type, String content) throws Exception {
        return open(messageTab(me, peer, type, content).get()).get();
    }

    /**
     * MainActivity as the launcher opens it, on its Message tab, the peer's conversation listed there;
     * kept with its controller, which moves it through its lifecycle as the host does.
     */
    public static ActivityController<MainActivity> messageTab(ServerUser me, ServerUser peer, int type, String content) throws Exception {
        peer.call("MESSAGE_SEND", "{\"peer_id\":" + me.uid + ",\"type\":" + type + ",\"content\":" + new com.google.gson.JsonPrimitive(content) + "}");
        StartFlow.storeLogin(me.uid, me.sid);
        Activity launcher = Robolectric.buildActivity(SocialLauncherActivity.class, StartFlow.launcherIntent()).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        opened.add(main);
        // the tabs come with the main switches the app asks for as it starts
        View tabs = main.get().findViewById(R.id.main_tab_bar);
        waitFor(() -> tabs.findViewWithTag("Message") != null);
        tabs.findViewWithTag("Message").performClick();
        RecyclerView contacts = main.get().findViewById(R.id.chat_contact_list);
        waitFor(() -> contacts.getChildCount() == 1);
        return main;
    }

    /** The first conversation of the list tapped: the chat it opens, kept with its controller as messageTab keeps the main screen. */
    public static ActivityController<ChatMessageActivity> open(MainActivity main) throws Exception {
        ((RecyclerView) main.findViewById(R.id.chat_contact_list)).getChildAt(0).performClick();
        ActivityController<ChatMessageActivity> chat = Robolectric.buildActivity(ChatMessageActivity.class, DiscoveryMainFragmentTest.assertOpened(main, ChatMessageActivity.class)).setup();
        opened.add(chat);
        return chat;
    }

    /**
     * The chat once the peer's profile has come, as its input's prompt shows: for a stranger the profile opens the
     * voice panel, which closes a gift wall or emoji panel tapped open before it.
     */
    public static void awaitProfile(ChatMessageActivity chat) throws InterruptedException {
        EditText input = ((MessageInput) chat.findViewById(R.id.chat_input)).getInputEditText();
        waitFor(() -> !TextUtils.isEmpty(input.getHint()));
    }

    /** Back from the chat as Android goes back: the chat finishes, then is paused, stopped and destroyed. */
    public static void back(ActivityController<ChatMessageActivity> chat) {
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        opened.remove(chat);
    }

    /**
     * The screens still open closed, newest first, as the user leaves the app at the end of a test: none goes on
     * loading or storing for the user who signs in next.
     */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.remove(i).pause().stop().destroy();
        }
    }
}

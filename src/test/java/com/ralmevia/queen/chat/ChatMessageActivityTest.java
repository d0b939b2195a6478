package com.ralmevia.queen.chat;

import static com.ralmevia.queen.profile.ProfileTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralmevia.chatdata.ChatCacheManager;
import com.ralmevia.chatui.messages.MessageInput;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.MainActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.base.dialog.QueenBottomSheetDialog;
import com.ralmevia.queen.chat.dialog.ChatUnLockDialog;
import com.ralmevia.queen.chat.activity.ChatMessageActivity;
import com.ralmevia.queen.push.PushTransActivity;
import com.ralmevia.queen.push.notify.NotifyPushCenter;
import com.wellara.conn.ua.UaConnectionManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The conversation as "me" reaches it from the launcher: what is typed, tapped and recorded there
 * reaching the peer through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageActivityTest {
    private ServerUser me;
    private ServerUser peer;
    private String myPhone;

    @Before
    public void login() throws Exception {
        long n = System.nanoTime() % 100000000L;
        myPhone = "137" + n;
        me = ServerUser.login(StartFlow.pointAtServer(), myPhone, "小明");
        peer = ServerUser.login(StartFlow.pointAtServer(), "138" + n, "小红");
    }

    @After
    public void logout() {
        ChatStart.closeAll();
        QueenUserManager.getInstance().logout();
        UaConnectionManager.stop();
    }

    @Test
    public void anEmojiTappedGoesIntoTheInputAndIsSent() throws Exception {
        ChatMessageActivity chat = ChatStart.fromLauncher(me, peer, 1, "{\"content\":\"在吗\"}");
        ChatStart.awaitProfile(chat);
        MessageInput input = chat.findViewById(R.id.chat_input);

        input.getEmojiButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView faces = chat.findViewById(R.id.chart_face_gv);
        faces.performItemClick(null, 0, 0);
        String typed = input.getInputEditText().getText().toString();
        assertFalse(typed.isEmpty());

        chat.findViewById(R.id.messageSendButton).performClick();
        waitFor(() -> last(peer).get("content").getAsString().contains(typed));
    }

    /** A GIF of the operator's tab tapped is sent; a word typed shows the catalogue's GIFs of that title. */
    @Test
    public void aGifOfTheOperatorsTabIsSent() throws Exception {
        String gif = StartFlow.pointAtServer().baseUrl() + "/gif/1.gif";
        StartFlow.pointAtServer().settings("{\"chat_gif_tabs\":[{\"id\":5,\"name\":\"热门\"}],\"chat_gifs\":{\"5\":[{\"title\":\"挥手\","
                + "\"url\":\"" + gif + "\",\"fixed_url\":\"" + gif + "\",\"width\":80,\"height\":80},{\"title\":\"拥抱\",\"url\":\"" + gif + "\"}]}}");
        ChatMessageActivity chat = ChatStart.fromLauncher(me, peer, 1, "{\"content\":\"在吗\"}");
        ChatStart.awaitProfile(chat);
        ((MessageInput) chat.findViewById(R.id.chat_input)).getEmojiButton().performClick();
        RecyclerView tabs = chat.findViewById(R.id.img_tabs);
        waitFor(() -> tabs.getChildCount() == 2);

        tabs.getChildAt(1).performClick();
        waitFor(() -> chat.findViewById(R.id.images_vp).findViewById(R.id.gif_img) != null);
        ((View) chat.findViewById(R.id.images_vp).findViewById(R.id.gif_img).getParent()).performClick();
        waitFor(() -> last(peer).get("type").getAsInt() == 9 && last(peer).get("content").getAsString().contains(gif));

        ((MessageInput) chat.findViewById(R.id.chat_input)).getInputEditText().setText("挥");
        View found = chat.findViewById(R.id.gif_search_view);
        waitFor(() -> found.getVisibility() == View.VISIBLE && ((ViewGroup) ((ViewGroup) found).getChildAt(0)).getChildCount() == 1);
    }

    @Test
    public void aVoiceMessageRecordedShowsOnBothSides() throws Exception {
        ChatMessageActivity chat = atTheRecordButton();
        RecyclerView rows = chat.findViewById(R.id.messagesList);
        View record = chat.findViewById(R.id.voice_btn);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1200);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> last(peer).get("type").getAsInt() == 6 && !last(peer).get("is_sender").getAsBoolean());
        waitFor(() -> voiceRows(rows) == 2);
    }

    /** A take the system cancels (a parent takes the gesture over) is dropped: the button asks to hold again. */
    @Test
    public void aVoiceTakeCancelledByTheSystemIsDropped() throws Exception {
        ChatMessageActivity chat = atTheRecordButton();
        View record = chat.findViewById(R.id.voice_btn);
        TextView hint = chat.findViewById(R.id.record_btn_txt);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(chat.getString(R.string.voice_btn_up), hint.getText().toString());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals(chat.getString(R.string.voice_btn_down), hint.getText().toString());
    }

    @Test
    public void picturesUnlockOnceBothHaveWritten() throws Exception {
        ChatMessageActivity chat = ChatStart.fromLauncher(me, peer, 1, "{\"content\":\"在吗\"}");
        View album = chat.findViewById(R.id.func_album);

        album.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChatUnLockDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        ((MessageInput) chat.findViewById(R.id.chat_input)).getInputEditText().setText("好的");
        chat.findViewById(R.id.messageSendButton).performClick();
        waitFor(() -> last(peer).get("content").getAsString().contains("好的"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        album.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QueenBottomSheetDialog);
    }

    /** Messages coming in while the chat is open, then back to the list: one row, its last line the text, read. */
    @Test
    public void theListAfterLiveMessagesShowsTheConversationOnceAndRead() throws Exception {
        ActivityController<MainActivity> main = ChatStart.messageTab(me, peer, 1, "{\"content\":\"在吗\"}");
        RecyclerView contacts = main.get().findViewById(R.id.chat_contact_list);
        assertEquals("在吗", lastLine(contacts));
        ActivityController<ChatMessageActivity> chat = ChatStart.open(main.get());
        RecyclerView rows = chat.get().findViewById(R.id.messagesList);
        // the chat's first screen, from the database and then the server: the server's page replaces the rows, so the
        // peer writes once it has come (its messages are cached then)
        long first = last(me).get("msgid").getAsLong();
        waitFor(() -> shows(rows, "在吗") && ChatCacheManager.getInstance().getMessage(peer.uid, first) != null);
        for (String text : new String[]{"晚上好", "睡了吗"}) {
            peer.call("MESSAGE_SEND", "{\"peer_id\":" + me.uid + ",\"type\":1,\"content\":\"{\\\"content\\\":\\\"" + text + "\\\"}\"}");
            waitFor(() -> shows(rows, text));
        }
        ChatStart.back(chat);
        for (int again = 0; again < 2; again++) {
            // the main screen back at the front, as the host brings it back after the chat
            main.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            waitFor(() -> contacts.getChildCount() == 1
                    && lastLine(contacts).equals("睡了吗")
                    && contacts.getChildAt(0).findViewById(R.id.contact_unread).getVisibility() == View.GONE);
        }
    }

    /** A voice message the server turns away (the account has signed in on another phone) is still shown failed when the chat opens again. */
    @Test
    public void aVoiceMessageTheServerTurnsAwayIsStillFailedWhenTheChatOpensAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(StartFlow.application()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> main = ChatStart.messageTab(me, peer, 1, "{\"content\":\"在吗\"}");
        ActivityController<ChatMessageActivity> chat = ChatStart.open(main.get());
        RecyclerView rows = chat.get().findViewById(R.id.messagesList);
        waitFor(() -> shows(rows, "在吗"));
        ((MessageInput) chat.get().findViewById(R.id.chat_input)).getVoiceButton().performClick();
        ServerUser.login(StartFlow.pointAtServer(), myPhone);

        View record = chat.get().findViewById(R.id.voice_btn);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1200);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> failed(rows));

        ChatStart.back(chat);
        RecyclerView again = ChatStart.open(main.get()).get().findViewById(R.id.messagesList);
        waitFor(() -> failed(again));
    }

    /** A message push that comes while the app is in the background opens the chat as one opened from a push (page source 1), plain (show type 0). */
    @Test
    public void aMessagePushOpensTheChatWithThePushAsItsSource() throws Exception {
        ActivityController<MainActivity> main = ChatStart.messageTab(me, peer, 1, "{\"content\":\"在吗\"}");
        NotifyPushCenter.parseAndDeliver(main.get(), "{\"type\":\"message\",\"peer_id\":" + peer.uid + "}",
                NotifyPushCenter.NotifyPushChannel.MiPush);
        Intent[] tapped = new Intent[1];
        waitFor(() -> (tapped[0] = shadowOf(StartFlow.application()).getNextStartedActivity()) != null && tapped[0].getComponent() != null
                && PushTransActivity.class.getName().equals(tapped[0].getComponent().getClassName()));
        // the push's screen passes these extras on to the chat it opens
        assertEquals(ChatMessageActivity.class.getName(), tapped[0].getStringExtra(PushTransActivity.PUSH_TO_WHERE));
        ChatUiManager.ChatPageParam param = tapped[0].getParcelableExtra("CHAT_PARAM");
        assertEquals(1, param.page_from);
        assertEquals(0, param.show_type);
    }

    /** The chat on the peer's voice message, switched from typing to the hold-to-talk button. */
    private ChatMessageActivity atTheRecordButton() throws Exception {
        // the device: its storage mounted (the recorder writes only then), the microphone allowed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(StartFlow.application()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String heard = "{\"url\":\"" + StartFlow.pointAtServer().baseUrl() + "/voice/1.m4a\",\"duration\":2000}";
        ChatMessageActivity chat = ChatStart.fromLauncher(me, peer, 6, heard);
        RecyclerView rows = chat.findViewById(R.id.messagesList);
        waitFor(() -> voiceRows(rows) == 1);

        ((MessageInput) chat.findViewById(R.id.chat_input)).getVoiceButton().performClick();
        return chat;
    }

    private static String lastLine(RecyclerView contacts) {
        return ((TextView) contacts.getChildAt(0).findViewById(R.id.contact_last_msg)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A row shows the failed mark. */
    private static boolean failed(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View mark = rows.getChildAt(i).findViewById(R.id.msg_fail);
            if (mark != null && mark.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private static int voiceRows(RecyclerView rows) {
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            n += rows.getChildAt(i).findViewById(R.id.voice_image) != null ? 1 : 0;
        }
        return n;
    }

    /** The newest message the user has with the other. */
    static JsonObject last(ServerUser user) {
        try {
            JsonArray msgs = user.call("MESSAGE_LATEST", "{}").getAsJsonArray("msgs");
            JsonElement m = msgs.get(msgs.size() - 1);
            return m.getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.wellara.assassin.im.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.im.model.ChatResItemModel;
import com.wellara.assassin.im.weiget.Extension;
import com.wellara.assassin.videorecord.activity.VideoRecordActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.BOOMConstant;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One conversation: its messages, newest last, and the input bar. The conversation comes from the
 * activity's uri rong://pkg/conversation/type?targetId=..; new messages of it are shown as they
 * arrive.
 */
public class BOOMConversationFragment extends Fragment implements ChatCallbacks.RecordTouchListener, ChatCallbacks.ChatResListener {
    /**
     * Only the latest 50 messages are shown.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Kept when the uri names no known type.
     */
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private String portrait;
    private Extension extension;
    private ArrayAdapter<String> adapter;
    private ListView messageList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_boom_conversation, container, false);
        messageList = (ListView) view.findViewById(R.id.c_message_list);
        adapter = new ArrayAdapter<>(inflater.getContext(), R.layout.item_conversation_message, R.id.c_message_text, new ArrayList<String>());
        messageList.setAdapter(adapter);
        extension = (Extension) view.findViewById(R.id.c_extension);
        extension.setFragmentManager(getChildFragmentManager());
        extension.setInputCallbacks(this, this);

        // Without an activity, intent or uri, targetId stays null, and nothing is loaded or sent.
        Uri uri = getActivity() == null || getActivity().getIntent() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId");
            String typeName = uri.getLastPathSegment();
            // Matches the last path segment against each type's name, ignoring case. A segment
            // matching none keeps PRIVATE.
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equalsIgnoreCase(typeName)) {
                    type = t;
                }
            }
        }
        // Registered with the view and unregistered in onDestroyView, so events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        loadMessages();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * The EventBus finds this method by its name and calls it on the main thread. Only messages of
     * this conversation trigger a reload.
     */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        Message message = event.getMessage();
        if (message != null && message.getConversationType() == type && TextUtils.equals(message.getTargetId(), targetId)) {
            loadMessages();
        }
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /**
     * false leaves the panels as they are.
     */
    public void setRecordEnabled(boolean enabled) {
        if (enabled) {
            extension.showRecordPanel();
        }
    }

    /**
     * false leaves the panels as they are.
     */
    public void setKeyboardEnabled(boolean enabled) {
        if (enabled) {
            extension.showKeyboard();
        }
    }

    public void setGreetEmojiPage(int page) {
        extension.showGreetPanel();
    }

    private void loadMessages() {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        // -1 as the oldest id starts from the latest message. The result comes newest first.
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (adapter == null) {
                    return;
                }
                // Reverses a copy, so the newest message ends at the bottom and the list handed in
                // stays untouched.
                List<Message> ordered = new ArrayList<>(messages);
                Collections.reverse(ordered);
                // Each load replaces every row rather than appending.
                adapter.clear();
                for (Message message : ordered) {
                    adapter.add(textOf(message.getContent()));
                }
                adapter.notifyDataSetChanged();
                messageList.setSelection(adapter.getCount() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Text messages show their content and rich messages their title. Any other kind shows an
     * empty row.
     */
    private static String textOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof RichContentMessage) {
            return ((RichContentMessage) content).getTitle();
        }
        return "";
    }

    private void sendText() {
        String text = extension.getText();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(targetId)) {
            return;
        }
        // The send time is in seconds and goes with BOOMConstant.VALIDITY_PERIOD.
        IMManager.getInstance().sendTextMessageWithExpiry(type, targetId, text,
                System.currentTimeMillis() / 1000, BOOMConstant.VALIDITY_PERIOD);
        extension.clearText();
        loadMessages();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key's release sends, so one press sends once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            sendText();
            return true;
        }
        return false;
    }

    @Override
    public void onResClick(View view, ChatResItemModel item, String text) {
        // Emoji go into the input at the cursor and are not sent.
        if (item.type == BOOMConstant.TYPE_EMOJI) {
            if (text != null) {
                extension.getEditText().getText().insert(extension.getEditText().getSelectionStart(), text);
            }
        } else if (!TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(targetId)) {
            // Every non-emoji item with a url goes out as ASIM_MESSAGE_GIF, whether it is a GIF or
            // a sticker.
            IMManager.getInstance().sendMediaMessage(type, targetId, Uri.parse(item.url), "", item.type, null, null,
                    BOOMConstant.MsgType.ASIM_MESSAGE_GIF, System.currentTimeMillis() / 1000, BOOMConstant.VALIDITY_PERIOD);
            loadMessages();
        }
    }

    @Override
    public void onRecordTouch(View view, TextView descText, TextView timeText, MotionEvent event) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onLayoutRaised(int height) {
        // Keeps the newest message in view when the keyboard raises the layout.
        messageList.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onLayoutRestored() {
    }

    @Override
    public void onToggleClick() {
        extension.showRecordPanel();
    }

    @Override
    public void onEmojiClick() {
        extension.showEmojiPanel();
    }

    @Override
    public void onBoomClick() {
        // The recorder learns it came from a conversation and which target to send to.
        Intent intent = new Intent(getContext(), VideoRecordActivity.class);
        intent.putExtra("intent_from", "conversation");
        intent.putExtra("target_id", targetId);
        startActivity(intent);
    }

    @Override
    public void onGifClick() {
        extension.showGifPanel();
    }

    @Override
    public void onStickerClick() {
        // Stickers open the greet panel, the same one setGreetEmojiPage shows.
        extension.showGreetPanel();
    }
}

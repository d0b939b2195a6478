package com.ralmevia.queen.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.entity.ChatUserEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatPoint;
import com.ralmevia.queen.chat.model.ChatMessageModel;
import com.ralmevia.queen.emoji.emoji.EmojiIconView;
import com.ralmevia.queen.emoji.emoji.model.Emojicon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Rules the chat screen rests on: how messages are ordered for display and how the emoji board
 * edits the input.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRulesTest {
    private final ChatUserEntity peer = new ChatUserEntity("7", "peer", "", false);

    @Test
    public void chatPointsFollowTheirHostMessageAndOrphansAreDropped() {
        UiMessageEntity first = message("101");
        UiMessageEntity second = message("102");
        UiMessageEntity pointOfSecond = point("p1", "102");
        UiMessageEntity orphan = point("p2", "999");
        List<UiMessageEntity> list = new ArrayList<>(Arrays.asList(pointOfSecond, first, orphan, second));

        List<UiMessageEntity> shown = new ChatMessageModel().filterMessages(list);

        assertEquals(Arrays.asList(first, second, pointOfSecond), shown);
        assertNull(new ChatMessageModel().filterMessages(null));
    }

    @Test
    public void emojiReplacesTheSelectionAndBackspaceRemovesAWholeEmoji() {
        EditText input = new EditText(StartFlow.application());
        input.setText("abc");
        input.setSelection(1, 2);

        EmojiIconView.inputEmojicon(input, new Emojicon(0x1F600));
        assertEquals("a\uD83D\uDE00c", input.getText().toString());

        input.setSelection(3);
        EmojiIconView.inputBackspace(input);
        assertEquals("ac", input.getText().toString());
    }

    private UiMessageEntity message(String id) {
        return new UiMessageEntity(id, Long.parseLong(id), peer, "text " + id, new Date(), 0);
    }

    private UiMessageEntity point(String id, String host) {
        UiMessageEntity entity = new UiMessageEntity(id, 1L, peer, "", new Date(), 0);
        MsgChatPoint chatPoint = new MsgChatPoint();
        chatPoint.host_msg_id = host;
        chatPoint.content = "+1";
        entity.setMsgChatPoint(chatPoint);
        return entity;
    }
}

package com.ralmevia.queen.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralmevia.queen.R;
import com.ralmevia.queen.StartFlow;
import com.ralmevia.queen.chat.entity.ChatSuperLinkEntity;
import com.ralmevia.queen.chat.entity.ChatUserEntity;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgChatPoint;
import com.ralmevia.queen.chat.entity.msg_entity.MsgOfficeTip;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.ralmevia.queen.chat.holder.ChatMessageOfficeTipHolder;
import com.ralmevia.queen.chat.model.ChatMessageModel;
import com.ralmevia.queen.chat.view.ChatTopicReplyIncomeView;
import com.ralmevia.queen.emoji.emoji.EmojiIconView;
import com.ralmevia.queen.emoji.emoji.model.Emojicon;
import com.ralmevia.queen.topic.entity.TopicContent;
import com.ralmevia.queen.topic.entity.TopicReplyInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Rules the chat screen rests on: how messages are ordered for display, how the emoji board
 * edits the input and how rows are drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRulesTest {
    /**
     * The peer with id "7" owns every message built here.
     */
    private final ChatUserEntity peer = new ChatUserEntity("7", "peer", "", false);

    @Test
    public void chatPointsFollowTheirHostMessageAndOrphansAreDropped() {
        UiMessageEntity first = message("101");
        UiMessageEntity second = message("102");
        UiMessageEntity pointOfSecond = point("p1", "102");
        UiMessageEntity orphan = point("p2", "999");
        // The input is out of order: the point comes before its host, and the orphan sits between
        // messages.
        List<UiMessageEntity> list = new ArrayList<>(Arrays.asList(pointOfSecond, first, orphan, second));

        List<UiMessageEntity> shown = new ChatMessageModel().filterMessages(list);

        // Messages keep id order, each point follows its host whatever its own time, and the
        // orphan, whose host 999 is absent, is dropped.
        assertEquals(Arrays.asList(first, second, pointOfSecond), shown);
        // A null list gives null back, not an empty one.
        assertNull(new ChatMessageModel().filterMessages(null));
    }

    @Test
    public void emojiReplacesTheSelectionAndBackspaceRemovesAWholeEmoji() {
        EditText input = new EditText(StartFlow.application());
        input.setText("abc");
        // The selection covers "b".
        input.setSelection(1, 2);

        // U+1F600 takes two UTF-16 chars, and it replaces the selected "b".
        EmojiIconView.inputEmojicon(input, new Emojicon(0x1F600));
        assertEquals("a\uD83D\uDE00c", input.getText().toString());

        // The cursor sits after the pair (a at 0, the pair at 1 and 2), so one backspace must
        // remove both chars.
        input.setSelection(3);
        EmojiIconView.inputBackspace(input);
        assertEquals("ac", input.getText().toString());
    }

    /** A row that showed a one-link office tip, reused for a plain one: its text opens nothing. */
    @Test
    public void aRowReusedForAPlainOfficeTipOpensNoLink() {
        View row = LayoutInflater.from(StartFlow.application()).inflate(R.layout.item_incoming_office_tip_message, null);
        ChatMessageOfficeTipHolder holder = new ChatMessageOfficeTipHolder(row);
        ChatSuperLinkEntity link = new ChatSuperLinkEntity();
        link.template = "{0}";
        link.word = "资料";
        link.url = "https://h5.example/tip";
        // The cast picks the onBind overload that takes an Object.
        holder.onBind(0, (Object) officeTip("去完善{0}", link));
        assertTrue(row.findViewById(R.id.messageText).hasOnClickListeners());

        // The same holder is bound again, as a recycled row is, so the earlier link's listener
        // must be cleared.
        holder.onBind(1, (Object) officeTip("欢迎来到这里", null));
        assertFalse(row.findViewById(R.id.messageText).hasOnClickListeners());
    }

    /** A reply picture narrower and shorter than the cap but tall is widened, then fitted so its height is the cap. */
    @Test
    public void aTallNarrowReplyPictureIsFittedToTheCap() {
        ChatTopicReplyIncomeView view = new ChatTopicReplyIncomeView(StartFlow.application());
        int max = StartFlow.application().getResources().getDimensionPixelSize(R.dimen.message_img_max_width);
        MsgTopic topic = new MsgTopic();
        topic.reply = new TopicReplyInfoEntity();
        topic.reply.content_type = TopicReplyInfoEntity.GIG;
        topic.reply.content = new TopicContent();
        // Width max/5 and height max-1 keep both under the cap. If max were 500: 100 by 499,
        // fitted to a height of 500.
        topic.reply.content.width = max / 5;
        topic.reply.content.height = max - 1;

        view.setTopic(topic);
        ViewGroup.LayoutParams size = view.findViewById(com.ralmevia.chat.R.id.image).getLayoutParams();
        assertEquals(max, size.height);
        // Integer arithmetic runs left to right and truncates. With max 500: 100 * 500 / 499 =
        // 100.
        assertEquals(max / 5 * max / (max - 1), size.width);
    }

    private UiMessageEntity officeTip(String content, ChatSuperLinkEntity link) {
        MsgOfficeTip tip = new MsgOfficeTip();
        tip.content = content;
        tip.link_infos = link == null ? null : Arrays.asList(link);
        UiMessageEntity entity = new UiMessageEntity("201", 201L, peer, content, new Date(), 0);
        entity.setMsgOfficeTip(tip);
        return entity;
    }

    private UiMessageEntity message(String id) {
        return new UiMessageEntity(id, Long.parseLong(id), peer, "text " + id, new Date(), 0);
    }

    private UiMessageEntity point(String id, String host) {
        // Every point gets time 1, so its place comes from its host, not its own time.
        UiMessageEntity entity = new UiMessageEntity(id, 1L, peer, "", new Date(), 0);
        MsgChatPoint chatPoint = new MsgChatPoint();
        chatPoint.host_msg_id = host;
        chatPoint.content = "+1";
        entity.setMsgChatPoint(chatPoint);
        return entity;
    }
}

package com.ralmevia.chatdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.chatdata.model.MessageDraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;

/**
 * A sent message is stored in the user's chat database with its conversation's contact; one the
 * server refuses stays stored as failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class ChatDataManagerTest {

    private static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        observable.subscribe(result::set, Throwable::printStackTrace);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private static MessageDraft draft(long seq, String content) {
        MessageDraft draft = new MessageDraft();
        draft.peerId = 42;
        draft.msgUiId = seq;
        draft.type = 1;
        draft.content = content;
        draft.contactUser = "{\"uid\":42}";
        return draft;
    }

    @Test
    public void aSentMessageIsStoredWithItsContactAndARefusedOneAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatDataSdk.init(app);
        ChatDataSdk.openUserDb(app, "chat_test_1");
        ChatDataManager manager = ChatDataManager.getInstance();
        manager.init(true);
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        ChatDataManager.SendCallback<IChatMessage> callback = (message, status) -> statuses.add(status);

        IChatMessage sent = await(manager.sendDraft(draft(1, "hi"), message -> {
            message.setMsgid(1001);
            message.setStatus(0);
            return Observable.just(message);
        }, callback));
        assertEquals(1001, sent.getMsgid());
        assertTrue(statuses.contains(0) && statuses.contains(1));

        ChatMessage stored = await(manager.getMessage(42, 1001, 1));
        assertEquals("hi", stored.getContent());
        ChatContact contact = await(manager.getContact(42));
        assertEquals(1001, contact.getLast_msgid());
        assertEquals("{\"uid\":42}", contact.getContact_user());

        IChatMessage refused = await(manager.sendDraft(draft(2, "again"), message -> {
            message.setStatus(IChatMessage.STATUS_SEND_FAIL);
            return Observable.just(message);
        }, callback));
        assertNotNull(refused);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IChatMessage.STATUS_SEND_FAIL, ChatDatabase.queryFailedMessages(42).get(0).getStatus());
    }
}

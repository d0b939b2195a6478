package com.ralmevia.common.network.rsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.event.IllegalAccountEvent;
import com.ralmevia.common.network.event.LoginOverdueEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class RspQueenParsingTest {

    public static class Item extends BaseEntity {
        public String name;
    }

    public static class EventRecorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onOverdue(LoginOverdueEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onIllegal(IllegalAccountEvent event) {
            events.add(event.err_msg);
        }
    }

    @Test
    public void theEntityIsTheDataObjectWhenThereIsOneElseTheWholeBody() {
        RspQueenData<Item> wrapped = new RspQueenData<>(Item.class);
        wrapped.parser("{\"dm_error\":0,\"data\":{\"name\":\"ann\"}}");
        assertTrue(wrapped.isSuccess());
        assertEquals("ann", wrapped.getResultEntity().name);

        RspQueenDefault<Item> whole = new RspQueenDefault<>(Item.class);
        whole.parser("{\"dm_error\":0,\"name\":\"bob\"}");
        assertTrue(whole.isSuccess());
        assertEquals("bob", whole.getResultEntity().name);
    }

    @Test
    public void serverErrorsFailAndExpiredLoginOrBannedAccountArePosted() {
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            RspQueenDefault<Item> overdue = new RspQueenDefault<>(Item.class);
            overdue.parser("{\"dm_error\":604,\"error_msg\":\"login again\"}");
            assertFalse(overdue.isSuccess());
            assertEquals(604, overdue.getErrorCode());

            RspQueenDefault<Item> banned = new RspQueenDefault<>(Item.class);
            banned.parser("{\"dm_error\":700,\"error_msg\":\"banned\"}");
            assertFalse(banned.isSuccess());

            assertTrue(recorder.events.stream().anyMatch(e -> e instanceof LoginOverdueEvent));
            assertTrue(recorder.events.contains("banned"));
        } finally {
            EventBus.getDefault().unregister(recorder);
        }

        RspQueenDefault<Item> offline = new RspQueenDefault<>(Item.class);
        offline.setErrorCode(-1);
        assertFalse(offline.isSuccess());
        assertEquals(RspQueenDefault.ERR_NO_NET, offline.getErrorMessage());
    }
}

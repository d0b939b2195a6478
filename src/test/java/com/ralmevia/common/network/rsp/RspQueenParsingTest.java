package com.ralmevia.common.network.rsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralmevia.common.base.BaseEntity;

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

    @Test
    public void theEntityIsTheDataObjectWhenThereIsOneElseTheWholeBody() {
        // RspQueenData reads the entity from the "data" object of the body, so the top-level
        // dm_error decides success and "name" comes from inside data.
        RspQueenData<Item> wrapped = new RspQueenData<>(Item.class);
        wrapped.parser("{\"dm_error\":0,\"data\":{\"name\":\"ann\"}}");
        assertTrue(wrapped.isSuccess());
        assertEquals("ann", wrapped.getResultEntity().name);

        // With no data object, the same Item fields are read from the top level of the body, next
        // to dm_error.
        RspQueenDefault<Item> whole = new RspQueenDefault<>(Item.class);
        whole.parser("{\"dm_error\":0,\"name\":\"bob\"}");
        assertTrue(whole.isSuccess());
        assertEquals("bob", whole.getResultEntity().name);
    }

    /** A request that reached no server (the request manager's -1) shows the no-network message. */
    @Test
    public void noAnswerSaysTheNetworkIsWeak() {
        RspQueenDefault<Item> offline = new RspQueenDefault<>(Item.class);
        // The error code is set with no body parsed, so success and the message rest on the code
        // alone.
        offline.setErrorCode(-1);
        assertFalse(offline.isSuccess());
        assertEquals(RspQueenDefault.ERR_NO_NET, offline.getErrorMessage());
    }
}

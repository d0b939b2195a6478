package com.ralmevia.queen.giftmessage;

import static org.junit.Assert.assertEquals;

import android.support.annotation.NonNull;

import com.quavatro.ingkee.base.utils.pair.MessageEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How gift messages from the long connection reach the gift observers: a "q.gift" batch is split
 * into its items by their "tp", anything else goes whole to onUnhandledMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftMessageRoutingTest {

    @Test
    public void giftBatchesAreSplitIntoTypedItems() throws Exception {
        List<String> got = new ArrayList<>();
        BaseMessageObserver observer = new BaseMessageObserver() {
            @Override
            void onMessage(@NonNull String message, @NonNull JSONObject jsonObject) {
                got.add(message + ":" + jsonObject.optInt("gift_id"));
            }

            @Override
            void onUnhandledMessage(@NonNull String message, @NonNull JSONObject jsonObject) {
                got.add("other:" + message);
            }
        };

        observer.update(null, entry("q.gift", "{\"b\":{\"ev\":\"q.gift\"},\"ms\":[{\"tp\":\"gift.receive\",\"gift_id\":5},"
                + "{\"tp\":\"\",\"gift_id\":6},{\"tp\":\"gift.combo\",\"gift_id\":7}]}"));
        observer.update(null, entry("message", "{\"b\":{\"ev\":\"message\"}}"));
        observer.update(null, "not an entry");

        assertEquals(Arrays.asList("gift.receive:5", "gift.combo:7", "other:message"), got);
    }

    private static MessageEntry<String, JSONObject> entry(String event, String json) throws Exception {
        MessageEntry<String, JSONObject> entry = new MessageEntry<>();
        entry.setFirst(event);
        entry.setSecond(new JSONObject(json));
        return entry;
    }
}

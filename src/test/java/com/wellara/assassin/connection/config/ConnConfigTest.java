package com.wellara.assassin.connection.config;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.wellara.conn.core.address.ConnectionInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The long connection's hosts as ConnConfigManager takes them from the LINK_TIME_GETCONFIG answer: only
 * "host:port" entries count, and a slot left with none is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnConfigTest {

    @Test
    public void onlyHostPortEntriesBecomeHostsAndEmptySlotsAreDropped() {
        // Of the uaip entries only "ua1.example:8080" is kept. "ua2.example" has no port, ":80"
        // has no host, and "h:port" has no numeric port. Slot 2's only entry, "bad", is dropped,
        // so slot 2 is dropped too.
        ConnConfig config = new Gson().fromJson("{\"uaip\":[\"ua1.example:8080\",\"ua2.example\",\":80\",\"h:port\"],"
                + "\"slot_saip\":[{\"slot\":1,\"ip\":[\"sa1.example:9090\"]},{\"slot\":2,\"ip\":[\"bad\"]}],"
                + "\"uaconnect_timeout\":10}", ConnConfig.class);

        List<ConnectionInfo> ua = config.getUaHost();
        assertEquals(Collections.singletonList(new ConnectionInfo("ua1.example", 8080)), ua);
        Map<Integer, List<ConnectionInfo>> sa = config.getSaSlotHost();
        assertEquals(Collections.singleton(1), sa.keySet());
        assertEquals(Arrays.asList(new ConnectionInfo("sa1.example", 9090)), sa.get(1));
        // The timeout is read as given, apart from the host filtering.
        assertEquals(10, config.uaconnect_timeout);
    }
}

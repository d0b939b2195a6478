package com.wellara.assassin.connection.config;

import com.wellara.conn.core.address.ConnectionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ua hosts of the long connection, as the last connection config gave them.
 */
public class UaHostStore {
    /**
     * The whole list is swapped at once, and volatile makes the new list visible across threads.
     */
    private static volatile List<ConnectionInfo> hosts = Collections.emptyList();

    public static void updateHosts(List<ConnectionInfo> newHosts) {
        // The copy keeps later changes to newHosts out. A null argument throws.
        hosts = Collections.unmodifiableList(new ArrayList<>(newHosts));
    }
}

package com.wellara.assassin.connection.config;

import com.wellara.conn.core.address.ConnectionInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sa hosts of the long connection by slot, as the last connection config gave them.
 */
public class SaHostStore {
    /**
     * The whole map is swapped at once, so readers never see half an update.
     */
    private static volatile Map<Integer, List<ConnectionInfo>> hosts = Collections.emptyMap();

    public static void updateHosts(Map<Integer, List<ConnectionInfo>> newHosts) {
        // The copy keeps later changes to newHosts out. The lists inside are not copied. A null
        // argument throws.
        hosts = Collections.unmodifiableMap(new HashMap<>(newHosts));
    }
}

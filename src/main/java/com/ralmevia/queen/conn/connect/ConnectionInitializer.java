/*
 * Builds the connection library's configuration and hands it, with the application context, to
 * Config. The connect timeout and heartbeat interval are read from the stored settings in
 * ConnTimeouts and multiplied by 1000 to give milliseconds. The library calls back into this class
 * for the server address, the atom JSON and each new connection. Server addresses rotate through
 * the cached host list using a shared atomic counter.
 */
package com.ralmevia.queen.conn.connect;

import com.ralmevia.common.network.atom.AtomManager;
import com.ralmevia.queen.conn.config.ConnTimeouts;
import com.ralmevia.queen.conn.config.UaHostCache;
import com.wellara.conn.Config;
import com.wellara.conn.ConnConfig;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.connect.SimpleConnectStrategy;
import com.wellara.conn.core.constant.ProtocolConsts;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.extend.stats.ConnStatsListener;
import com.wellara.conn.ua.UaConnection;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ConnectionInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An unsigned 32-bit port passed to ConnConfig, separate from the 16-bit PortConfig.port.
     */
    public static final UInt32 port = UInt32.valueOf(40000L);

    /**
     * The rotation counter for selectServer is incremented before use, so the first pick is index
     * 1. With three hosts, successive picks are 1, 2, 0, 1.
     */
    private static final AtomicInteger serverIndex = new AtomicInteger(0);


    private ConnectionInitializer() {
    }


    public static void start() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5591, new Class[0], Void.class).isSupported) {
            return;
        }

        startConnection();
    }


    public static void startConnection() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5592, new Class[0], Void.class).isSupported) {
            return;
        }

        ConnConfig config = new ConnConfig(port, ProtocolConsts.DEFAULT);

        // Each connection the library needs is built by createConnection, which adds the connect
        // strategy and the stats listener.
        config.connectionFactory = ConnectionInitializer::createConnection;

        config.protocol = ConnTimeouts.uaHandshakeTimeout.load();
        config.maxRetryCount = 120;
        config.connectTimeoutMs = ConnTimeouts.uaConnectTimeout.load() * 1000;
        config.heartbeatIntervalMs = ConnTimeouts.heartbeatInterval.load() * 1000;

        // These are supplied as callbacks, so the host list and atom JSON are read when the
        // library asks for them rather than fixed at startup.
        config.addressProvider = ConnectionInitializer::getDefaultServer;
        config.atomProvider = ConnectionInitializer::getAtomJson2;
        config.logger = new ConnLogger();
        // This runs last, so every field set above is already in place when the config is handed
        // over.
        Config.getInstance().init(AppContextHolder.getContext(), config);
    }

    private static ConnectionInfo getDefaultServer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5596, new Class[0], ConnectionInfo.class);
        if (proxy.isSupported) {
            return (ConnectionInfo) proxy.result;
        }
        return selectServer(UaHostCache.getUaHosts());
    }

    private static JSONObject getAtomJson2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5595, new Class[0], JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        return AtomManager.getInstance().getAtomJson();
    }

    // Round-robin over the known hosts
    private static ConnectionInfo selectServer(List<ConnectionInfo> servers) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{servers}, null, changeQuickRedirect, true, 5593, new Class[]{List.class}, ConnectionInfo.class);
        if (proxy.isSupported) {
            return (ConnectionInfo) proxy.result;
        }
        // A null or empty host list yields null. Otherwise the counter modulo the list size picks
        // the next host.
        return CollectionUtils.isEmpty(servers) ? null : servers.get(serverIndex.incrementAndGet() % servers.size());
    }

    /**
     * Called through connectionFactory with the user id and login state. Each new connection gets
     * its own SimpleConnectStrategy and a stats listener tagged UserConnection.
     */
    private static UaConnection createConnection(UInt32 uid, boolean loggedIn) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uid, new Boolean(loggedIn)}, null, changeQuickRedirect, true, 5594, new Class[]{UInt32.class, Boolean.class}, UaConnection.class);
        if (proxy.isSupported) {
            return (UaConnection) proxy.result;
        }
        UaConnection connection = UaConnection.createConnection(uid, loggedIn);
        connection.setConnector(new SimpleConnectStrategy());
        connection.addListener(new ConnStatsListener("UserConnection"));
        return connection;
    }
}

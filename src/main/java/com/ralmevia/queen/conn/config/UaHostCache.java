/*
 * Wraps a single static HostListStore, whose key depends on ChannelHelper.isTest so test and
 * public channels keep separate UA host lists. updateUaHosts ignores empty lists, so an empty
 * server answer never wipes the stored hosts. getUaHosts starts a config refresh when nothing is
 * stored.
 */
package com.ralmevia.queen.conn.config;

import android.support.annotation.NonNull;

import com.wellara.conn.core.address.ConnectionInfo;
import com.ralmevia.queen.config.ChannelHelper;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.logger.Logger;

import java.util.List;

public class UaHostCache {
    private static final HostListStore store = new HostListStore(defaultHostKey());

    private UaHostCache() {
    }

    private static String defaultHostKey() {
        return ChannelHelper.isTest() ? "queen.conn.ua.host.Test":"queen.conn.ua.host.PUBLIC";
    }

    public static void updateUaHosts(List<ConnectionInfo> addrs) {
        Logger.info("更新Ua host: %s", addrs);
        if (CollectionUtils.isEmpty(addrs)) {
            return;
        }
        store.saveHosts(addrs);
    }

    @NonNull
    public static List<ConnectionInfo> getUaHosts() {
        List<ConnectionInfo> addrs = store.loadHosts();
        // The refresh runs asynchronously, so this call still returns the empty list; a later call
        // sees the hosts once ConnConfigManager stores them through updateUaHosts.
        if (addrs.isEmpty()) {
            Logger.e("用户链接地址为空，重新请求地址");
            ConnConfigManager.getInstance().refreshConfig();
        }
        return addrs;
    }
}

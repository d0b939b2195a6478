/*
 * Holds the connection settings read from JSON by the keys in each SerializedName, and turns their
 * string lists into lookup structures. getUaHost and getSaSlotHost parse "ip:port" strings through
 * transIpList2RemoteSocketAddrs, which drops entries that do not parse and shuffles the rest.
 * getSaBackupSlotUrl and getHostName group the backup URIs and the httpdns ip lists by slot or by
 * hostname. An entry whose list is empty is left out of its map, and when the source list is empty
 * each getter returns an empty collection instead of building one.
 */
package com.wellara.assassin.conn.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseEntity;
import com.wellara.conn.core.address.ConnectionInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnConfig extends BaseEntity implements ProguardKeep {
    @SerializedName("uaip")
    public List<String> uaip;
    @SerializedName("slot_saip")
    public List<SaHost> slot_saip;
    @SerializedName("uaconnect_timeout")
    public int uaconnect_timeout;
    @SerializedName("saconnect_timeout")
    public int saconnect_timeout;
    @SerializedName("sa_backup_connect_timeout")
    public int sa_backup_connect_timeout;
    @SerializedName("sa_backup_readtimeout")
    public int sa_backup_readtimeout;
    @SerializedName("heartbeat_interval")
    public int heartbeat_interval;
    @SerializedName("handshake_timeout")
    public int handshake_timeout;
    @SerializedName("ua_login_timeout")//ua主连接准备超时
    public int ua_login_timeout;

    @SerializedName("subscribe_timeout")
    public int subscribe_timeout;//订阅房间超时

    //host dns缓存配置
    @SerializedName("httpdns_hostnames")
    public List<Httpdns> httpdns_hostnames;
    @SerializedName("httpdns_connect_timeout")
    public int httpdns_connect_timeout;//连接dns服务器超时时间
    @SerializedName("httpdns_refresh_timeout")
    public int httpdns_refresh_timeout;//dns缓存过期刷新超时
    @SerializedName("httpdns_switch")
    public boolean httpdns_switch;

    /**
     * Maps each slot to its parsed, shuffled addresses. A slot whose ip strings all fail to parse
     * is left out, and when two SaHost entries share a slot, the later one replaces the earlier
     * one.
     */
    Map<Integer, List<ConnectionInfo>> getSaSlotHost() {
        if (CollectionUtils.isEmpty(slot_saip)) {
            return Collections.emptyMap();
        }
        HashMap<Integer, List<ConnectionInfo>> saHostMap = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<ConnectionInfo> remoteSocketAddrs = transIpList2RemoteSocketAddrs(saHost.ip);
            if (CollectionUtils.isEmpty(remoteSocketAddrs)) {
                continue;
            }
            saHostMap.put(saHost.slot, remoteSocketAddrs);
        }
        return saHostMap;
    }

    public Map<Integer, List<String>> getSaBackupSlotUrl() {
        if (CollectionUtils.isEmpty(slot_saip)) {
            return Collections.emptyMap();
        }

        // The backup URIs go in unparsed, as the list the SaHost holds; if a slot repeats, the
        // last non-empty list wins.
        HashMap<Integer, List<String>> saBackupSlotUrlMap = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<String> saBackupUrls = saHost.backup_uri;
            if (CollectionUtils.isEmpty(saBackupUrls)) {
                continue;
            }
            saBackupSlotUrlMap.put(saHost.slot, saBackupUrls);
        }
        return saBackupSlotUrlMap;
    }

    public Map<String, List<String>> getHostName() {
        if (CollectionUtils.isEmpty(this.httpdns_hostnames)) {
            return Collections.emptyMap();
        }
        // Keyed by hostname, so a repeated hostname keeps only its last non-empty ip list.
        HashMap<String, List<String>> saBackupSlotUrlMap = new HashMap<>();
        for (Httpdns httpDns : this.httpdns_hostnames) {
            List<String> saBackupUrls = httpDns.ip;
            if (CollectionUtils.isEmpty(saBackupUrls)) {
                continue;
            }
            saBackupSlotUrlMap.put(httpDns.hostname, saBackupUrls);
        }
        return saBackupSlotUrlMap;
    }


    /**
     * Each call parses and shuffles again, so two calls can return the addresses in different
     * orders.
     */
    public List<ConnectionInfo> getUaHost() {
        return transIpList2RemoteSocketAddrs(uaip);
    }

    @NonNull
    private List<ConnectionInfo> transIpList2RemoteSocketAddrs(List<String> ipPorts) {
        // When the input is empty the result is the shared immutable empty list, so callers must
        // not add to it.
        if (CollectionUtils.isEmpty(ipPorts)) {
            return Collections.emptyList();
        }
        ArrayList<ConnectionInfo> remoteSocketAddrs = new ArrayList<>(ipPorts.size());
        for (String ipPort : ipPorts) {
            ConnectionInfo addr = trans2RemoteSocketAddr(ipPort);
            if (addr != null) {
                remoteSocketAddrs.add(addr);
            }
        }
        // Only entries that parsed are shuffled, so a list with one valid address always returns
        // that address alone.
        Collections.shuffle(remoteSocketAddrs);
        return remoteSocketAddrs;
    }

    private static ConnectionInfo trans2RemoteSocketAddr(String ipPort) {
        String[] split = ipPort.split(":");
        if (split.length != 2) {
            return null;
        }
        try {
            int port = Integer.parseInt(split[1]);
            String ip = split[0];
            if (TextUtils.isEmpty(ip)) {
                return null;
            }
            return new ConnectionInfo(ip, port);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * SA机器分配slot
     */
    public static class SaHost implements ProguardKeep {
        /**
         * The key under which getSaSlotHost and getSaBackupSlotUrl store this host's lists.
         */
        @SerializedName("slot")
        public int slot;
        /**
         * Each entry is an "ip:port" string, parsed by trans2RemoteSocketAddr.
         */
        @SerializedName("ip")
        public List<String> ip;
        @SerializedName("backup_uri")
        public List<String> backup_uri;

        @Override
        public String toString() {
            return "SaHost{" +
                    "slot=" + slot +
                    ", ip=" + ip +
                    ", backup_uri=" + backup_uri +
                    '}';
        }
    }

    /**
     * host dns缓存配置
     */
    public static class Httpdns implements ProguardKeep {
        @SerializedName("hostname")
        public String hostname;
        @SerializedName("ip")
        public List<String> ip;

        @Override
        public String toString() {
            return "Httpdns{" +
                    "hostname=" + hostname +
                    ", ip=" + ip +
                    '}';
        }
    }

    @Override
    public
    @NonNull
    String toString() {
        return "ConnConfig{" +
                "uaip=" + uaip +
                ", slot_saip=" + slot_saip +
                ", uaconnect_timeout=" + uaconnect_timeout +
                ", saconnect_timeout=" + saconnect_timeout +
                ", sa_backup_connect_timeout=" + sa_backup_connect_timeout +
                ", sa_backup_readtimeout=" + sa_backup_readtimeout +
                ", heartbeat_interval=" + heartbeat_interval +
                ", handshake_timeout=" + handshake_timeout +
                ", ua_login_timeout=" + ua_login_timeout +
                ", subscribe_timeout=" + subscribe_timeout +
                ", httpdns_hostnames=" + httpdns_hostnames +
                ", httpdns_connect_timeout=" + httpdns_connect_timeout +
                ", httpdns_refresh_timeout=" + httpdns_refresh_timeout +
                ", httpdns_switch=" + httpdns_switch +
                '}';
    }
}

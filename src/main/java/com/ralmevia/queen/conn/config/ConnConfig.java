/*
 * Holds the connection configuration that Gson fills from the server's JSON, and turns its raw
 * "host:port" strings into ConnectionInfo lists and slot-keyed maps. getUaHost and getSaSlotHost
 * both go through transIpList2RemoteSocketAddrs, which parses each entry with
 * trans2RemoteSocketAddr, drops entries that fail and shuffles what is left. The three map getters
 * leave out any slot or hostname whose list ends up empty. ConnTimeouts.applyConfig reads the
 * integer timeout fields directly, and the ConnConfigManager in this package uses getUaHost and
 * getSaSlotHost.
 */
package com.ralmevia.queen.conn.config;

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

@SuppressWarnings("WeakerAccess")
public class ConnConfig extends BaseEntity implements ProguardKeep {
    @SerializedName("uaip")
    public List<String> uaip; //ua分配的ip地址列表

    @SerializedName("slot_saip")
    public List<SaHost> slot_saip;//sa槽位的数据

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

    @SerializedName("ua_login_timeout")
    public int ua_login_timeout;

    @SerializedName("subscribe_timeout")
    public int subscribe_timeout;

    @SerializedName("httpdns_hostnames")
    public List<Httpdns> httpdns_hostnames;

    @SerializedName("httpdns_connect_timeout")
    public int httpdns_connect_timeout;

    @SerializedName("httpdns_refresh_timeout")
    public int httpdns_refresh_timeout;

    @SerializedName("httpdns_switch")
    public boolean httpdns_switch;



    Map<Integer, List<ConnectionInfo>> getSaSlotHost() {
        if (CollectionUtils.isEmpty(slot_saip)) {
            // Collections.emptyMap is immutable, so callers must not add to the result in this
            // case.
            return Collections.emptyMap();
        }

        HashMap<Integer, List<ConnectionInfo>> map = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<ConnectionInfo> addrs = transIpList2RemoteSocketAddrs(saHost.ip);
            if (!CollectionUtils.isEmpty(addrs)) {
                map.put(saHost.slot, addrs);
            }
        }
        return map;
    }

      /**
       * Backup URIs are passed through as raw strings, neither parsed nor shuffled, and the map
       * holds the same list objects as the SaHost entries; duplicate slots resolve last-wins as in
       * getSaSlotHost.
       */
      public Map<Integer, List<String>> getSaBackupSlotUrl() {
        if (CollectionUtils.isEmpty(slot_saip)) {
            return Collections.emptyMap();
        }

        HashMap<Integer, List<String>> map = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<String> uriList = saHost.backup_uri;
            if (!CollectionUtils.isEmpty(uriList)) {
                map.put(saHost.slot, uriList);
            }
        }
        return map;
    }

    /**
     * Same pattern keyed by hostname: each hostname maps to its ip list as stored, hostnames with
     * empty lists are skipped, and a repeated hostname keeps the last entry.
     */
    public Map<String,List<String>> getHostName(){
        if (CollectionUtils.isEmpty(httpdns_hostnames)) {
            return Collections.emptyMap();
        }

        HashMap<String,List<String>> map = new HashMap<>();
        for (Httpdns host : httpdns_hostnames) {
            List<String> uriList = host.ip;
            if (!CollectionUtils.isEmpty(uriList)) {
                map.put(host.hostname, uriList);
            }
        }
        return map;
    }

    /**
     * Each call parses uaip again and reshuffles, so two calls can return the hosts in different
     * orders.
     */
    public List<ConnectionInfo> getUaHost() {
        return transIpList2RemoteSocketAddrs(uaip);
    }

    @NonNull
    private List<ConnectionInfo> transIpList2RemoteSocketAddrs(List<String> saip) {
        if (CollectionUtils.isEmpty(saip)) {
            return Collections.emptyList();
        }

        ArrayList<ConnectionInfo> connectionInfoList = new ArrayList<>(saip.size());
        for (String s : saip) {
            ConnectionInfo addr = trans2RemoteSocketAddr(s);
            if (addr != null) {
                connectionInfoList.add(addr);
            }
        }
        // The order is randomised on every call, so code that tries the hosts in list order does
        // not always start with the first configured host.
        Collections.shuffle(connectionInfoList);
        return connectionInfoList;
    }

    private static ConnectionInfo trans2RemoteSocketAddr(String addr) {
        String[] parts = addr.split(":");
        if (parts.length != 2) {
            return null;
        }

        try {
            int port = Integer.parseInt(parts[1]);
            String host = parts[0];
            if (TextUtils.isEmpty(host)) {
                return null;
            }

            return new ConnectionInfo(host, port);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @NonNull
    public String toString() {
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

    public  static  class Httpdns implements ProguardKeep {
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

    public static class SaHost implements ProguardKeep {
        @SerializedName("slot")
        public int slot;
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

}

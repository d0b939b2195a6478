/*
 * Holds the connection address configuration that Gson fills from a server response, and turns its
 * "host:port" strings into ConnectionInfo lists. getUaHost converts the flat uaip list.
 * getSaSlotHost converts each slot_saip entry into a map keyed by slot. Both go through
 * transIpList2RemoteSocketAddrs, which drops entries that do not parse and shuffles the rest. The
 * two timeout ints are carried exactly as read, with no conversion here.
 */
package com.wellara.assassin.connection.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralmevia.common.base.BaseModel;
import com.wellara.conn.core.address.ConnectionInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口地址相关配置
 */
public class ConnConfig extends BaseModel implements ProguardKeep {

  @SerializedName("uaip")
  public List<String> uaip;

  /**
   * <pre>
   * [{
   *         slot:0,
   *         ip:[]
   * },]
   * </pre>
   */
  @SerializedName("slot_saip")
  public List<SaHost> slot_saip;

  @SerializedName("uaconnect_timeout")
  public int uaconnect_timeout;

  @SerializedName("saconnect_timeout")
  public int saconnect_timeout;

  /**
   * Builds a fresh map on each call. A slot whose entries all fail to parse gets no key, and when
   * two entries share a slot number the later one replaces the earlier.
   */
  Map<Integer, List<ConnectionInfo>> getSaSlotHost() {
    if (ListUtils.isEmpty(slot_saip)) {
      return Collections.emptyMap();
    }
    HashMap<Integer, List<ConnectionInfo>> saSlotHosts = new HashMap<>();
    for (SaHost saHost : slot_saip) {
      List<ConnectionInfo> saSocketAddr = transIpList2RemoteSocketAddrs(saHost.ip);
      if (ListUtils.isEmpty(saSocketAddr)) {
        continue;
      }
      saSlotHosts.put(saHost.slot, saSocketAddr);
    }
    return saSlotHosts;
  }

  public List<ConnectionInfo> getUaHost() {
    return transIpList2RemoteSocketAddrs(uaip);
  }

  @NonNull
  private List<ConnectionInfo> transIpList2RemoteSocketAddrs(List<String> addrs) {
    if (ListUtils.isEmpty(addrs)) {
      return Collections.emptyList();
    }
    List<ConnectionInfo> remoteSocketAddrs = new ArrayList<>(addrs.size());
    for (String addr : addrs) {
      ConnectionInfo socketAddr = trans2RemoteSocketAddr(addr);
      if (socketAddr != null) {
        remoteSocketAddrs.add(socketAddr);
      }
    }
    // Randomises the order on every call, so two calls on the same config can return the same
    // addresses in different orders.
    Collections.shuffle(remoteSocketAddrs);
    return remoteSocketAddrs;
  }

  private static ConnectionInfo trans2RemoteSocketAddr(String addr) {
    String[] ipPort = addr.split(":");
    if (ipPort.length != 2) {
      return null;
    }
    try {
      int port = Integer.parseInt(ipPort[1]);
      String host = ipPort[0];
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
  public String toString() {
    return "ConnectionHost{" +
        "uaip=" + uaip +
        ", slot_saip=" + slot_saip +
        ", uaconnect_timeout=" + uaconnect_timeout +
        ", saconnect_timeout=" + saconnect_timeout +
        '}';
  }

  public static class SaHost implements ProguardKeep {
    @SerializedName("slot")
    public int slot;
    @SerializedName("ip")
    public List<String> ip;

    @Override
    public String toString() {
      return "SaHost{" +
          "slot=" + slot +
          ", ip=" + ip +
          '}';
    }
  }
}

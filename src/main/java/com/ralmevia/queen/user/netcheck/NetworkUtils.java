package com.ralmevia.queen.user.netcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ralmevia.queen.push.registation.BuildProps;
import com.quavatro.ingkee.base.utils.android.Networks;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network facts that the diagnosis reports: whether it is online, the network's
 * name ("WIFI" or the mobile type), its addresses and its DNS servers.
 */
public class NetworkUtils {

    /**
     * Only static helpers; the private constructor keeps it from being instantiated.
     */
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return Networks.isNetworkAvailable();
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The answer is also "UNKNOWN" when an active network exists but is not yet connected.
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        // Any type other than WiFi reports its subtype name, for example "LTE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getSubtypeName();
    }

    public static String getWifiIpAddress(Context context) {
        // Taken from the application context, so the service holds no activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : toAddress(wifi.getConnectionInfo().getIpAddress());
    }

    public static String getGatewayAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // This returns null if there is no WiFi service or no DHCP info. Otherwise the gateway is
        // formatted like the WiFi address.
        return wifi == null || wifi.getDhcpInfo() == null ? null : toAddress(wifi.getDhcpInfo().gateway);
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback.
     */
    public static String getLocalIpAddress() {
        try {
            // If there are no interfaces, or listing them fails, the catch leads to null.
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    // IPv6 addresses are skipped, and the first match in enumeration order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A network system property, e.g. "dns1" reads net.dns1.
     */
    public static String getSystemProperty(String name) {
        return BuildProps.getSystemProperty("net." + name);
    }

    // Android keeps IPv4 addresses as little-endian ints.
    private static String toAddress(int ip) {
        // Lowest byte first: 0x0101A8C0 gives 192.168.1.1. The & 0xff keeps the top byte right
        // when the int is negative.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}

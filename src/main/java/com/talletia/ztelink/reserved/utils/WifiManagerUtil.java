/*
 * Static helpers over Android's WifiManager and ConnectivityManager that read the current
 * connection, enable Wi-Fi, and scan, add, enable and remove networks. Each Wi-Fi call first goes
 * through checkWifiManager, which fetches one WifiManager from the first Context it sees and
 * caches it for all later calls, whatever Context they pass. The gateway address is kept apart in
 * a static string, seeded at class load from the system property fwa.gateway with a fixed
 * fallback, and changed only by setGatewayAddr.
 */
package com.talletia.ztelink.reserved.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiManagerUtil {

    private static WifiManager _wifiManager;

    /**
     * Read once when the class loads, so later changes to the system property have no effect; only
     * setGatewayAddr replaces the value.
     */
    private static String mCurrentAddress = System.getProperty("fwa.gateway", "192.168.254.1");

    public static String getLocalMacAddress(Context context) {
        checkWifiManager(context);

        return _wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * Returns the stored address without querying Wi-Fi; the context argument is unused.
     */
    public static String getGatewayAddr(Context context) {
        return mCurrentAddress;
    }

    /**
     * 设置 getGatewayAddr 返回的网关地址
     */
    public static void setGatewayAddr(String address) {
        mCurrentAddress = address;
    };

    public static String getConnectSsid(Context context) {
        checkWifiManager(context);

        return _wifiManager.getConnectionInfo().getSSID();
    }

    public static List<WifiConfiguration> getConfiguredNetworks(Context context) {

        checkWifiManager(context);

        return _wifiManager.getConfiguredNetworks();
    }

    public static List<ScanResult> getScanResults(Context context) {

        checkWifiManager(context);

        return _wifiManager.getScanResults();
    }

    /**
     * True only when Wi-Fi is enabled and the Wi-Fi network state is CONNECTED; any exception,
     * such as getNetworkInfo returning null so that getState throws, yields false.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            if (isWifiEnabled(context)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State state_wifi = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState();
                if (NetworkInfo.State.CONNECTED == state_wifi) {
                    return true;
                }
            }
        } catch (Exception ex) {

        }

        return false;
    }

    public static WifiManager.MulticastLock createMulticastLock(Context context, String tag) {
        checkWifiManager(context);
        return _wifiManager.createMulticastLock(tag);
    }

    public static boolean isWifiEnabled(Context context) {
        checkWifiManager(context);

        return _wifiManager.isWifiEnabled();
    }

    /**
     * Compares against the exact DISABLED state, so transitional states such as DISABLING or
     * ENABLING return false here.
     */
    public static boolean isWifiDisabled(Context context) {
        checkWifiManager(context);
        return _wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED;
    }

    public static String getConnectedWifiSsid(Context context) {
        checkWifiManager(context);
        String ssid = _wifiManager.getConnectionInfo().getSSID();

        // Android reports a decodable SSID wrapped in double quotes; one pair is stripped, e.g.
        // "HomeNet" with quotes becomes HomeNet, while values lacking either quote pass unchanged.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        return ssid;
    }

    public static String getBssid(Context context) {
        checkWifiManager(context);
        return _wifiManager.getConnectionInfo().getBSSID();
    }

    /**
     * Starts a scan for Wi-Fi access points
     * */
    public static void startScan(Context context) {
        checkWifiManager(context);
        _wifiManager.startScan();
    }

    public static void setWifiEnabled(Context context) {
        checkWifiManager(context);
        _wifiManager.setWifiEnabled(true);
    }

    public static void disconnect(Context context) {
        checkWifiManager(context);
        _wifiManager.disconnect();
    }

    public static boolean enableNetwork(Context context, int networkId) {
        checkWifiManager(context);
        // Passing true asks the system to disable the other configured networks so this one is
        // tried.
        return _wifiManager.enableNetwork(networkId, true);
    }

    public static int addNetwork(Context context, WifiConfiguration config) {
        checkWifiManager(context);
        return _wifiManager.addNetwork(config);
    }

    public static void removeNetwork(Context context, int networkId) {
        checkWifiManager(context);
        _wifiManager.removeNetwork(networkId);
    }

    private static String intToIp(int i) {
        // Unpacks an IPv4 address stored lowest byte first, e.g. 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Synchronized on the class so that concurrent first calls store a single manager; the Context
     * of whichever call runs first is the one used for the lookup.
     */
    private synchronized static void checkWifiManager(Context context) {
        if (_wifiManager == null) {// 防止并发
            _wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
        }
    }

}

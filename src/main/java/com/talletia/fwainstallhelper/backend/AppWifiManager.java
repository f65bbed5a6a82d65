/*
 * Keeps a shared LiveData<Boolean> in step with whether the device has a connected Wi-Fi network,
 * and reads that network's SSID. getInstance builds one instance on its first call. The
 * constructor registers a receiver for Wi-Fi state and network state broadcasts, then seeds the
 * LiveData from ConnectivityManager. Each broadcast goes through doWifiStateChange, which starts
 * from the current LiveData value, adjusts it by action, and writes back only on a change.
 * getWifiApSSID reads the same LiveData, so it relies on the constructor having set a value.
 */
package com.talletia.fwainstallhelper.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

class AppWifiManager {

    private final static String TAG = "AppWifiManager";

    private final static int IP_EMPTY = 0x00000000;

    /**
     * Created once by getInstance; arguments passed to later calls are ignored, so the LiveData
     * given first is the only one kept updated.
     */
    private static AppWifiManager sInstance = null;

    private Context mAppContext;

    private MutableLiveData<Boolean> mWifiConnected = null;

    private WifiManager mWifiManager = null;

    private ConnectivityManager mConnectivityManager;

    public static AppWifiManager getInstance(Context appContext, MutableLiveData<Boolean> wifiConnected) {
        if (sInstance == null) {
            sInstance = new AppWifiManager(appContext, wifiConnected);
        }
        return sInstance;
    }

    private AppWifiManager(Context appContext, MutableLiveData<Boolean> wifiConnected) {

        // The application context is kept, so the receiver registered below is tied to the
        // application rather than to the caller's activity.
        mAppContext = appContext.getApplicationContext();
        mWifiConnected = wifiConnected;

        mWifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager)mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 注册网络状态改变广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mAppContext.registerReceiver(new WifiStateReceiver(), intentFilter);

        // 初始化WIFI连接状态
        mWifiConnected.setValue(isWifiNetworkConnected());
    }

    private boolean isWifiNetworkConnected() {
        NetworkInfo wifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo counts as not connected.
        return wifiNetworkInfo != null ? wifiNetworkInfo.isConnected() : false;
    }

    private void doWifiStateChange(Intent intent) {
        // Starting from the stored value means actions or states not handled below leave the flag
        // unchanged.
        boolean isConnected = mWifiConnected.getValue();
        switch (intent.getAction()) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);

                switch (wifiState) {

                    case WifiManager.WIFI_STATE_ENABLED:
                        // Wi-Fi being enabled does not imply a connection, so the flag is taken
                        // from ConnectivityManager instead of being set to true.
                        isConnected = isWifiNetworkConnected();
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        isConnected = false;
                        break;
                    // Transitional and unknown states fall through to default and keep the
                    // previous flag.
                    case WifiManager.WIFI_STATE_DISABLING: ;
                    case WifiManager.WIFI_STATE_ENABLING: ;
                    case WifiManager.WIFI_STATE_UNKNOWN: ;
                    default:
                }
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    // Only CONNECTED and DISCONNECTED change the flag; intermediate states such as
                    // CONNECTING keep the previous value.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                    } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        isConnected = false;
                    }
                }
                break;
        }
        // Writing only on a real change keeps observers from seeing repeated values. onReceive
        // runs on the main thread for a receiver registered without a Handler, which setValue
        // requires.
        if (isConnected != mWifiConnected.getValue()) {
            mWifiConnected.setValue(isConnected);
        }
    }

    /**
     * Returns the SSID of the current network while connected, otherwise an empty string.
     */
    String getWifiApSSID() {
        if (mWifiConnected.getValue()) {
            String ssid = mWifiManager.getConnectionInfo().getSSID();

            // 处理ssid为特殊格式
            if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"")) {

                int beginIndex = 1;
                int endIndex = ssid.length() - 1;

                ssid = ssid.substring(beginIndex, endIndex);
            }

            return ssid;
        } else {
            return "";
        }
    }

    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            doWifiStateChange(intent);
        }
    }
}

/*
 * Caches the active network's type, connected status, Wi-Fi signal strength and mobile operator
 * code in one shared instance. fetch reads all four from system services and overwrites the
 * singleton, while the getters only read what the last fetch stored, so callers must run fetch
 * first to see current values.
 */
package com.facebook.ads.redexgen.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class ConnectionState {
    public enum Status {
        UNKNOWN, CONNECTED, DISCONNECTED
    }

    private static final ConnectionState instance = new ConnectionState();
    private String type;
    /**
     * Until fetch runs, status stays UNKNOWN, type and networkId are null and strength is 0.
     */
    private Status status = Status.UNKNOWN;
    private int strength;
    private String networkId;

    public static ConnectionState getInstance() {
        return instance;
    }

    public static String getConnectionType() {
        return instance.type;
    }

    public Status getStatus() {
        return this.status;
    }

    public int getStrength() {
        return this.strength;
    }

    public String getNetworkId() {
        return this.networkId;
    }

    public static void fetch(AdContext context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        instance.type = networkInfo.getTypeName();
        instance.status = networkInfo.isConnected() ? Status.CONNECTED : Status.DISCONNECTED;
        // RSSI in dBm, e.g. -50; values are negative, and closer to zero means a stronger signal.
        instance.strength = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi();
        // Operator code as MCC followed by MNC digits, e.g. "310260".
        instance.networkId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }
}

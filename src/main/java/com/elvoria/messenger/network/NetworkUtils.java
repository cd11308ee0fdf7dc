/*
 * Checks the active network each time it is called, with no caching or listener. A missing
 * ConnectivityManager, or an active network that is absent or not connected, gives 0; any
 * connected type other than Wi-Fi, such as Ethernet, counts as 2.
 */
package com.elvoria.messenger.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity as the screens test it: 0 no connection, 1 Wi-Fi, 2 mobile data.
 */
public class NetworkUtils {

    private static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}

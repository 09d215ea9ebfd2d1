/*
 * Handles connectivity broadcasts by reading the active network from ConnectivityManager and
 * storing the result in the static LocService.isConnected flag, which other code reads later.
 */
package com.dranolix.timecubeapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranolix.timecubeapp.services.LocService;

// Tells LocService whether the device is online (it only broadcasts fixes then).
public class NetConnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as offline, and so does a network that exists but is not yet
        // connected.
        LocService.isConnected = info != null && info.isConnected();
    }
}

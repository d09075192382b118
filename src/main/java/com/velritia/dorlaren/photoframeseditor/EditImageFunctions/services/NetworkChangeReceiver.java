/*
 * When NetworkUtils reports a connection, sends the app-scoped "netReciever" broadcast with status
 * "live" and shows a toast; without a connection it does nothing.
 */
package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent statusIntent = new Intent("netReciever");
            statusIntent.putExtra("status", "live");
            // Limiting the broadcast to this package keeps other apps from receiving it.
            statusIntent.setPackage(context.getPackageName());
            context.sendBroadcast(statusIntent);
            Toast.makeText(context, "Connected with Internet Sucessfully", Toast.LENGTH_LONG).show();
        }
    }
}

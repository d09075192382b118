package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import utils.NetworkUtils;

/**
 * Acts only when the network is available. It then rebroadcasts "netReciever" with status "live"
 * and shows a toast. Loss of connection does nothing.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent1 = new Intent("netReciever");
            intent1.putExtra("status", "live");
            // setPackage limits delivery to receivers in that package only.
            intent1.setPackage(context.getPackageName());
            context.sendBroadcast(intent1);
            Toast.makeText(context, "Connected with Internet Sucessfully", Toast.LENGTH_LONG).show();
        }
    }
}

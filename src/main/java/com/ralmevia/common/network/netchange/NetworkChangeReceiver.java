/*
 * Registers a receiver for several system broadcasts but acts only on connectivity changes. On
 * such a change it moves to the main thread and refreshes the cached network type in
 * PhoneInfoConfig. It then posts a NetworkChangeEvent with the current availability, followed by a
 * NetworkStateChangeEvent, on the default EventBus.
 */
package com.ralmevia.common.network.netchange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralmevia.common.network.Network;
import com.ralmevia.common.network.atom.PhoneInfoConfig;
import com.quavatro.ingkee.base.utils.android.Networks;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter localIntentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        localIntentFilter.addAction("com.tencent.auth.BROWSER");
        localIntentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        localIntentFilter.addAction(Intent.ACTION_SHUTDOWN);
        localIntentFilter.addAction("android.intent.action.PHONE_STATE");
        localIntentFilter.addAction("com.tencent.auth.BROWSER");
        localIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // The highest possible priority puts this receiver ahead of others when an ordered
        // broadcast delivers one of these actions.
        localIntentFilter.setPriority(Integer.MAX_VALUE);

        // Every call registers a new instance, so two calls on one context make each connectivity
        // change post its events twice.
        context.registerReceiver(new NetworkChangeReceiver(), localIntentFilter);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Every other action in the filter is received here and ignored.
        if(TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // netType is set before the events are posted, so subscribers that read it see
                    // the new value.
                    PhoneInfoConfig.netType = Network.getWorkState(context);
                    EventBus.getDefault().post(new NetworkChangeEvent(Networks.isNetworkAvailable()));
                    EventBus.getDefault().post(new NetworkStateChangeEvent());
                }
            });
        }
    }
}

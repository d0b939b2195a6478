// Stand-in for the Shuzilm device-id SDK's cn.shuzilm.core.Main. The Shuzilm service is not reachable here, so the id
// is made on the device: a random id on the first query, kept in the SDK's own preferences, and handed to the
// listener on each query.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Main {
    public static void init(Context context, String publicKey) {
    }

    public static void go(Context context, String channel, String message) {
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        SharedPreferences store = context.getSharedPreferences("shuzilm_device_id", Context.MODE_PRIVATE);
        String id = store.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("id", id).apply();
        }
        listener.handler(id);
    }
}

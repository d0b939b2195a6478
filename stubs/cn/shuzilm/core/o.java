// Stand-in for the Shuzilm device-id SDK's cn.shuzilm.core.Main under the shrinker's short name `o`: b = init,
// a(ctx, channel, msg) = go, a(ctx, channel, msg, type, listener) = getQueryID. The Shuzilm service is not reachable
// here, so no id is ever issued and the listener is not called.
package cn.shuzilm.core;

import android.content.Context;

public class o {
    public static void b(Context context, String publicKey) {
    }

    public static void a(Context context, String channel, String message) {
    }

    public static void a(Context context, String channel, String message, int type, Listener listener) {
    }
}

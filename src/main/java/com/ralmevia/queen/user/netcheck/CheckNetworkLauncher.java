/*
 * Opens the network diagnosis screen. It serializes the given config to JSON, puts it in the
 * "config" extra of an Intent for CheckNetworkActivity, and starts that activity from the caller's
 * context.
 */
package com.ralmevia.queen.user.netcheck;

import android.content.Context;
import android.content.Intent;

import com.quavatro.ingkee.json.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckNetworkLauncher implements NetworkCheckStarter {
      public static ChangeQuickRedirect patchRedirect;

    @Override
    public void launch(Context context, NetworkDiagnoseConfig config) {
        // If a patch registered in patchRedirect handles this call, the launch body is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[]{context, config}, this, patchRedirect, false, 2346, new Class[]{Context.class, NetworkDiagnoseConfig.class}, Void.class).isSupported) {
            return;
        }
        Intent intent = new Intent(context, CheckNetworkActivity.class);
        intent.putExtra("config", JsonUtils.toJson(config));
        context.startActivity(intent);
    }
}

/*
 * Takes the push payload from a Huawei notification tap in the "data" string extra and parses it
 * from JSON into a BasePushMsgEntity. A valid message is handed to NotifyPushCenter, tagged with
 * the HwPush channel. The activity has no title bar and sets no content of its own. It closes
 * itself once the payload has been delivered or rejected.
 */
package com.ralmevia.queen.push;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;

import com.ralmevia.queen.push.entity.BasePushMsgEntity;
import com.ralmevia.queen.push.notify.NotifyPushCenter;
import com.quavatro.ingkee.json.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HuaWeiPushDispatcher extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HuaWeiPushDispatcher";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Robust hot-patch guard: if an installed patch claims this method, the patched body has
        // already run, so this one returns at once. The same guard opens most methods in these
        // files.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3159, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before any content is set, or Android throws; this
        // activity never sets content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        String payload = getIntent().getStringExtra("data");
        BasePushMsgEntity pushMsgEntity = JsonUtils.fromJson(payload, BasePushMsgEntity.class);
        Log.i("HuaWeiPushDispatcher", "onCreate: " + payload);

        // Both a null entity and one whose isValid() is false count as nothing to deliver, and the
        // activity just closes.
        if (pushMsgEntity != null && pushMsgEntity.isValid()) {
            NotifyPushCenter.deliver(this, payload, pushMsgEntity, NotifyPushCenter.NotifyPushChannel.HwPush);
            // finish() is posted instead of called directly, so it runs on a later turn of this
            // thread's looper, after deliver() and onCreate have both returned.
            new Handler().post(new Runnable() {
                                   public static ChangeQuickRedirect changeQuickRedirect;

                                   @Override
                                   public void run() {
                                       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3199, new Class[0], Void.class).isSupported) {
                                           return;
                                       }
                                       finish();
                                   }
                               }
            );

        } else {
            finish();

        }
    }
}

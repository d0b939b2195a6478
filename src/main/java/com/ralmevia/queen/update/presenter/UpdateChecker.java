/*
 * Decides whether to ask for an update and forwards any offered update to the UpdateCallback given
 * at construction. checkUpdate passes a network gate and then a once-per-day gate before asking
 * the repository, whose anonymous UpdateModelCallback relays the result. Both checkUpdate and that
 * relay first offer the call to PatchProxy and skip their own body when a patch handles it.
 */
package com.ralmevia.queen.update.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ralmevia.common.network.Network;
import com.ralmevia.queen.update.entity.UpdateModel;
import com.ralmevia.queen.update.model.IUpdateModel;
import com.ralmevia.queen.update.model.UpdateModelCallback;
import com.ralmevia.queen.update.model.UpdateModelImpl;
import com.ralmevia.queen.update.view.UpdateCallback;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.prefs.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateChecker {
    public static ChangeQuickRedirect patchRedirect;
    private UpdateCallback callback;
    private IUpdateModel repository = new UpdateModelImpl();

    public UpdateChecker(UpdateCallback updateCallback) {
        this.callback = updateCallback;
    }

    public void checkUpdate(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 644, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        // Without a network the method returns before touching the stored day, so an offline call
        // leaves the next online call free to check.
        if (!Network.isNetWorkAvailable(AppContextHolder.getAppContext())) {
            return;
        }
        // Only check once per calendar day
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        PreferenceHelper.PrefString prefString = PreferenceHelper.stringPref("KEY_LAST_UPGRADE_DAY", "");
        // Both sides are eight-digit yyyyMMdd day stamps, so any second call on the same local day
        // returns here.
        if (TextUtils.equals(prefString.get(), simpleDateFormat.format(new Date()))) {
            return;
        }
        // The day is stored before the request is made, so a request that fails or finds no update
        // still counts as that day's check.
        prefString.set(simpleDateFormat.format(new Date()));
        this.repository.checkUpdate(context, new UpdateModelCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onUpdateAvailable(Context context2, UpdateModel updateModel) {
                if (PatchProxy.proxy(new Object[]{context2, updateModel}, this, patchRedirect, false, 645, new Class[]{Context.class, UpdateModel.class}, Void.class).isSupported) {
                    return;
                }
                UpdateChecker.this.callback.onUpdateAvailable(context2, updateModel);
            }
        });
    }
}

/*
 * Forwards onCreate, onResume and onDestroy to BaseActivity without adding any behaviour or
 * setting a layout. Each method first checks for a Robust patch through PatchProxy; when one
 * covers the method, the patch runs instead and the super call is skipped.
 */
package com.ralmevia.queen.profile.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralmevia.queen.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProfileActivity extends BaseActivity {

    /**
     * When a Robust patch covering a method is loaded, PatchProxy.proxy reports it through this
     * hook and the method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3586, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3587, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
    }
}

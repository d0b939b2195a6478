/*
 * Holds three toggles for privacy and in-app sound settings and forwards every change to a
 * PrivacyPresenter as 1 or 0. The presenter is created after the views are found and asked for the
 * privacy data, which comes back through refreshUi to set the toggles. Turning on the
 * contact-reading toggle also starts ContactUpoadIService, first asking for contacts permission
 * when needed and trying again once it is granted. Presenter subscriptions are cleared on destroy.
 */
package com.ralmevia.queen.setting.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.setting.ContactUpoadIService;
import com.ralmevia.queen.setting.SettingContract;
import com.ralmevia.queen.setting.entity.PrivateEntity;
import com.ralmevia.queen.setting.presenter.PrivacyPresenter;
import com.ralmevia.queen.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 隐私设置以及声音设置
 */
public class PrivacyNotiActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        QueenPermission.PermissionCallbacks, SettingContract.PrivateDataView {
    /**
     * Checked by PatchProxy.proxy at the top of each method: when that call reports isSupported,
     * the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private QueenTitleBar titleBar;

    /**
     * Null until onCreate builds it after the toggles are wired, and stays null if onCreate
     * returns early.
     */
    private SettingContract.SettingActions presenter;
    private ToggleButton openToggle;
    private ToggleButton readAddressToggle;
    private ToggleButton soundToggle;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4328, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_noti);
        setupStatusBar();

        // Created only after setupStatusBar so that refreshUi, reached through the presenter,
        // finds the toggle fields already set.
        presenter = new PrivacyPresenter(this);
        presenter.onTypeSelected("privacy");
    }

    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4329, new Class[0], Void.class).isSupported) {
            return;
        }

        titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));

        openToggle = (ToggleButton) findViewById(R.id.toggle_open);
        openToggle.setOnCheckedChangeListener(this);
        readAddressToggle = (ToggleButton) findViewById(R.id.toggle_read_address);
        readAddressToggle.setOnCheckedChangeListener(this);

        soundToggle = (ToggleButton) findViewById(R.id.toggle_sound);
        soundToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, new Boolean(isChecked)}, this, changeQuickRedirect, false, 4330, new Class[]{CompoundButton.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        // Listener calls that arrive while presenter is still null are dropped, not queued.
        if (presenter == null) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.toggle_open:
                // Every toggle maps checked to 1 and unchecked to 0 before reaching its presenter
                // method.
                presenter.onContactReadableChanged(isChecked ? 1 : 0);
                break;
            case R.id.toggle_read_address:
                presenter.onRangeChanged(isChecked ? 1 : 0);
                // Only switching this toggle on starts an upload; switching it off just sends 0.
                if (isChecked) {
                    startContactUpload();
                }
                break;
            case R.id.toggle_sound:
                presenter.onSettingChanged(isChecked ? 1 : 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void refreshUi(PrivateEntity privateEntity) {
        if (PatchProxy.proxy(new Object[]{privateEntity}, this, changeQuickRedirect, false, 4331, new Class[]{PrivateEntity.class}, Void.class).isSupported) {
            return;
        }

        // A null entity leaves all three toggles as they were.
        if (privateEntity == null) {
            return;
        }
        // Only a value of exactly 1 checks a toggle; any other value, e.g. 0 or 2, unchecks it.
        // contact_readable drives readAddressToggle and others_visible drives openToggle.
        if (privateEntity.contact_readable == 1) {
            // setChecked fires onCheckedChanged when the state actually changes, so a refresh that
            // turns a toggle on or off also sends that value back to the presenter and, for
            // readAddressToggle, can start the contact upload.
            readAddressToggle.setChecked(true);
        } else {
            readAddressToggle.setChecked(false);
        }

        if (privateEntity.others_visible == 1) {
            openToggle.setChecked(true);
        } else {
            openToggle.setChecked(false);
        }

        if (privateEntity.sound_in_app == 1) {
            soundToggle.setChecked(true);
        } else {
            soundToggle.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4332, new Class[0], Void.class).isSupported) {
            return;
        }

        super.onDestroy();
        // Guarded because presenter is null when onCreate returned early.
        if (presenter != null) presenter.clearSubscriptions();
    }

    private void startContactUpload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4333, new Class[0], Void.class).isSupported) {
            return;
        }

        // Same pattern as the location screen: asks only when READ_CONTACTS is missing and the
        // filter returns a non-empty list; a null or empty result goes straight on to the service.
        if (!QueenPermission.hasPermission(Manifest.permission.READ_CONTACTS)) {
            String[] permissions;
            permissions = PermissionUtils
                    .filterUngrantedPermissions(this, PermissionUtils.contactsPermissions);
            if (permissions != null && permissions.length > 0) {
                QueenPermission.requestPermissions(this,
                        AppContextHolder.getString(
                                R.string.apply_for_permission),
                        100,
                        permissions);
                return;
            }
        }

        // The upload runs in ContactUpoadIService, so it is not tied to this activity's lifecycle
        // or to presenter.clearSubscriptions.
        Intent intent = new Intent(this, ContactUpoadIService.class);
        startService(intent);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), list}, this, changeQuickRedirect, false, 4334, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }

        // Runs the whole check again, which now passes and starts the service.
        startContactUpload();
    }

    /**
     * A denial does nothing: the toggle stays checked and the value already sent to the presenter
     * stands, but no upload starts.
     */
    @Override
    public void onPermissionsDenied(int i, List<String> list) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 4335, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }

        // Passes this activity as the callbacks target so the grant and denial handlers above are
        // reached.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

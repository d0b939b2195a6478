/*
 * Hosts the card-picking screen by attaching a PickCardMainFragment and connecting its base
 * activity's location flow to that fragment. On a fresh start it adds the fragment under the tag
 * "pick_card". After recreation it finds the restored instance by the same tag, so the field
 * points at the live fragment. A successful location makes the fragment reset its card list, and
 * showing or hiding the permission prompt toggles the fragment's location status view.
 */
package com.ralmevia.queen.pick_card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.ralmevia.queen.BaseLocationPermissionActivity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjPokerVisit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickCardActivity extends BaseLocationPermissionActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PickCardMainFragment fragment;
    private boolean waitingForPermission = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If PatchProxy reports isSupported, the whole body is skipped, including super.onCreate
        // and the fragment setup.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4069, new Class[]{Bundle.class},
                Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_card);

        // Only a fresh start adds the fragment; on recreation the FragmentManager has already
        // restored it, and adding again would stack a second copy over the container.
        if (savedInstanceState == null) {
            fragment = PickCardMainFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(com.wellara.assassin.R.id.container, fragment, "pick_card");
            // commitAllowingStateLoss lets the transaction run even after state was saved,
            // accepting that it is not kept in that case.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // The lookup can return null if no fragment with this tag was restored, which is why
            // the callbacks below check for null.
            fragment = (PickCardMainFragment) getSupportFragmentManager().findFragmentByTag("pick_card");
        }
        // Location is requested on every creation, fresh or restored.
        location();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4070, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // While waiting on permission, each return to the screen rechecks coarse location. Without
        // it, the prompt stays shown; with it, the prompt is hidden and location is retried.
        if (waitingForPermission) {
            if (!QueenPermission.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
                showPermissionSetView(true);
            } else {
                showPermissionSetView(false);
                location();
            }
        }
        // A visit is tracked on every resume, not only the first.
        TrackUtils.track(new TrackBjPokerVisit());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4071, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void locationSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4072, new Class[0], Void.class).isSupported) {
            return;
        }
        super.locationSuccess();
        // A successful location makes the fragment reload its cards, if a fragment is attached.
        if (fragment != null) {
            fragment.resetPickCardList();
        }
    }

    @Override
    public void showPermissionSetView(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isShow)}, this, changeQuickRedirect, false, 4073,
                new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        super.showPermissionSetView(isShow);
        // Keeps the fragment's location status view in step with the activity's permission prompt.
        if (fragment != null) {
            fragment.setLocationStatusVisible(isShow);
        }
    }
}

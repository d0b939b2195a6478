/*
 * Hosts the pick-card list as a child fragment and manages the location-setting header and the
 * network tip around it. When the view is created, it swaps a new PickCardListFragment into the
 * container and sets the header title asynchronously from the user's gender. On every resume it
 * asks the presenter to refresh, resets the child list's picks and registers the network tip
 * helper; onPause unregisters the helper. Outside callers use public methods to toggle the
 * location header and to forward location readiness to the child list. Those methods do nothing
 * while the child or the views do not yet exist.
 */
package com.ralmevia.queen.pick_card;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.NetStatusShowTipHelper;
import com.ralmevia.queen.pick_card.presenter.PickCardPresenter;
import com.ralmevia.queen.profile.ProfileUserInfoLoader;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.view.LocationSettingView;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.Networks;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.functions.Action1;

public class PickCardMainFragment extends BaseFragment {
    /**
     * Robust patch hook: each method first asks PatchProxy whether a patch handles the call, and
     * if one does, returns that result without running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PickCardMainFragment";
    private View locationStatusContainer;
    private LocationSettingView locationSettingView;
    private PickCardListFragment pickCardListFragment;
    /**
     * Created together with the fragment, so refreshCards in onResume always has a presenter to
     * call.
     */
    private PickCardPresenter presenter = new PickCardPresenter();

    /**
     * Null until onCreateView runs; onResume and onPause check it so that they skip the helper
     * when it does not exist.
     */
    private NetStatusShowTipHelper netStatusTipHelper;

    /**
     * Attaches an empty argument bundle, so getArguments on the new fragment returns a bundle
     * rather than null.
     */
    public static PickCardMainFragment newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4052, new Class[0], PickCardMainFragment.class);
        if (result.isSupported) {
            return (PickCardMainFragment) result.result;
        }
        Bundle args = new Bundle();
        PickCardMainFragment pickCardMainFragment = new PickCardMainFragment();
        pickCardMainFragment.setArguments(args);
        return pickCardMainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4053, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.pick_card_main_layout, container, false);
        // The helper gets 44dp converted to pixels for the screen density; at density 3.0 that is
        // 132 pixels.
        netStatusTipHelper = new NetStatusShowTipHelper(getActivity(), ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 44.0F));
        locationStatusContainer = view.findViewById(R.id.location_status_container);
        locationSettingView = (LocationSettingView) view.findViewById(R.id.location_setting_view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4054, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The child list is installed first, so pickCardListFragment is assigned before onResume
        // reaches refreshPickCardList.
        showPickCardList();

        // The title is set once user info arrives; DefaultSubscriber consumes the stream under the
        // name updateTitle.
        ProfileUserInfoLoader.fetchUserInfo()
                .doOnNext(new Action1<UserInfoEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(UserInfoEntity entity) {
                        updateTitle(entity);
                    }

                    public void updateTitle(UserInfoEntity entity) {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 3956, new Class[]{UserInfoEntity.class}, Void.class).isSupported) {
                            return;
                        }
                        // A null entity leaves whatever title the layout already shows.
                        if (entity == null) return;
                        // Female users get one caption and every other user gets the other one.
                        if (entity.isFemale()) {
                            locationSettingView.setTitle("每日翻牌");
                        } else {
                            locationSettingView.setTitle("每日精选");
                        }
                    }
                }).subscribe(new DefaultSubscriber("updateTitle"));
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4055, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // Both refresh paths run on every resume: the presenter reloads its cards, and the child
        // list resets its picks.
        presenter.refreshCards();
        refreshPickCardList();
        if (netStatusTipHelper != null) {
            netStatusTipHelper.register();
            // If the device is already offline at resume time, the tip is shown straight after
            // registering.
            if (!Networks.isConnected()) {
                netStatusTipHelper.showTip();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4056, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        if (netStatusTipHelper != null) {
            // Pairs with register in onResume, so the helper listens only while the fragment is
            // resumed.
            netStatusTipHelper.unregister();
        }
    }

    private void showPickCardList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4057, new Class[0], Void.class).isSupported) {
            return;
        }
        // The child fragment manager is used since the container lives in this fragment's own
        // layout; if it is null the list is not shown and pickCardListFragment stays null.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Each call creates a fresh list fragment, and replace removes whatever fragment the
            // container held before.
            pickCardListFragment = PickCardListFragment.newInstance();
            // 定制转场动画
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                    R.anim.slide_left_in, R.anim.slide_right_out);
            // The container id comes from a different R class than the one used for the layout and
            // animations.
            transaction.replace(com.wellara.assassin.R.id.fragment_container, pickCardListFragment);
            // commitAllowingStateLoss lets the change go through even after state has been saved;
            // the change is then lost if the activity is recreated from that saved state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Resets the child list's picks. It does nothing when the fragment has no activity or when the
     * child list was never created.
     */
    public void refreshPickCardList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4058, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getActivity() == null) return;
        if (pickCardListFragment != null) {
            pickCardListFragment.resetPicks();
        }
    }

    /**
     * Forwards location readiness to the child list through onLocationReady. Unlike
     * refreshPickCardList, it does not check for an attached activity.
     */
    public void resetPickCardList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4059, new Class[0], Void.class).isSupported) {
            return;
        }
        if (pickCardListFragment != null) {
            pickCardListFragment.onLocationReady();
        }
    }

    /**
     * Shows or hides the location container and the setting view together, and GONE also frees
     * their layout space. Before onCreateView both views are null, so the call is ignored.
     */
    public void setLocationStatusVisible(boolean showLocationStatus) {
        if (PatchProxy.proxy(new Object[]{new Boolean(showLocationStatus)}, this, changeQuickRedirect, false, 4060, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        if (locationStatusContainer == null || locationSettingView == null) return;
        if (showLocationStatus) {
            locationStatusContainer.setVisibility(View.VISIBLE);
            locationSettingView.setVisibility(View.VISIBLE);
        } else {
            locationStatusContainer.setVisibility(View.GONE);
            locationSettingView.setVisibility(View.GONE);
        }
    }
}

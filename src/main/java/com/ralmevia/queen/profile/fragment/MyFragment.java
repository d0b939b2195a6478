package com.ralmevia.queen.profile.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.route.RouterController;
import com.ralmevia.queen.profile.ProfileContract;
import com.ralmevia.queen.profile.entity.ConfigMenuEntity;
import com.ralmevia.queen.profile.entity.UserConfigEntity;
import com.ralmevia.queen.profile.presenter.MeMainPresenter;
import com.ralmevia.queen.profile.view.MyConfigInfoView;
import com.ralmevia.queen.profile.view.ProfileHeadView;
import com.ralmevia.queen.withdraw.entity.BalanceEntity;

/**
 * The "mine" tab of MainActivity: the profile header, the coin balance and the menu the server
 * configures for the user; a menu row opens its link through the router.
 */
public class MyFragment extends BaseFragment implements ProfileContract.MeMainView {

    private ProfileContract.MeMainPresenter presenter;
    private ProfileHeadView headView;
    private TextView balanceView;
    private LinearLayout menuLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        headView = (ProfileHeadView) view.findViewById(R.id.my_head);
        balanceView = (TextView) view.findViewById(R.id.my_balance);
        menuLayout = (LinearLayout) view.findViewById(R.id.my_menu_layout);
        // The header gets the activity only when it is an AppCompatActivity.
        if (getActivity() instanceof AppCompatActivity) {
            headView.setActivity((AppCompatActivity) getActivity());
        }
        // A new presenter for each created view, paired with the release in onDestroyView. A
        // recreated view starts its own requests.
        presenter = new MeMainPresenter();
        presenter.setView(this);
        presenter.getConfigMenu();
        presenter.queryAccountBalance();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab is shown again: the balance may have changed meanwhile.
        if (!hidden && presenter != null) {
            // The header reloads together with the balance.
            headView.refresh();
            presenter.queryAccountBalance();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onConfigLoaded(UserConfigEntity userConfigEntity) {
        // Cleared first, so a repeated load replaces the menu instead of appending to it. A
        // missing menu leaves it empty.
        menuLayout.removeAllViews();
        if (userConfigEntity.menu == null) {
            return;
        }
        // Rows follow the order of the server's list.
        for (ConfigMenuEntity menu : userConfigEntity.menu) {
            MyConfigInfoView item = new MyConfigInfoView(getContext(), null, 0);
            item.setConfigInfo(menu);
            // Each row hands its link to the router; the fragment does not read it.
            item.setOnItemClickCallBack(linkUrl -> RouterController.openUrl(getContext(), linkUrl));
            menuLayout.addView(item);
        }
    }

    /**
     * A failed load leaves the current views as they are.
     */
    @Override
    public void onFailure() {
    }

    @Override
    public void onBalanceLoaded(BalanceEntity balanceEntity) {
        // The coin value is shown as given, with no formatting.
        balanceView.setText(balanceEntity.coin);
    }
}

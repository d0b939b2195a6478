/*
 * Lists the visitors to the current user, with total visit and visitor counts. The data comes
 * either from the visitor_list_info parcel extra sent by MyActivity or, when that is missing, from
 * VisitorPresenter for the current uid, which answers through onVisitInfoLoaded. Both paths end in
 * showVisitInfo, which fills the two counters and the adapter. The presenter is created in
 * initData during onCreate and destroyed in onDestroy.
 */
package com.wellara.assassin.profile.activity;

import android.os.Bundle;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.model.VisitPeopleListModel;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.profile.contract.VisitorContract;
import com.wellara.assassin.profile.adapter.VisitorListAdapter;
import com.wellara.assassin.profile.model.VisitorModel;
import com.wellara.assassin.profile.presenter.VisitorPresenter;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;

import java.util.List;

/**
 * 谁来过我列表页
 */

public class VisitorListActivity extends BaseActivity implements VisitorContract.View {

    private ImageView backButton;
    private TextView titleView;
    private TextView totalVisitsText;
    private TextView totalVisitorText;
    private RecyclerView recyclerView;

    private VisitorListAdapter visitorAdapter;

    /**
     * Created in initData; setPresenter ignores its argument.
     */
    private VisitorContract.VisitorPresenterContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.layout_visitor_list;
    }

    protected void initViews() {
        hideTitleBar();

        // The same transparent status bar and spacer sizing as the profile hub, applied from API
        // 23.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 透明状态栏，深色状态栏图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        Space space = findViewById(R.id.vl_navigation_space);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) space.getLayoutParams();
            layoutParams.height = statusBarHeight;
            space.setLayoutParams(layoutParams);
        }


        backButton = findViewById(R.id.vl_back_iv);
        titleView = findViewById(R.id.vl_title_tv);
        titleView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getAssets()));
        titleView.setText(getResources().getString(R.string.who_seen_me));

        totalVisitsText = findViewById(R.id.vl_total_visits);
        totalVisitorText = findViewById(R.id.vl_total_visitor);
        recyclerView = findViewById(R.id.vl_recycler);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter is attached before any data exists, so showVisitInfo only has to set items
        // and notify.
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
        visitorAdapter = new VisitorListAdapter(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(visitorAdapter);

    }

    protected void initData() {
        presenter = new VisitorPresenter(this);
        // The key must match the one MyActivity uses when it opens this screen.
        VisitPeopleListModel.VisitModelInfo visitInfo = getIntent().getParcelableExtra("visitor_list_info");
        if (visitInfo != null) {
            showVisitInfo(visitInfo);
        } else {
            // With no signed-in user nothing is loaded, and the counters keep their layout
            // defaults.
            UserModel currentUser = UserManager.get().getCurrentUser();
            if (currentUser != null) {
                presenter.loadVisitors(currentUser.uid);
            }
        }
    }

    @Override
    public void onVisitInfoLoaded(VisitPeopleListModel.VisitModelInfo modelInfo) {
        // A null result shows both counts as 0 rather than hiding them.
        if (modelInfo == null) {
            totalVisitsText.setText(getResources().getString(R.string.total_visits, 0));
            totalVisitorText.setText(getResources().getString(R.string.total_visitor, 0));
        } else {
            showVisitInfo(modelInfo);
        }
    }

    @Override
    public void showError(String errTip) {
        ToastUtils.show(errTip);
    }

    @Override
    public void setPresenter(VisitorContract.VisitorPresenterContract presenter) {

    }

    private void showVisitInfo(VisitPeopleListModel.VisitModelInfo modelInfo) {
        // The totals are strings; an empty one hides its counter, while any other value is
        // formatted into the total_visits or total_visitor resource.
        if (TextUtils.isEmpty(modelInfo.visit_total)) {
            totalVisitsText.setVisibility(View.GONE);
        } else {
            totalVisitsText.setVisibility(View.VISIBLE);
            totalVisitsText.setText(getResources().getString(R.string.total_visits, modelInfo.visit_total));
        }
        if (TextUtils.isEmpty(modelInfo.visit_user_total)) {
            totalVisitorText.setVisibility(View.GONE);
        } else {
            totalVisitorText.setVisibility(View.VISIBLE);
            totalVisitorText.setText(getResources().getString(R.string.total_visitor, modelInfo.visit_user_total));
        }

        List<VisitorModel> visitorList = modelInfo.visit_list;
        // A null or empty list leaves the adapter's current items untouched, though the counters
        // above are already updated.
        if (visitorList == null || visitorList.size() <= 0) return;
        visitorAdapter.setItems(visitorList);
        visitorAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is non-null here, since initData always creates it during onCreate.
        presenter.destroy();
    }
}

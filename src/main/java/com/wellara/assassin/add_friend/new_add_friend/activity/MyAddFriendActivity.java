/*
 * Shows the add-friend screen: a vertical list filled through FriendListPresenter, whose results
 * come back through the FriendListListener callbacks, plus click handling for the add-by-id,
 * add-by-phone, QQ and WeChat entries. onCreate inflates the layout, binds the views, then
 * initData wires the adapter, the presenter and the scroll listener and starts loading.
 * friendItems is the one list shared by presenter and adapter; onFriendCountLoaded hands it to the
 * adapter and redraws. An EventBus subscription reloads the data on each AddFriendEvent and is
 * dropped in onDestroy together with the presenter.
 */
package com.wellara.assassin.add_friend.new_add_friend.activity;

import android.os.Bundle;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.AddFriendActivity;
import com.wellara.assassin.add_friend.AddFriendEvent;
import com.wellara.assassin.add_friend.new_add_friend.adapter.AddFriendNewAdapter;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.FriendListContract;
import com.wellara.assassin.add_friend.view.CipherBottomDialog;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.util.ClipboardUtil;
import com.wellara.assassin.base.util.EventReporter;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomFriendAddMode;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.assassin.mainpage.util.MainPageStateChecker;
import com.wellara.assassin.add_friend.new_add_friend.widget.ShareInviteBuilder;
import com.wellara.assassin.add_friend.new_add_friend.model.presenter.FriendListPresenter;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.common.util.ClickUtil;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加好友主要界面
 */

public class MyAddFriendActivity extends BaseActivity implements View.OnClickListener, FriendListContract.FriendListListener {

    /**
     * contract interface
     */
    private FriendListContract.FriendListResult presenter;
    /**
     * RV相关
     */
    private RecyclerView recyclerView;
    /**
     * The same list object goes to the presenter in initData and to the adapter in
     * onFriendCountLoaded, so both work on one collection.
     */
    private List<ListItem> friendItems = new ArrayList();
    private AddFriendNewAdapter adapter;
    /**
     * Still 0 when the adapter is built in initData; replaced by the count given to
     * onFriendCountLoaded and then forwarded to the adapter as its friend type.
     */
    private int sourceType;

    private ImageView backButton;
    private TextView titleView;
    private TextView titleBarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run after setContentView because findViewById needs the inflated layout.
        // It must also run before initData, which uses recyclerView and titleBarText.
        setContentView(getLayoutId());
        initViews();
        initData();
    }



    protected int getLayoutId() {
        return R.layout.my_activity_add_friend_layout;
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_add_friend);
        titleView = (TextView) findViewById(R.id.tv_add_friend_title);
        titleView.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getAssets()));
        backButton = (ImageView) findViewById(R.id.iv_add_friend_back);
        titleBarText = (TextView) findViewById(R.id.add_friend_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Ignored; the presenter is built directly in initData instead.
     */
    @Override
    public void setPresenter(FriendListContract.FriendListResult presenter) {
    }

    /**
     * initParams
     */
    protected void initData() {
        // Registered here and unregistered in onDestroy; onEventMainThread receives AddFriendEvent
        // only while registered.
        EventBus.getDefault().register(this);
        // The activity is both the Context and the row click listener, so clicks on the adapter's
        // rows land in onClick. sourceType is still 0 at this point.
        adapter = new AddFriendNewAdapter(this, this, sourceType, false, false);
        presenter = new FriendListPresenter(this, friendItems, false);

        recyclerView.setHasFixedSize(true);
        final SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        recyclerView.setAdapter(adapter);
        // A one-element array lets the anonymous listener change the running offset; it sums every
        // dy since the screen was created.
        final int[] total = {0};
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) return;
                total[0] += dy;
                // The title text is hidden while the summed offset is below 116dp and shown above
                // it; at exactly 116dp it keeps its current state. Example with dp2px giving
                // 348px: scrolling 200 then 200 reaches 400 and shows it, and scrolling back 100
                // reaches 300 and hides it.
                if (total[0] < DensityUtils.dp2px(MyAddFriendActivity.this, 116)) {
                    titleBarText.setVisibility(View.GONE);
                } else if (total[0] > DensityUtils.dp2px(MyAddFriendActivity.this, 116)) {
                    titleBarText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The loading indicator stays up until onFriendCountLoaded calls hideLoading.
        showLoading();
        // init runs before the first loadFriendList and loadCipher requests.
        presenter.init();
        loadFriends();
    }

    @Override
    public void onFriendCountLoaded(int count) {
        hideLoading();
        // The count becomes the adapter's friend type, which bindItem passes to
        // AddFriendNewFriendHolder.setHeaderCount on each new-friend row.
        this.sourceType = count;
        adapter.setFriendType(sourceType);
        // Reattaches the shared list and redraws every row.
        adapter.setItems(friendItems);
        adapter.notifyDataSetChanged();
    }

    private CipherBottomDialog cipherDialog;

    @Override
    public void onCipherReceived(String cipher, String cipherInfo) {
        // Does nothing unless cipherDialog holds a dialog.
        if (cipherDialog == null) {
            return;
        }
        // A null or empty cipher is ignored. Both strings are URL-decoded as UTF-8. The decoded
        // cipher goes to the clipboard, the still-encoded cipher is reported under BOOM_CIPHER,
        // and the decoded info text is shown in the dialog.
        if (!TextUtils.isEmpty(cipher)) {
            String cipherDecode;
            String cipherInfoDecode;
            try {
                cipherDecode = URLDecoder.decode(cipher, "UTF-8");
                cipherInfoDecode = URLDecoder.decode(cipherInfo, "UTF-8");
                ClipboardUtil.copy(this, cipherDecode);
                EventReporter.put(this, "BOOM_CIPHER", cipher);
                cipherDialog.showCopyView(cipherInfoDecode);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One tracking event is built per click and sent at the end for every view id, including
        // ids with no case below.
        TrackBoomFriendAddMode trackBoomFriendAddMode = new TrackBoomFriendAddMode();
        switch (view.getId()) {
            case R.id.ll_add_boom:
                // A fast repeat tap returns before anything happens, including the tracking send.
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // This entry and ll_add_phone both open AddFriendActivity and are tracked as
                // phone_or_id; only the phone entry passes ISSHOWLEFT=false.
                Intent boomIntent = new Intent(this, AddFriendActivity.class);
                startActivity(boomIntent);
                trackBoomFriendAddMode.add_mode = "phone_or_id";
                break;
            case R.id.ll_add_phone:
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                Intent phoneIntent = new Intent(this, AddFriendActivity.class);
                phoneIntent.putExtra("ISSHOWLEFT", false);
                startActivity(phoneIntent);
                trackBoomFriendAddMode.add_mode = "phone_or_id";
                break;
            case R.id.ll_add_from_qq:
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // With QQ or TIM installed, the QQ share-invite dialog opens with FRIEND_GROUP and
                // 2. Otherwise a toast appears and break skips setting add_mode, but the event is
                // still sent below.
                if (MainPageStateChecker.isQQInstalled(MyAddFriendActivity.this) || MainPageStateChecker.isTimInstalled(MyAddFriendActivity.this)) {
                    new ShareInviteBuilder(MyAddFriendActivity.this, "FRIEND_GROUP", 2).setContent("").useQQ().setCancelable(true).setCanceledOnTouchOutside(true).show();
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_qq_warning));
                    break;
                }
                trackBoomFriendAddMode.add_mode = "qq";
                break;
            case R.id.ll_add_we_chat:
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // With WeChat installed, the WeChat share-invite dialog opens with FRIEND_GROUP
                // and 1. Otherwise a toast appears and add_mode is left unassigned before the
                // send.
                if (MainPageStateChecker.isWeChatInstalled(MyAddFriendActivity.this)) {
                    new ShareInviteBuilder(MyAddFriendActivity.this, "FRIEND_GROUP", 1).setContent("").useWeChat().setCancelable(true).setCanceledOnTouchOutside(true).show();
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_wechat_warning));
                    break;
                }
                trackBoomFriendAddMode.add_mode = "weixin";
                break;
        }
        Trackers.sendTrackData(trackBoomFriendAddMode);

    }

    /**
     * 加载好友数据
     */
    private void loadFriends() {
        // Issues both requests, the friend list and the cipher. Called once during start-up and
        // again on each AddFriendEvent.
        presenter.loadFriendList();
        presenter.loadCipher();
    }

    @Override
    protected void onDestroy() {
        // presenter is null only when onDestroy runs before initData has assigned it.
        if (presenter != null) {
            presenter.destroy();
        }
        // The check skips unregistering when registration never took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFriendEvent event) {
        // Issues both requests again; notifyDataSetChanged redraws the rows with whatever
        // friendItems holds at that moment.
        loadFriends();
        adapter.notifyDataSetChanged();
    }
}

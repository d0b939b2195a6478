/*
 * Shows the add-friend screen as a bottom sheet over a transparent activity with no transition
 * animations. onCreate reads the intent extras, registers with EventBus, then builds an adapter
 * and a FriendListPresenter that share one items list, starts loading and opens the sheet. The
 * presenter reports back through the FriendListListener callbacks, and onResume and both event
 * handlers ask it to reload. Row clicks open AddFriendActivity or a WeChat/QQ share sheet and send
 * a tracking record. Hiding or dismissing the sheet finishes the activity, and finish always hands
 * the page index back to the caller.
 */
package com.wellara.assassin.add_friend.new_add_friend.activity;

import android.os.Bundle;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.common.util.ClickUtil;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.AddFriendActivity;
import com.wellara.assassin.add_friend.AddFriendEvent;
import com.wellara.assassin.add_friend.new_add_friend.event.FriendListChangeEvent;
import com.wellara.assassin.add_friend.new_add_friend.adapter.AddFriendNewAdapter;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.FriendListContract;
import com.wellara.assassin.add_friend.new_add_friend.model.presenter.FriendListPresenter;
import com.wellara.assassin.add_friend.new_add_friend.widget.MyBottomSheetDialog;
import com.wellara.assassin.add_friend.new_add_friend.widget.ShareInviteBuilder;
import com.wellara.assassin.add_friend.view.CipherBottomDialog;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.util.ClipboardUtil;
import com.wellara.assassin.base.util.EventReporter;
import com.wellara.assassin.mainpage.util.MainPageStateChecker;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomFriendAddMode;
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

public class BottomSheetAddFriendActivity extends BaseActivity implements View.OnClickListener, FriendListContract.FriendListListener {
    /**
     * Shared list: the presenter receives it in setupPresenter and fills it, and
     * onFriendCountLoaded gives the same list to the adapter.
     */
    private List<ListItem> items = new ArrayList<>();
    private FriendListContract.FriendListResult presenter;
    /**
     * Zero until the first onFriendCountLoaded; it picks which scroll thresholds switch the sticky
     * title.
     */
    private int friendCount;
    private AddFriendNewAdapter adapter;
    /**
     * Read from the intent with a default of true; it goes to both adapter and presenter and
     * selects the title rules in the scroll listener.
     */
    private boolean needMyFriendType;
    /**
     * Not used here; it is only carried through and returned in finish.
     */
    private int pageIndex;
    private TextView friendTitle;
    private MyBottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must run before setupPresenter, because needMyFriendType is read here and passed to the
        // adapter and presenter.
        initData();
        setupPresenter();
    }

    protected int getLayoutId() {
        return R.layout.add_friend_bottom_sheet_root_layout;
    }

    protected void initData() {
        // Zero enter/exit animations, so only the sheet's own motion is visible.
        overridePendingTransition(0, 0);
        // Kept transparent until onFriendCountLoaded swaps in bg_add_friend.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The light status bar flag needs API 23, so both calls are limited to M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        needMyFriendType = getIntent().getBooleanExtra("isNeedMyFriendType", true);
        pageIndex = getIntent().getIntExtra("greet_emoji_unlock_page_index", 0);
    }

    protected void setupPresenter() {
        EventBus.getDefault().register(this);
        // The adapter must exist before loadData, since onFriendCountLoaded calls into it;
        // friendCount is still 0 here and the real value arrives later through setFriendType.
        adapter = new AddFriendNewAdapter(this, this, friendCount, needMyFriendType, true);
        presenter = new FriendListPresenter(this, items, needMyFriendType);
        presenter.init();
        // The loading indicator stays up until onFriendCountLoaded hides it.
        showLoading();
        presenter.loadData();
        showBottomSheet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so friends and
        // applies reload when the user returns from the screens opened by onClick.
        reloadData();
    }

    @Override
    public void onFriendDataUpdated(FriendListContract.FriendListResult result) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        // Every exit path (back, sheet hidden, dialog dismissed) ends here, so the caller always
        // gets RESULT_OK with the page index.
        Intent intent = new Intent();
        intent.putExtra("greet_emoji_unlock_page_index", pageIndex);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // One tracking record per click; add_mode stays unset when the needed app is missing or
        // the id matches no case, and the record is still sent after the switch.
        TrackBoomFriendAddMode data = new TrackBoomFriendAddMode();
        switch (view.getId()) {
            case R.id.ll_add_boom:
                // A fast repeat tap returns before the switch ends, so it sends no tracking record
                // either.
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                startActivity(new Intent(this, AddFriendActivity.class));
                data.add_mode = "phone_or_id";
                break;
            case R.id.ll_add_from_qq:
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // Either QQ or TIM counts as installed for the QQ share.
                if (MainPageStateChecker.isQQInstalled(this) || MainPageStateChecker.isTimInstalled(this)) {
                    new ShareInviteBuilder(this, "FRIEND_GROUP", 2).setContent("").useQQ().setCancelable(true).setCanceledOnTouchOutside(true).show();
                    data.add_mode = "qq";
                } else {
                    ToastUtils.show(getResources().getString(R.string.no_qq_warning));
                }
                break;
            case R.id.ll_add_phone:
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                Intent intent = new Intent(this, AddFriendActivity.class);
                // Same target as ll_add_boom, but with ISSHOWLEFT set to false.
                intent.putExtra("ISSHOWLEFT", false);
                startActivity(intent);
                data.add_mode = "phone_or_id";
                break;
            case R.id.ll_add_we_chat:
                if (ClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                if (MainPageStateChecker.isWeChatInstalled(this)){
                    new ShareInviteBuilder(this, "FRIEND_GROUP", 1).setContent("").useWeChat().setCancelable(true).setCanceledOnTouchOutside(true).show();
                    data.add_mode = "weixin";
                }else {
                    ToastUtils.show(getResources().getString(R.string.no_wechat_warning));
                }
                break;
        }
        Trackers.sendTrackData(data);
    }

    private void reloadData() {
        presenter.loadFriends();
        presenter.loadApplies();
    }

    public void showBottomSheet() {
        bottomSheetDialog = new MyBottomSheetDialog(this, R.style.BottomSheetDialog);
        // Leaves a 44 dp gap above the sheet, for example 132 px at a density of 3.
        bottomSheetDialog.getWindow().getDecorView().setPadding(0, DensityUtils.dp2px(this, 44.0F), 0, 0);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_friend_main, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_add_friend);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(SafeLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setAdapter(adapter);
        friendTitle = (TextView) view.findViewById(R.id.add_friend_title);
        // A one-element array, so the anonymous listener can keep a running total; it sums every
        // dy, giving the list's scroll offset in pixels since the sheet opened.
        final int[] tempOffsetTotal = {0};
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) {
                    return;
                }
                tempOffsetTotal[0] = tempOffsetTotal[0] + dy;
                // The title is hidden below 138 dp. Between 138 dp and an upper bound it shows the
                // friends heading, and past that bound the new-friends heading. The bound is 278
                // dp for 1 to 5 friends and 378 dp otherwise. At density 3, 138 dp is 414 px and
                // 278 dp is 834 px: with 3 friends an offset of 600 shows the first heading and
                // 900 shows the second. An offset exactly on a bound matches no branch, so the
                // title stays as it was.
                if(needMyFriendType){
                    if (friendCount <=5 && friendCount > 0){
                        if (tempOffsetTotal[0] < DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 138.0F)) {
                            friendTitle.setVisibility(View.GONE);
                        }else if (tempOffsetTotal[0] > DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 138.0F)  && tempOffsetTotal[0]<DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 278.0F)) {
                            friendTitle.setVisibility(View.VISIBLE);
                            friendTitle.setText("我的好友");
                        }else if (tempOffsetTotal[0] > DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 278.0F)) {
                            friendTitle.setVisibility(View.VISIBLE);
                            friendTitle.setText("新的朋友");
                        }
                    }else {
                        if (tempOffsetTotal[0] < DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 138.0F)) {
                            friendTitle.setVisibility(View.GONE);
                        }else if (tempOffsetTotal[0] > DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 138.0F)  && tempOffsetTotal[0]<DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 378.0F)) {
                            friendTitle.setVisibility(View.VISIBLE);
                            friendTitle.setText("我的好友");
                        }else if (tempOffsetTotal[0] > DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 378.0F)) {
                            friendTitle.setVisibility(View.VISIBLE);
                            friendTitle.setText("新的朋友");
                        }
                    }
                }else {
                    // Without the my-friends section there is only one switch point: past 138 dp
                    // the new-friends heading shows.
                    if (tempOffsetTotal[0] < DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 138.0F)) {
                        friendTitle.setVisibility(View.GONE);
                    }else if (tempOffsetTotal[0] > DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 138.0F) ){
                        friendTitle.setVisibility(View.VISIBLE);
                        friendTitle.setText("新的朋友");
                    }
                }
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The Handler binds to the main looper because the listener runs there, and finish
                // comes 300 ms after the dismissal; any exception it throws is swallowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            finish();
                            overridePendingTransition(0, 0);
                        } catch (Exception e) {

                        }
                    }
                }, 300);
            }
        });

        // Must come before BottomSheetBehavior.from, because the view has a parent only once it is
        // set as the dialog content.
        bottomSheetDialog.setContentView(view);
        //dialog背景不变暗
        bottomSheetDialog.getWindow().setDimAmount(0.0F);

        // The parent is the container that carries the BottomSheetBehavior; from() looks the
        // behavior up on that view.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        //弹窗初始展示的高度
        bottomSheetBehavior.setPeekHeight(DensityUtils.getScreenHeight(this) / 2 + DensityUtils.dp2px(BottomSheetAddFriendActivity.this, 70.0F));
        //弹窗初始状态 打开 or 关闭
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        //弹窗状态回调
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully down closes the dialog and finishes at once, without
                // the 300 ms delay used by the dismiss listener.
                if (newState == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetDialog.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // The window is pinned to the bottom so the sheet rises from the bottom edge.
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheetDialog.show();
    }
    @Override
    public void onFriendCountLoaded(int count) {
        hideLoading();
        friendCount = count;
        // The friend type is set before the items and the notify, so the first redraw already uses
        // the loaded count.
        adapter.setFriendType(count);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // The real background replaces the transparent one only once data has arrived.
        getWindow().setBackgroundDrawableResource(R.drawable.bg_add_friend);
    }

    private CipherBottomDialog cipherDialog;

    @Override
    public void onCipherReceived(String enodeBase64, String text) {
        // With no cipher dialog in place, received ciphers are ignored.
        if (cipherDialog == null) {
            return;
        }
        // An empty cipher is also ignored; the text is decoded only when a cipher is present.
        if (!TextUtils.isEmpty(enodeBase64)) {
            try {
                // Both values arrive URL-encoded. The clipboard gets the decoded base64, while
                // EventReporter receives the still-encoded original. UTF-8 is always supported on
                // Java, so the catch is not reached in practice.
                String base64 = URLDecoder.decode(enodeBase64, "UTF-8");
                String copyText = URLDecoder.decode(text, "UTF-8");
                ClipboardUtil.copy(this, base64);
                EventReporter.put(this, "BOOM_CIPHER", enodeBase64);
                cipherDialog.showCopyView(copyText);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private CipherBottomDialog.OpenListener cipherListener = new CipherBottomDialog.OpenListener() {
        @Override
        public void onOpenClick(View view, int type) {
            // The open button closes the dialog and launches WeChat for TYPE_WECHAT; any other
            // type launches QQ.
            if (view.getId() == R.id.dialog_copy_text_open) {
                cipherDialog.dismiss();
                if (type == CipherBottomDialog.TYPE_WECHAT) {
                    MainPageStateChecker.openWeChat(BottomSheetAddFriendActivity.this);
                } else {
                    MainPageStateChecker.openQQ(BottomSheetAddFriendActivity.this);
                }
            } else if (view.getId() == R.id.dialog_cipher_text_cipher) {
                // The cipher button asks the presenter for a cipher under the same FRIEND_GROUP
                // tag that the share builders use.
                presenter.createCipher(type, "FRIEND_GROUP");
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Null-checked because onDestroy can run without setupPresenter having completed.
        if (presenter != null) {
            presenter.destroy();
        }
        // Guarded so that unregistering never runs for a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendListChangeEvent event) {
        // Only the friend list is reloaded here; the notify redraws from the shared items list as
        // it stands right after the call.
        presenter.loadFriends();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFriendEvent event) {
        // A new friend can change both the friend list and the applies, so both are reloaded, the
        // same as on resume.
        reloadData();
        adapter.notifyDataSetChanged();
    }
}

/*
 * Hosts the add-friend list screen: a RecyclerView whose adapter and presenter both get the same
 * ListItem list, plus a bottom dialog for getting a share code through WeChat or QQ. onCreate
 * builds the views first and then creates and starts the presenter, and each onResume asks the
 * presenter to refresh data and state; the presenter reports back through refreshList and
 * onCipherReceived. Taps on the entry rows arrive in onClick, which either opens AddFriendActivity
 * or shows the dialog, and always sends one tracking event. The dialog is created lazily and then
 * reused for the activity's lifetime.
 */
package com.wellara.assassin.add_friend;

import android.os.Bundle;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.adapter.AddFriendAdapter;
import com.wellara.assassin.add_friend.view.CipherBottomDialog;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.util.ClipboardUtil;
import com.wellara.assassin.base.util.EventReporter;
import com.wellara.assassin.discovery.event.DiscoveryEvent;
import com.wellara.assassin.mainpage.util.MainPageStateChecker;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomFriendAddMode;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AddFriendMainActivity extends BaseActivity implements AddFriendContract.AddFriendView, View.OnClickListener {
    /**
     * The same list object is passed to the presenter's constructor and to the adapter, so
     * refreshList only has to hand it over again and notify.
     */
    private List<ListItem> friends = new ArrayList<>();
    private AddFriendContract.AddFriendPresenter presenter;
    private AddFriendAdapter adapter;
    private CipherBottomDialog cipherDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views come first so adapter exists before the presenter is created and started;
        // refreshList dereferences adapter and would fail if it were still null.
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.layout_add_friend_main;
    }

    protected void initViews() {
        initCommonViews();
        initRecyclerView();
    }

    protected void initData() {
        presenter = new AddFriendPresenterImpl(this, friends);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first; presenter is always set here
        // because onCreate runs before onResume.
        presenter.refreshData();
        presenter.refreshState();
    }

    public void onDiscoveryEvent(DiscoveryEvent event) {
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_add_friend);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        adapter = new AddFriendAdapter(this, this);
        adapter.setItems(friends);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        TrackBoomFriendAddMode trackBoomFriendAddMode = new TrackBoomFriendAddMode();
        // The phone and boom rows behave the same way, both opening AddFriendActivity and tracking
        // phone_or_id; the WeChat and QQ rows differ only in dialog type and tracked mode.
        switch (v.getId()) {
            case R.id.ll_add_phone:
                Intent intent = new Intent(this, AddFriendActivity.class);
                startActivity(intent);
                trackBoomFriendAddMode.add_mode = "phone_or_id";
                break;
            case R.id.ll_add_boom:
                intent = new Intent(this, AddFriendActivity.class);
                startActivity(intent);
                trackBoomFriendAddMode.add_mode = "phone_or_id";
                break;
            case R.id.ll_add_we_chat: // 微信
                showCipherDialog(CipherBottomDialog.TYPE_WECHAT);
                trackBoomFriendAddMode.add_mode = "weixin";
                break;
            case R.id.ll_add_from_qq:
                showCipherDialog(CipherBottomDialog.TYPE_QQ);
                trackBoomFriendAddMode.add_mode = "qq";
                break;
        }

        // Sent after the switch, so exactly one event goes out per tap, whichever branch ran.
        Trackers.sendTrackData(trackBoomFriendAddMode);
    }

    private void showCipherDialog(int type) {
        // One dialog instance is reused; each show runs the build chain again with the new type,
        // info and listener, so a dialog last used for WeChat can be reopened for QQ.
        if (cipherDialog == null) {
            cipherDialog = new CipherBottomDialog(this);
        }
        cipherDialog.build()
                .setChatType(type)
                .updateInfo()
                .setOpenListener(dialogListener)
                .show();
    }

    private CipherBottomDialog.OpenListener dialogListener = new CipherBottomDialog.OpenListener() {

        @Override
        public void onOpenClick(View v, int type) {
            // The open button dismisses the dialog and launches the chat app, where every type
            // other than TYPE_WECHAT goes to QQ; the cipher button asks the presenter for a code,
            // and the answer comes back through onCipherReceived.
            if (v.getId() == R.id.dialog_copy_text_open) {
                cipherDialog.dismiss();
                if (type == CipherBottomDialog.TYPE_WECHAT) {
                    MainPageStateChecker.openWeChat(AddFriendMainActivity.this);
                } else {
                    MainPageStateChecker.openQQ(AddFriendMainActivity.this);
                }
            } else if (v.getId() == R.id.dialog_cipher_text_cipher) {
                presenter.requestCipher(type, "FRIEND_GROUP");
            }
        }
    };

    @Override
    public void refreshList() {
        adapter.setItems(friends);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCipherReceived(String cipher, String text) {
        // A reply that arrives before any dialog was created is dropped, and so is an empty
        // cipher.
        if (cipherDialog == null) {
            return;
        }
        if (!TextUtils.isEmpty(cipher)) {
            try {
                // Both strings are URL-decoded, so "a%20b+c" becomes "a b c"; the decoded cipher
                // goes to the clipboard while the still-encoded one is reported. Every Java
                // platform must support UTF-8, so the catch is not expected to run.
                String pwd = URLDecoder.decode(cipher, "UTF-8");
                String result = URLDecoder.decode(text, "UTF-8");
                ClipboardUtil.copy(this, pwd);
                EventReporter.put(this, "BOOM_CIPHER", cipher);
                cipherDialog.showCopyView(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is only assigned in initData.
        if(presenter != null) {
            presenter.destroy();
        }
    }
}

/*
 * Hosts the conversation list screen: a title bar with a contacts icon and a child
 * conversation-list fragment from Rong IM. When the view is created while Rong is not connected,
 * it initializes the kit, registers an IMReceiveListener and connects with the token saved in
 * default SharedPreferences under the current user's uid. A successful connect refreshes the child
 * list. initData builds the Rong conversation-list URI and adds the child fragment once, and
 * refreshList lets callers reload it later.
 */
package com.wellara.assassin.im.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ClickUtil;
import com.wellara.assassin.R;
import com.wellara.assassin.im.manager.IMReceiveListener;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.profile.activity.MyActivity;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomUserCenterClick;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.utils.AppContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class BOOMConversationListFragment extends BaseFragment {

    /**
     * Counts reconnects after onTokenIncorrect. It is reset to 0 before each fresh connect, so
     * each view creation gets its own retry budget.
     */
    private int retryCount = 0;
    private CListFragment listFragment;
    private FragmentManager childFragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs only when Rong reports anything other than CONNECTED, so recreating the view
        // while connected neither initializes nor connects again.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            retryCount = 0;
            RongIM.init(getContext());
            RongIMClient.setOnReceiveMessageListener(new IMReceiveListener());
            connectRongIM();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected void initViews(View view) {
        Space statusSpace =  view.findViewById(R.id.cl_status_bar_space);
        final ImageView contactsIcon = view.findViewById(R.id.cl_contacts_iv);
        int statusBarHeight = StatusBarUtil2.getStatusBarHeight(getContext());
        // The cast requires the status-bar Space to sit in a LinearLayout. Its height is set to
        // the status bar height so the content starts below the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusSpace.getLayoutParams();
        layoutParams.height = statusBarHeight;
        statusSpace.setLayoutParams(layoutParams);
        contactsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the icon that ClickUtil.isFastClick flags within 1000 ms are ignored;
                // otherwise a tracking event is sent before MyActivity opens.
                if (ClickUtil.isFastClick(1000L, contactsIcon)) {
                    return;
                }
                Trackers.sendTrackData(new TrackBoomUserCenterClick());
                Intent intent = new Intent(getContext(), MyActivity.class);
                startActivity(intent);
            }
        });
        TextView title = view.findViewById(R.id.cl_title);
        // Loads the title font from the app's assets through TypefaceCache.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(getResources().getAssets(), "fangzheng_cuyuan.ttf");
        title.setTypeface(typeface);
    }

    protected void initData() {
        // The child fragment and its URI are made once per fragment instance, and later initData
        // calls reuse them.
        if (listFragment == null) {
            listFragment = new CListFragment();
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//系统
                    .build();
            listFragment.setUri(uri);
        }
        // The add is committed once. After that both fields are set, so later initData calls do
        // not add listFragment a second time.
        if (childFragmentManager == null || fragmentTransaction == null) {
            childFragmentManager = getChildFragmentManager();
            fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.c_list_layout, listFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Does nothing until initData has created the child fragment.
     */
    public void refreshList() {
        if (listFragment != null) {
            listFragment.refreshConversations();
        }
    }

    protected int getLayoutId() {
        return R.layout.fr_conversationlist;
    }

    /**
     * Without a signed-in user there is no uid to look up a token, so no connect is attempted.
     */
    private void connectRongIM() {
        UserModel userModel = UserManager.getInstance().getCurrentUser();
        if (userModel == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext());
        // The token is stored under the uid written as a string key. A missing entry yields null,
        // which is passed to connect as it is.
        String token = sp.getString(String.valueOf(userModel.uid), null);
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // Allows up to three retries, so there are at most four connect attempts per view
                // creation; after that onTokenIncorrect does nothing.
                if (retryCount < 3) {
                    retryCount ++;
                    connectRongIM();
                }
            }

            @Override
            public void onSuccess(Object o) {
                // The success value is cast to String but is used only to trigger the list
                // refresh.
                refreshListAfterConnect((String) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            public void refreshListAfterConnect(String o) {
                if (listFragment != null) {
                    listFragment.refreshConversations();
                }
            }

        });
    }

}

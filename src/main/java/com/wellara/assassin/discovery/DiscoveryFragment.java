package com.wellara.assassin.discovery;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ralmevia.common.network.Network;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.AddFriendEvent;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.chatroom.ChatRoomActivity;
import com.wellara.assassin.discovery.helper.DiscoveryMessageManager;
import com.wellara.assassin.discovery.util.DiscoveryUtil;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.profile.event.ProfileRefreshEvent;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.assassin.videorecord.BoomSendEvent;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.base.ui.refresh.InkePullToRefresh;
import com.quavatro.ingkee.base.utils.AppContext;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import io.rong.eventbus.EventBus;
import io.rong.imkit.BOOMConstant;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Feed screen of a two-column grid. The presenter fills messageList in place and onDataLoaded
 * hands that same list to the adapter, so the list must not be replaced.
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener, DiscoveryContract.DiscoveryView {

    private DiscoveryContract.DiscoveryEvent presenter = null;

    private RecyclerView dataRecyclerView = null;
    private DiscoveryAdapter discoveryAdapter = null;

    private List<ListItem> messageList = new ArrayList<>();

    private InkePullToRefresh inkePullToRefresh;

    // 动态title
    private TextView titleTv = null;
    private TextView timeTv = null;
    private TextView friendRequestTv = null;

    public interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    private UnreadCountListener unreadCountListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.layout_discovery;
    }

    protected void initViews(View view) {
        Space placeView = (Space) view.findViewById(R.id.place_view);
        // From API 23 the placeholder is stretched to the status bar height so the header starts
        // below it; on older versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            placeView.setLayoutParams(layoutParams);
        }

        // 动态标题
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        SpannableString ss = new SpannableString(getString(R.string.welcome_qiqiu));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Bolds characters 0 to 8 of the welcome string, so that string must be at least 8
        // characters long or setSpan throws.
        ss.setSpan(styleSpan, 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        titleTv.setText(ss);
        // requireNonNull throws if the fragment is not attached when initViews runs.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");

        timeTv = (TextView) view.findViewById(R.id.tv_time);
        timeTv.setText(DiscoveryUtil.getDate() + " " + DiscoveryUtil.getTime());
        timeTv.setTypeface(typeface);

        // 可以下拉刷新的recyclerview
        initRecyclerView(view);

        ((ImageView) view.findViewById(R.id.iv_add)).setOnClickListener(this);

        friendRequestTv = (TextView) view.findViewById(R.id.tv_new);
    }

    private void initRecyclerView(View view) {

        dataRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        inkePullToRefresh = (InkePullToRefresh) view.findViewById(R.id.pulltorefresh);

        inkePullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 开始刷新
                // 加载动态
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already at its top, so pulling
                // down mid-list scrolls instead.
                return !canScrollVertically(-1) && super.checkCanDoRefresh(frame, content, header);
            }
        });


        inkePullToRefresh.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                titleTv.setVisibility(View.VISIBLE);
                timeTv.setVisibility(View.VISIBLE);
                if (unreadCountListener != null) {
                    unreadCountListener.onUnreadCountChanged(4);
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // 处理title位置
                titleTv.setVisibility(View.GONE);
                timeTv.setVisibility(View.GONE);
                if (unreadCountListener != null) {
                    unreadCountListener.onUnreadCountChanged(0);
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });

        dataRecyclerView.setHasFixedSize(true);

        // Two spans per row. DiscoverySpanSizeLookup gives type-3 items one span each and every
        // other item the full row.
        SafeGridLayoutManager gridLayoutManager = new SafeGridLayoutManager(getContext(), 2);

        DiscoverySpanSizeLookup discoverySpanSizeLookup = new DiscoverySpanSizeLookup();
        gridLayoutManager.setSpanSizeLookup(discoverySpanSizeLookup);

        dataRecyclerView.setLayoutManager(gridLayoutManager);
        dataRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        dataRecyclerView.addItemDecoration(new DiscoveryDecoration(getActivity()));

        discoveryAdapter = new DiscoveryAdapter(getActivity());
        dataRecyclerView.setAdapter(discoveryAdapter);

    }

    @Override
    public void setPresenter(DiscoveryContract.DiscoveryEvent presenter) {
        //do nothing
    }

    protected void initData() {
        EventBus.getDefault().register(this);

        // The presenter must exist before initListeners and start run, and before onResume calls
        // refreshData, which dereferences it without a null check.
        presenter = new DiscoveryPresenterImpl(this, messageList);
        initListeners();

        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads feeds, the unread count and friend requests on every resume, not only on the
        // first load.
        refreshData();
    }

    private void refreshData() {
        presenter.loadFeeds();
        presenter.loadUnreadCount();
        presenter.loadFriendRequests();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDataLoaded() {
        hideLoading();
        inkePullToRefresh.completeRefresh();
        // The adapter gets the same list the presenter filled, then a full notify, so any change
        // in item count is handled.
        discoveryAdapter.setItems(messageList);
        discoveryAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUnreadCount(int unReadCount) {
        if (0 == unReadCount) {
            friendRequestTv.setVisibility(View.GONE);
        } else {
            // Capped at 99 so the badge shows at most two digits. For example, 150 shows as "99".
            // Zero hides the badge.
            if (unReadCount > 99) {
                unReadCount = 99;
            }
            friendRequestTv.setVisibility(View.VISIBLE);
            friendRequestTv.setText(String.valueOf(unReadCount));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.release();
        }
        // Matches the register call in initData, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        unreadCountListener = null;
    }

    public boolean canScrollVertically(int direction) {
        final int offset = dataRecyclerView.computeVerticalScrollOffset();
        // range is the scrollable distance. It is 0 when the content fits on screen, and then
        // neither direction can scroll.
        final int range = dataRecyclerView.computeVerticalScrollRange() - dataRecyclerView.computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // The minus 1 treats the last pixel as the end. With range 500, an offset of 499
            // already counts as the bottom.
            return offset < range - 1;
        }
    }

    public void setTitleVisibility(int visibility) {
        if (null != titleTv && null != timeTv) {
            titleTv.setVisibility(visibility);
            timeTv.setVisibility(visibility);
        }
    }

    public void setUnreadCountListener(UnreadCountListener listener) {
        unreadCountListener = listener;
    }

    /**
     * Handles types 3, 1 and 4. Type 3 deletes the sent messages for the video, type 1 sends the
     * video to each target, and type 4 shows a failure toast. Other types are ignored.
     */
    public void onEventMainThread(final BoomSendEvent boomEvent) {
        Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
        switch (boomEvent.type) {
            case 3:
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        // This reads targets.size() before the null check below, so a null targets
                        // list throws here.
                        int[] ids = new int[boomEvent.targets.size()];

                        org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileRefreshEvent(1));
                        if (null != boomEvent.targets && boomEvent.targets.size() > 0) {
                            for (int i = 0; i < boomEvent.targets.size(); i++) {
                                // Looks up the IDs that saveMessageId stored when the type-1 send
                                // succeeded, keyed by video URL and target.
                                ids[i] = DiscoveryMessageManager.getInstance().findMessageId(boomEvent.videoUrl, boomEvent.targets.get(i));
                            }
                        }

                        RongIM.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });

                        presenter.loadFeeds();
                    }
                });
                break;
            case 1:
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        // With no network the whole send is skipped and nothing is queued for
                        // later.
                        if (!Network.isNetworkAvailable(getContext())) {
                            return;
                        }

                        if (null != boomEvent.targets && boomEvent.targets.size() > 0) {
                            for (final String target : boomEvent.targets) {
                                IMManager.getInstance().sendMediaMessageWithCallback(
                                        Conversation.ConversationType.PRIVATE,
                                        target,
                                        Uri.parse(boomEvent.videoUrl),
                                        boomEvent.burn ? BOOMConstant.MsgType.ASIM_MESSAGE_BOOM_BURNING : BOOMConstant.MsgType.ASIM_MESSAGE_BOOM,
                                        new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                                            @Override
                                            public void onSuccess(io.rong.imlib.model.Message message) {
                                                if (message instanceof io.rong.imlib.model.Message) {
                                                    int messageId = ((io.rong.imlib.model.Message) message).getMessageId();
                                                    // Stores the message ID per video and target so a
                                                    // later type-3 event can delete this exact message.
                                                    DiscoveryMessageManager.getInstance().saveMessageId(boomEvent.videoUrl, target, messageId);
                                                }
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        }
                                );
                            }
                        }

                    }
                });
                break;
            case 4:
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        ToastUtils.showToast(getString(R.string.send_fail_warning));
                    }
                });
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(AddFriendEvent addFriendEvent) {
        if (null != presenter) {
            presenter.loadFriendRequests();
        }
    }

    // 两列显示的条目从第一个开始左右交替设置间距
    private class DiscoveryDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 0;
        /**
         * Index of the first type-3 item. Left and right alternate from there, so items before it
         * do not shift the pattern.
         */
        private int firstPosition = -1;

        DiscoveryDecoration(Context context) {
            spacing = DensityUtils.dpToPx(context, 16.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Items past the end of the adapter list get no offsets.
            int position = parent.getChildPosition(view);
            List list = discoveryAdapter.getItems();
            if (null == list || list.size() <= position) {
                return;
            }

            ListItem listItem = (ListItem) list.get(position);

            if (3 == listItem.getType()) {
                if (-1 == firstPosition) {
                    firstPosition = position;
                }

                // 因为左右上都是16，所以i直接用一半来计算
                outRect.top = spacing;
                // Even offsets from firstPosition are left-column items: full spacing on the outer
                // left edge, half on the inner right edge. Odd offsets are mirrored, so each gap
                // between columns totals 16dp, the same as the outer edges.
                if ((position - firstPosition) % 2 == 0) {
                    outRect.right = spacing / 2;
                    outRect.left = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            }
        }
    }

    class DiscoverySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            List list = discoveryAdapter.getItems();
            // Positions past the end of the list fall back to a full row.
            if (null == list || list.size() <= position) {
                return 2;
            }

            if (((ListItem) list.get(position)).getType() == 3) {
                return 1;
            }

            return 2;
        }
    }
}

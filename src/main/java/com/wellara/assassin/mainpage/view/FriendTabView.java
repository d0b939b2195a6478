/*
 * Friends tab view that shows either three friend avatars or an add icon, each mode with its own
 * red dot. initView first tries the list cached in FriendManager. With more than two friends it
 * shows them at once; otherwise it requests the list from IMManager and picks a mode on the main
 * thread. redPointVisible is read by showFriends and showEmpty, so a flag set before the list
 * arrives still applies. The view is transparent while selected and fades in as the pager moves.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.im.model.FriendListModel;
import com.quavatro.ingkee.base.utils.collection.ListUtils;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FriendTabView extends BaseTabView {

    private RelativeLayout friendsLayout;

    private SimpleDraweeView firstAvatar;

    private SimpleDraweeView secondAvatar;

    private SimpleDraweeView thirdAvatar;

    private ImageView addIcon;

    private ImageView emptyRedPoint;

    private ImageView haveFriendRedPoint;

    // 是否显示红点
    private boolean redPointVisible;

    public FriendTabView(Context context) {
        super(context);
    }

    public FriendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        friendsLayout = (RelativeLayout) findViewById(R.id.rl_friends);
        firstAvatar = (SimpleDraweeView) findViewById(R.id.iv_first);
        secondAvatar = (SimpleDraweeView) findViewById(R.id.iv_second);
        thirdAvatar = (SimpleDraweeView) findViewById(R.id.iv_third);
        addIcon = (ImageView) findViewById(R.id.iv_add);
        emptyRedPoint = (ImageView) findViewById(R.id.iv_add_friend_empty_red_point);
        haveFriendRedPoint = (ImageView) findViewById(R.id.iv_add_have_friend_red_point);

        // The cache is used only with more than two friends, because showFriends reads entries 0
        // to 2; one or two cached friends lead to a fresh request.
        List<FriendItem> friendList = FriendManager.getInstance().getFriendList();
        if (!ListUtils.isEmpty(friendList) && friendList.size() > 2) {
            showFriends(friendList);
        } else {

            // Results arrive on the main thread because the handlers change views. onError and
            // onCompleted do nothing, so a failed request leaves the view as inflated.
            IMManager.getInstance().getFriendList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    // Unchecked cast: the raw Subscriber receives Object, which is treated as
                    // HttpResponse<FriendListModel>.
                    handleFriendList((HttpResponse<FriendListModel>) o);
                }

                public void handleFriendList(HttpResponse<FriendListModel> response) {
                    // A null response, a failure, null data or an empty list all lead to the empty
                    // state.
                    if (response != null && response.isSuccess() && response.getData() != null && !ListUtils.isEmpty(response.getData().friendList)) {
                        List<FriendListModel.FriendTempModel> mFriendList = response.getData().friendList;
                        int list_size = mFriendList.size();
                        List<FriendItem> originFriendList = new ArrayList<>();
                        for (int i = 0; i < list_size; i++) {
                            // Each entry becomes a FriendItem built from its user_info and
                            // carrying its remark name.
                            FriendItem friendItem = new FriendItem(mFriendList.get(i).user_info);
                            friendItem.setRemarkName(mFriendList.get(i).remark_name);
                            originFriendList.add(friendItem);
                        }

                        // Uses the same more-than-two rule as the cached path.
                        if (!ListUtils.isEmpty(originFriendList) && originFriendList.size() > 2) {
                            showFriends(originFriendList);
                        } else {
                            showEmpty();
                        }

                    } else {
                        showEmpty();
                    }
                }
            });

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tab_friends;
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, boolean isSelected) {
        // Alpha follows the offset: position 0 at offset 0.3 gives 0.3, position 1 at offset 0.3
        // gives 0.7, and any other position gives 0.
        if (isSelected) {
            setAlpha(0);
        } else {
            if (position == 0) {
                setAlpha(1.0f * positionOffset);
            } else if (position == 1) {
                setAlpha(1.0f * (1 - positionOffset));
            } else {
                setAlpha(0);
            }
        }

    }

    /**
     * Reads the first three entries, so callers must pass at least three. In this mode only the
     * have-friend dot can show, following redPointVisible.
     */
    private void showFriends(List<FriendItem> friendsList) {
        friendsLayout.setVisibility(View.VISIBLE);
        addIcon.setVisibility(View.GONE);
        ImageLoader.load(friendsList.get(0).user.portrait, firstAvatar, R.drawable.default_avatar);
        ImageLoader.load(friendsList.get(1).user.portrait, secondAvatar, R.drawable.default_avatar);
        ImageLoader.load(friendsList.get(2).user.portrait, thirdAvatar, R.drawable.default_avatar);
        setBackgroundResource(R.drawable.tab_friends_bg);
        emptyRedPoint.setVisibility(View.GONE);
        if (redPointVisible) {
            haveFriendRedPoint.setVisibility(View.VISIBLE);
        } else {
            haveFriendRedPoint.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the background set by showFriends and leaves only the empty-mode dot able to show,
     * following redPointVisible.
     */
    private void showEmpty() {
        friendsLayout.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
        setBackground(null);
        haveFriendRedPoint.setVisibility(View.GONE);
        if (redPointVisible) {
            emptyRedPoint.setVisibility(View.VISIBLE);
        } else {
            emptyRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag for later show calls, then updates the dot of the mode read from the add
     * icon and friends layout visibility. If neither mode matches, only the flag changes.
     */
    public void setRedPoint(boolean isShow) {
        redPointVisible = isShow;
        if (addIcon.getVisibility() == View.VISIBLE && friendsLayout.getVisibility() == View.GONE) {

            haveFriendRedPoint.setVisibility(View.GONE);
            if (isShow) {
                emptyRedPoint.setVisibility(View.VISIBLE);
            } else {
                emptyRedPoint.setVisibility(View.GONE);
            }

        } else if (friendsLayout.getVisibility() == View.VISIBLE && addIcon.getVisibility() == View.GONE) {

            emptyRedPoint.setVisibility(View.GONE);
            if (isShow) {
                haveFriendRedPoint.setVisibility(View.VISIBLE);
            } else {
                haveFriendRedPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies a View visibility constant to the current mode's dot without touching
     * redPointVisible, so the next showFriends or showEmpty sets the dot from the stored flag.
     */
    public void setRedPointVisible(int visible) {
        if (addIcon.getVisibility() == View.VISIBLE && friendsLayout.getVisibility() == View.GONE) {

            haveFriendRedPoint.setVisibility(View.GONE);
            emptyRedPoint.setVisibility(visible);

        } else if (friendsLayout.getVisibility() == View.VISIBLE && addIcon.getVisibility() == View.GONE) {

            emptyRedPoint.setVisibility(View.GONE);
            haveFriendRedPoint.setVisibility(visible);
        }
    }
}

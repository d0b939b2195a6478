/*
 * Binds one friend-application row in a recycler list: the avatar opens the profile, the nick,
 * mutual-friend count and note come from the model, and a status view's text, style and click
 * action follow applyModel.status (0, 1, 2 or 3). Tapping the status view in state 0 or 2 calls
 * AddFriendApi, handles the reply on the main thread, and on success restyles the view and writes
 * the next status (1 or 3) back into the model, so a later rebind of the same model shows the new
 * state. A successful accept also syncs the friend list, sends a chat message and posts events on
 * two separate event buses. The addButton's visibility depends on isSearch, hasHeader and the
 * adapter position, so setHeaderCount must be called before bindData for the header offset to
 * count.
 */
package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.util.ClickUtil;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.model.FriendApplyListModel;
import com.wellara.assassin.add_friend.model.api.AddFriendApi;
import com.wellara.assassin.add_friend.new_add_friend.event.FriendListChangeEvent;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.manager.IMManager;
import com.ralmevia.queen.profile.activity.ProfileActivity;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;

import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Row holder whose view references are looked up once in the constructor and reused by every
 * bindData call, so each bind must overwrite whatever the previous model left on the recycled
 * views.
 */
public class AddFriendNewFriendHolder extends BaseRecycleViewHolder<FriendApplyListModel.FriendApplyModel> {

    private SimpleDraweeView avatar;
    private TextView status;
    private TextView nick;
    private TextView friendCount;
    private TextView applyMsg;
    private TextView addButton;
    /**
     * Set once at construction and never changed; selects which position rule bindData uses for
     * addButton.
     */
    private boolean isSearch;
    /**
     * Only meaningful when isSearch is true; false until setHeaderCount is called with a positive
     * count.
     */
    private boolean hasHeader;

    /**
     * Finds all child views and applies fonts once, since the holder is reused across many
     * bindings.
     */
    public AddFriendNewFriendHolder(View itemView, boolean isSearch) {
        super(itemView);
        this.isSearch = isSearch;
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
        status = (TextView) itemView.findViewById(R.id.tv_status);
        nick = (TextView) itemView.findViewById(R.id.tv_name);
        friendCount = (TextView) itemView.findViewById(R.id.tv_friendnum);
        applyMsg = (TextView) itemView.findViewById(R.id.tv_note);

        addButton = (TextView) itemView.findViewById(R.id.tv_add_friend_new_friend);

        nick.setTypeface(TypefaceCache.getInstance().loadDefaultTypeface(getContext().getAssets()));
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");
        nick.setTypeface(typeface);
        friendCount.setTypeface(typeface);
        applyMsg.setTypeface(typeface);
        status.setTypeface(typeface);

        // Fake bold makes the paint draw a bold stroke over the regular font file, so these two
        // views look bold without a bold typeface asset.
        status.getPaint().setFakeBoldText(true);
        nick.getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(final FriendApplyListModel.FriendApplyModel applyModel, int position) {
        if (applyModel == null) {
            return;
        }

        // The listener is replaced on every bind so that it captures the model currently bound to
        // this row rather than an earlier one.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyModel.user_info == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("profile_uid", applyModel.user_info.uid);
                getContext().startActivity(intent);
            }
        });

        // Only one position ever shows addButton: in search mode it is position 2 when a header
        // exists and position 1 otherwise; outside search mode it is always position 2, whatever
        // hasHeader holds.
        if (isSearch) {
            if (hasHeader) {
                if (position == 2) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
            } else {
                if (position == 1) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (position == 2) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        }

        // With no user_info the avatar and nick keep the values of the previous binding, and the
        // avatar click handler does nothing.
        if (applyModel.user_info != null) {
            // The portrait is requested resized to 50 by 50, with icon_add_qq shown as the
            // placeholder while it loads.
            ImageLoader.loadResizedImage(applyModel.user_info.portrait, avatar, R.drawable.icon_add_qq, 50, 50);
            nick.setText(applyModel.user_info.nick);
        }

        // For example, a count of 3 shows "3个共同好友"; zero or a negative count hides the view
        // entirely.
        if (applyModel.both_friend_count > 0) {
            friendCount.setVisibility(View.VISIBLE);
            friendCount.setText(applyModel.both_friend_count + "个共同好友");
        } else {
            friendCount.setVisibility(View.GONE);
        }

        // An empty message clears the text left by a previous binding of this recycled row.
        if (!TextUtils.isEmpty(applyModel.apply_msg)) {
            applyMsg.setText(applyModel.apply_msg);
        } else {
            applyMsg.setText("");
        }

        // Each branch resets text, size, background, colour and listener together, because a
        // recycled row can arrive here from any other state; any status value other than 0 to 3
        // leaves the status view exactly as the previous binding set it.
        if (applyModel.status == 0) {

            status.setText(AppContext.getString(R.string.add_friend_status_add));
            status.setTextSize(16);
            status.setBackgroundResource(R.drawable.btn_add_friend_bg);
            status.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));

            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View View) {

                    // ClickUtil.isFastClick drops a tap that follows too quickly after an earlier
                    // one, so a double tap does not send two requests.
                    if (ClickUtil.isFastClick(View)) {
                        return;
                    }

                    if (applyModel.user_info != null) {
                        AddFriendApi.applyFriend(applyModel.user_info.uid, "", 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<HttpResponse>() {
                                    @Override
                                    public void call(HttpResponse httpResponse) {
                                        // The raw HttpResponse is handed to the typed onResponse,
                                        // an unchecked conversion that the compiler allows.
                                        onResponse(httpResponse);
                                    }

                                    public void onResponse(HttpResponse<BaseModel> response) {
                                        if (response != null) {
                                            if (response.isSuccess()) {
                                                status.setText(AppContext.getString(R.string.add_friend_status_alreadysend));
                                                status.setBackground(null);
                                                status.setTextSize(12);
                                                status.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
                                                status.setOnClickListener(null);
                                                // Writing status 1 back into the model makes a later
                                                // rebind of this row take the status == 1 branch
                                                // instead of offering the request again.
                                                applyModel.status = 1;
                                            } else {
                                                ToastUtils.show(response.getErrorMessage());
                                            }
                                        } else {
                                            // A null response gets the generic network error
                                            // toast, while a non-null failure shows the server's
                                            // own error message.
                                            ToastUtils.show(AppContext.getString(R.string.global_default_network_error));
                                        }
                                    }
                                });
                    }
                }
            });

        } else if (applyModel.status == 1) {
            status.setText(AppContext.getString(R.string.add_friend_status_alreadysend));
            status.setBackground(null);
            status.setTextSize(12);
            status.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
            status.setOnClickListener(null);
        } else if (applyModel.status == 2) {
            status.setText(AppContext.getString(R.string.add_friend_status_pass));
            status.setBackgroundResource(R.drawable.btn_add_friend_bg);
            status.setTextSize(16);
            status.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View View) {

                    if (ClickUtil.isFastClick(View)) {
                        return;
                    }

                    if (applyModel.user_info != null) {
                        AddFriendApi.acceptFriend(applyModel.user_info.uid, 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<HttpResponse>() {
                                    @Override
                                    public void call(HttpResponse httpResponse) {
                                        onResponse(httpResponse);
                                    }

                                    public void onResponse(HttpResponse<BaseModel> response) {
                                        if (response != null) {
                                            if (response.isSuccess()) {

                                                // The sync runs asynchronously; the status view is
                                                // restyled right after this call returns, without
                                                // waiting for the sync to succeed, and a sync error
                                                // is ignored.
                                                FriendManager.getInstance().syncFriendList(new ChatCallbacks.IMCallback<Boolean>() {
                                                    @Override
                                                    public void onSuccess(Boolean aBoolean) {
                                                        // The timestamp is the current time in seconds; 1440
                                                        // * 60 equals 86400, the number of seconds in one
                                                        // day, and is passed as the final argument.
                                                        IMManager.getInstance().sendTextMessageWithExpiry(
                                                                Conversation.ConversationType.PRIVATE,
                                                                String.valueOf(applyModel.user_info.uid),
                                                                AppContext.getString(R.string.add_friend_allow_tips),
                                                                System.currentTimeMillis() / 1000, 1440 * 60);
                                                        // This goes to the io.rong event bus, while the
                                                        // FriendListChangeEvent below goes to the greenrobot
                                                        // bus, so subscribers on either bus are notified.
                                                        EventBus.getDefault().post(new Event.FriendRelationChangeEvent(101, ""));
                                                    }

                                                    @Override
                                                    public void onError(String s) {
                                                    }
                                                });
                                                status.setText(AppContext.getString(R.string.add_friend_status_alreadyadd));
                                                status.setTextSize(12);
                                                status.setBackground(null);
                                                status.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
                                                status.setOnClickListener(null);
                                                // Status 3 in the model makes later rebinds take the
                                                // status == 3 branch.
                                                applyModel.status = 3;
                                                org.greenrobot.eventbus.EventBus.getDefault().post(new FriendListChangeEvent());
                                            } else {
                                                ToastUtils.show(response.getErrorMessage());
                                            }
                                        } else {
                                            ToastUtils.show(AppContext.getString(R.string.global_default_network_error));
                                        }
                                    }
                                });
                    }
                }
            });
        } else if (applyModel.status == 3) {
            status.setText(AppContext.getString(R.string.add_friend_status_alreadyadd));
            status.setBackground(null);
            status.setTextSize(12);
            status.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
            status.setOnClickListener(null);
        }
    }

    /**
     * Any positive count sets hasHeader; zero or a negative count clears it.
     */
    public void setHeaderCount(int headerCount) {
        if (headerCount > 0) {
            hasHeader = true;
        } else {
            hasHeader = false;
        }
    }

}

/*
 * Shows one friend-apply entry: avatar, nickname, mutual-friend count, the application message and
 * a status button. status picks the button: 0 offers add and sends a friend application, 1 shows
 * sent, 2 offers accept and accepts the application, 3 shows added; 1 and 3 have no click action.
 * Network replies are observed on the main thread, and on success the button switches to its next
 * look and model.status moves from 0 to 1 or from 2 to 3, so a later rebind of the same model
 * keeps that state. Accepting also syncs the friend list, then messages the new friend and posts a
 * relation-change event.
 */
package com.wellara.assassin.add_friend.adapter;

import android.content.res.AssetManager;
import android.graphics.Typeface;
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
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.manager.IMManager;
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

public class AddFriendItemHolder extends BaseRecycleViewHolder<FriendApplyListModel.FriendApplyModel> {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView friendCountView;
    private TextView noteView;
    private TextView statusView;

    AddFriendItemHolder(View itemView) {
        super(itemView);

        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
        statusView = (TextView) itemView.findViewById(R.id.tv_status);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        friendCountView = (TextView) itemView.findViewById(R.id.tv_friendnum);
        noteView = (TextView) itemView.findViewById(R.id.tv_note);

        // requireNonNull throws during construction if the holder has no context; all four labels
        // share one cached typeface loaded from the app assets.
        AssetManager assets = Objects.requireNonNull(getContext()).getAssets();
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(assets, "PingFang-SC-Regular.ttf");
        nameView.setTypeface(typeface);
        friendCountView.setTypeface(typeface);
        noteView.setTypeface(typeface);
        statusView.setTypeface(typeface);
        statusView.getPaint().setFakeBoldText(true);
        nameView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void bindData(final FriendApplyListModel.FriendApplyModel model, int position) {
        // A null model returns before any view is touched, so the views keep whatever an earlier
        // bind set.
        if (model == null) {
            return;
        }

        // Without user_info, avatar and name are not updated, and the button clicks below skip
        // their request.
        if (model.user_info != null) {
            ImageLoader.loadImage(model.user_info.portrait, avatarView, R.drawable.icon_add_qq);
            nameView.setText(model.user_info.nick);
        }

        // The line is shown only for a positive count, so 3 is passed into the format string,
        // while 0 or less hides it.
        if (model.both_friend_count > 0) {
            friendCountView.setVisibility(View.VISIBLE);
            friendCountView.setText(String.format(getContext().getResources().
                    getString(R.string.find_some_friends), model.both_friend_count));
        } else {
            friendCountView.setVisibility(View.GONE);
        }

        noteView.setText(model.apply_msg);

        // 可添加
        if (model.status == 0) {
            statusView.setText(AppContext.getString(R.string.add_friend_status_add));
            statusView.setBackgroundResource(R.drawable.btn_add_friend_bg);
            statusView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_333333));
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when ClickUtil reports a fast click.
                    if (ClickUtil.isFastClick(v)) {return;}
                    // 申请添加好友
                    if (model.user_info != null) {
                        // Only emitted responses are handled: a null response shows the generic
                        // network error, and a failed one shows its own error message.
                        AddFriendApi.applyFriend(model.user_info.uid, "", 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                                    @Override
                                    public void call(HttpResponse<BaseModel> httpResponse) {
                                        if (httpResponse != null) {
                                            if (httpResponse.isSuccess()) {
                                                statusView.setText(AppContext.getString(R.string.add_friend_status_alreadysend));
                                                statusView.setBackground(null);
                                                statusView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
                                                // Removing the listener keeps a second tap from
                                                // sending the application again, and setting status
                                                // to 1 makes a rebind show the sent look.
                                                statusView.setOnClickListener(null);
                                                model.status = 1;
                                            } else {
                                                ToastUtils.show(httpResponse.getErrorMessage());
                                            }
                                        } else {
                                            ToastUtils.show(AppContext.getString(R.string.global_default_network_error));
                                        }
                                    }
                                });
                    }
                }
            });
        }

        // 已发送
        else if (model.status == 1) {
            statusView.setText(AppContext.getString(R.string.add_friend_status_alreadysend));
            statusView.setBackground(null);
            statusView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
            // Clears any listener left over from an earlier bind of this recycled view.
            statusView.setOnClickListener(null);
        }

        // 待通过
        else if (model.status == 2) {
            statusView.setText(AppContext.getString(R.string.add_friend_status_pass));
            statusView.setBackgroundResource(R.drawable.btn_add_friend_bg);
            statusView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_333333));
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastClick(v)) {return;}
                    // 同意好友申请
                    if (model.user_info != null) {
                        AddFriendApi.acceptFriend(model.user_info.uid, 1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                                    @Override
                                    public void call(HttpResponse<BaseModel> httpResponse) {
                                        if (httpResponse != null) {
                                            if (httpResponse.isSuccess()) {
                                                // The sync is not awaited: the button switches to
                                                // added and status becomes 3 right away, while the
                                                // message and the event wait for the sync's
                                                // onSuccess.
                                                FriendManager.getInstance().syncFriendList(new ChatCallbacks.IMCallback<Boolean>() {
                                                    @Override
                                                    public void onSuccess(Boolean aBoolean) {
                                                        // Sent as a private conversation to the friend's
                                                        // uid, with the current time in seconds and 86400,
                                                        // which is one day in seconds.
                                                        IMManager.getInstance().sendTextMessageWithExpiry(
                                                                Conversation.ConversationType.PRIVATE,
                                                                String.valueOf(model.user_info.uid),
                                                                AppContext.getString(R.string.add_friend_allow_tips),
                                                                System.currentTimeMillis() / 1000, 86400);
                                                        // 该刷新好友列表了
                                                        EventBus.getDefault().post(
                                                                new Event.FriendRelationChangeEvent(101, ""));
                                                    }

                                                    @Override
                                                    public void onError(String s) {

                                                    }
                                                });
                                                statusView.setText(AppContext.getString(R.string.add_friend_status_alreadyadd));
                                                statusView.setBackground(null);
                                                statusView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
                                                statusView.setOnClickListener(null);
                                                model.status = 3;
                                            } else {
                                                ToastUtils.show(httpResponse.getErrorMessage());
                                            }
                                        } else {
                                            ToastUtils.show(AppContext.getString(R.string.global_default_network_error));
                                        }
                                    }
                                });
                    }
                }
            });
        }

        // 已添加
        else if (model.status == 3) {
            statusView.setText(AppContext.getString(R.string.add_friend_status_alreadyadd));
            statusView.setBackground(null);
            statusView.setTextColor(AppContext.getContext().getResources().getColor(R.color.color_B8BFC6));
            // Same inert look as status 1, but with the added text.
            statusView.setOnClickListener(null);
        }
    }
}

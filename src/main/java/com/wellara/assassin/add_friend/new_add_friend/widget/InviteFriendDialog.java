package com.wellara.assassin.add_friend.new_add_friend.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.ralmevia.common.user.UserManager;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.adapter.InviteFriendAdapter;
import com.wellara.assassin.im.manager.IMManager;
import com.wellara.assassin.im.model.FriendListModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Invites friends into a room: the friends are listed to pick from, and each picked friend gets
 * the room's card (its live id, title, owner portrait and colour) as an IM message.
 */
public class InviteFriendDialog {
    private final Context context;
    private Dialog dialog;
    private String liveId;
    private String title;
    private String portrait;
    private String color;
    private final List<ListItem> items = new ArrayList<>();
    private InviteFriendAdapter adapter;

    public InviteFriendDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called before showDialog(); until then the dialog is null and showDialog() does
     * nothing.
     */
    public InviteFriendDialog prepare() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friend, null);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.invite_friend_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Any click the adapter reports closes the dialog without sending invites.
        adapter = new InviteFriendAdapter(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        root.findViewById(R.id.invite_friend_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invites go out before the dismiss. The picked friends are read from items, which
                // stay filled after the dialog closes.
                sendInvites();
                dismiss();
            }
        });
        // The dialog is anchored to the bottom and spans the full width.
        dialog = new Dialog(context, R.style.Theme_Bottom_Dialog);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // When there is no window, the dialog keeps its default placement and width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * The card fields can be set before or after prepare() but must be set before Send. Unset
     * fields are left out of the card JSON, as Gson skips nulls by default.
     */
    public InviteFriendDialog liveId(String liveId) {
        this.liveId = liveId;
        return this;
    }

    public InviteFriendDialog title(String title) {
        this.title = title;
        return this;
    }

    public InviteFriendDialog portrait(String portrait) {
        this.portrait = portrait;
        return this;
    }

    public InviteFriendDialog color(String color) {
        this.color = color;
        return this;
    }

    public void showDialog() {
        if (dialog == null) {
            return;
        }
        // The dialog shows at once, and the friend rows appear when the list request returns.
        dialog.show();
        IMManager.getInstance().getFriendList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<FriendListModel>>() {
                    @Override
                    public void call(HttpResponse<FriendListModel> rsp) {
                        // Cleared inside the reply, so a second showDialog() replaces the rows
                        // instead of adding to them.
                        items.clear();
                        // Row type 1 always comes first; type 3 is the empty row and type 2 is one
                        // row per friend.
                        items.add(new ListItem(1, null));
                        List<FriendListModel.FriendTempModel> friends = rsp != null && rsp.isSuccess() && rsp.getData() != null
                                ? rsp.getData().friendList : null;
                        // A failed reply shows the empty row, just like an empty friend list.
                        if (friends == null || friends.isEmpty()) {
                            items.add(new ListItem(3, null));
                        } else {
                            for (FriendListModel.FriendTempModel friend : friends) {
                                items.add(new ListItem(2, friend));
                            }
                        }
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    // On error the rows stay as they were, which is empty on the first show.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void sendInvites() {
        // One card JSON is built once and sent to every picked friend.
        RoomCard card = new RoomCard(liveId, title, portrait, color);
        String cardJson = new Gson().toJson(card);
        // With no current user the sender nick is an empty string.
        String nick = UserManager.getInstance().getCurrentUser() == null ? "" : UserManager.getInstance().getCurrentUser().nick;
        for (ListItem item : items) {
            // Only type-2 rows hold a friend, so the type is checked before the cast.
            if (item.getType() == 2 && ((FriendListModel.FriendTempModel) item.getData()).isSelect) {
                FriendListModel.FriendTempModel friend = (FriendListModel.FriendTempModel) item.getData();
                // Each picked friend gets a private message, addressed by the uid as text.
                IMManager.getInstance().sendChatRoomInfo(Conversation.ConversationType.PRIVATE,
                        String.valueOf(friend.user_info.uid), cardJson, nick, liveId, color);
            }
        }
    }

    private void dismiss() {
        // Does nothing if the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The room card an invitation carries.
     */
    private static class RoomCard {
        /**
         * The field names become the JSON keys of the card, so renaming one changes the message.
         */
        final String liveid;
        final String title;
        final String portrait;
        final String color;

        RoomCard(String liveid, String title, String portrait, String color) {
            this.liveid = liveid;
            this.title = title;
            this.portrait = portrait;
            this.color = color;
        }
    }
}

/*
 * Shows a card for another user and turns its button taps into friend-relation requests. The class
 * acts as the presenter's view: it builds AddFriendPresenterImpl with itself and receives results
 * through the FriendContract.FriendView callbacks. Those callbacks update FriendManager and notify
 * an optional RelationCallback. build() must run first, because it inflates rootLayout and creates
 * the Dialog; after that come the setters or bindUser, then show. The remark and add-friend forms
 * are swapped into the same rootLayout. dismiss() clears and nulls rootLayout, so a dismissed
 * instance needs build() again before it can be shown.
 */
package com.wellara.assassin.im.weiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.base.util.ClipboardUtil;
import com.wellara.assassin.im.contract.FriendContract;
import com.wellara.assassin.im.presenter.AddFriendPresenterImpl;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.login.view.InkeEditText;
import com.wellara.assassin.map.activity.UserMapActivity;
import com.wellara.assassin.map.contract.MapContract;
import com.wellara.assassin.map.contract.model.FriendSearchModel;
import com.ralmevia.queen.profile.activity.ProfileActivity;
import com.wellara.assassin.profile.widget.boomview.ShareBoomIdDialog;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendRelationDialog implements FriendContract.FriendView {

    /**
     * Created only in build(), so setCancelable and setCanceledOnTouchOutside must be called after
     * build().
     */
    private Dialog dialog;
    private LinearLayout rootLayout;
    private SimpleDraweeView avatar;
    private TextView remarkText;
    private TextView uidText;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView sexBg;
    private ImageView reportView;
    private Button sendMsgButton;
    private View opTextCon;
    private View locationCon;
    private View noUserView;
    private View hasUserCon;
    private TextView noUserTitle;
    private TextView locationText;
    /**
     * Points to the field of whichever form was inflated last. It stays null until buildRemarkView
     * or buildAddFriendView runs, and dismiss checks for that.
     */
    private InkeEditText editText;
    private TextView completeView;
    private TextView sizeText;

    private Context context;
    private Typeface typeface;
    private UserModel user;
    private RelationCallback callback;
    /**
     * Set true by bindUser when FriendManager holds an entry for the user. It decides whether the
     * send button opens the chat or the add-friend form.
     */
    private boolean hasRemark;
    /**
     * Sent unchanged as the third argument of presenter.addFriend. setSource overrides the default
     * of 3.
     */
    private int source = 3;
    private FriendContract.Presenter presenter;

    /**
     * One listener serves every clickable view across the main card and both forms, and it
     * dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_wechat_layout:
                    dismiss();
                    presenter.shareInvite();
                    break;
                case R.id.dialog_add_friend_edit_con:
                    KeyboardUtils.showSoftInput2(context, editText);
                    break;
                case R.id.add_remark_layout:
                    buildRemarkView();
                    break;
                case R.id.dialog_remark_img_head:
                case R.id.dialog_relation_img_head:
                case R.id.dialog_add_friend_img_head:
                    // Tapping an avatar before a user is set does nothing.
                    if (context == null || user == null) {
                        break;
                    }
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("profile_uid", user.uid);
                    context.startActivity(intent);
                    if (editText != null) {
                        KeyboardUtils.hideSoftInputByToken(editText.getWindowToken(), context);
                    }
                    break;
                case R.id.dialog_add_friend_text_complete:
                    // The trimmed typed text is sent. If it is empty, the hint from
                    // buildAddFriendView is sent instead; for example, typing only spaces sends
                    // the hint text. The text is read before dismiss, because dismiss clears the
                    // layout that holds the field.
                    String hint = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(hint)) {
                        hint = editText.getHint().toString().trim();
                    }
                    dismiss();
                    if (user != null && user.uid > 0) {
                        presenter.addFriend(user.uid, hint, source);
                    }
                    break;
                case R.id.dialog_remark_text_complete:
                    // An empty field sends an empty string, so the remark is cleared rather than
                    // skipped.
                    String remark = editText.getText() == null ? "" : editText.getText().toString().trim();
                    dismiss();
                    presenter.updateRemark(user.uid, remark);
                    break;
                case R.id.dialog_friend_close:
                    dismiss();
                    break;
                case R.id.friend_location_layout:
                    presenter.requestLocation(user.uid);
                    dismiss();
                    break;
                // With no user the button reads friend_i_know and only closes the dialog. A user
                // who has a FriendManager entry opens the chat through the callback. Anyone else
                // switches the card to the add-friend form.
                case R.id.dialog_friend_relation_sendmsg:
                    if (user == null) {
                        dismiss();
                    } else if (hasRemark) {
                        dismiss();
                        if (callback != null) {
                            callback.onChatOpened();
                        }
                    } else {
                        buildAddFriendView();
                    }
                    break;
                case R.id.dialog_remark_text_cancel:
                case R.id.dialog_add_friend_text_cancel:
                    dismiss();
                    break;
                // The root layout fills the window, so tapping outside the card content closes the
                // dialog.
                case R.id.dialog_relation_layout_root:
                    dismiss();
                    break;
                // The card closes first, and the report menu then opens as a separate
                // BottomDialog.
                case R.id.report_friend_layout:
                    dismiss();
                    showReportMenu();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Updates the counter shown under the add-friend field; for example, typing "hello" shows
     * "5/20".
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            sizeText.setText(s.toString().length() + "/20");
        }
    };

    /**
     * Only the context and presenter are set here; no views exist until build().
     */
    public FriendRelationDialog(Context context) {
        this.context = context;
        this.presenter = new AddFriendPresenterImpl(this);
    }

    /**
     * Inflates the card, caches its views, applies the cached typeface, wires the shared click
     * listener and wraps everything in a new Dialog.
     */
    public FriendRelationDialog build() {
        typeface = TypefaceCache.getInstance().loadDefaultTypeface(context.getAssets());
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_friend_relation_new, null);
        locationCon = rootLayout.findViewById(R.id.dialog_friend_relation_location_con);
        opTextCon = rootLayout.findViewById(R.id.dialog_friend_op_text_con);
        noUserView = rootLayout.findViewById(R.id.dialog_relation_no_user);
        hasUserCon = rootLayout.findViewById(R.id.dialog_friend_hasuser_con);
        locationText = (TextView) rootLayout.findViewById(R.id.dialog_friend_relation_location_text);
        avatar = (SimpleDraweeView) rootLayout.findViewById(R.id.dialog_relation_img_head);
        remarkText = (TextView) rootLayout.findViewById(R.id.dialog_relation_text_remark);
        uidText = (TextView) rootLayout.findViewById(R.id.dialog_relation_text_uid);
        closeButton = (ImageView) rootLayout.findViewById(R.id.dialog_friend_close);
        sendMsgButton = (Button) rootLayout.findViewById(R.id.dialog_friend_relation_sendmsg);
        noUserTitle = (TextView) rootLayout.findViewById(R.id.dialog_relation_no_user_title);
        sexBg = (ImageView) rootLayout.findViewById(R.id.dialog_friend_relation_sex_bg);
        reportView = (ImageView) rootLayout.findViewById(R.id.report_friend_layout);

        remarkText.setTypeface(typeface);
        uidText.setTypeface(typeface);
        sendMsgButton.setTypeface(typeface);
        noUserTitle.setTypeface(typeface);

        rootLayout.findViewById(R.id.add_remark_layout).setOnClickListener(clickListener);
        rootLayout.findViewById(R.id.share_wechat_layout).setOnClickListener(clickListener);
        rootLayout.findViewById(R.id.friend_location_layout).setOnClickListener(clickListener);
        reportView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        sendMsgButton.setOnClickListener(clickListener);
        rootLayout.setOnClickListener(clickListener);
        avatar.setOnClickListener(clickListener);

        dialog = new Dialog(context, R.style.FriendRelationDialog);
        dialog.setContentView(rootLayout);

        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            // The window matches the parent in both directions, so this padding leaves an 18dp
            // margin on each side of the card.
            window.getDecorView().setPadding(DensityUtils.dp2px(context, 18), 0, DensityUtils.dp2px(context, 18), 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    /**
     * Uses views inflated by build(), so this setter and the others below that touch views require
     * build() first.
     */
    public FriendRelationDialog setReportVisible(boolean visible) {
        this.reportView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public FriendRelationDialog setOpTextVisible(boolean visible) {
        this.opTextCon.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Swaps the operation row for the location row; the two are shown one at a time.
     */
    public FriendRelationDialog showLocation(String location) {
        this.opTextCon.setVisibility(View.GONE);
        this.locationCon.setVisibility(View.VISIBLE);
        this.locationText.setText(location);
        return this;
    }

    public FriendRelationDialog setUser(UserModel user) {
        this.user = user;
        return this;
    }

    public FriendRelationDialog setSource(int source) {
        this.source = source;
        return this;
    }

    /**
     * A null user switches the card to the "no user" state and returns early. Otherwise the icon
     * is chosen by sex: a value of 2 gives the boy icon, and any other value gives the girl icon.
     */
    public FriendRelationDialog bindUser() {
        if (user == null) {
            noUserView.setVisibility(View.VISIBLE);
            hasUserCon.setVisibility(View.GONE);
            locationCon.setVisibility(View.GONE);
            opTextCon.setVisibility(View.GONE);
            sendMsgButton.setText(R.string.friend_i_know);
            sexBg.setImageResource(R.drawable.icon_map_friend_no);
            avatar.setVisibility(View.GONE);
            return this;
        } else {
            hasUserCon.setVisibility(View.VISIBLE);
            noUserView.setVisibility(View.GONE);
            sexBg.setImageResource(user.sex == 2 ? R.drawable.icon_map_friend_boy : R.drawable.icon_map_friend_girl);
        }
        // For a user FriendManager reports as a friend, the send button is hidden.
        if (FriendManager.getInstance().isFriend(String.valueOf(user.uid))) {
            sendMsgButton.setVisibility(View.GONE);
        }
        uidText.setText(context.getString(R.string.my_profile_id, user.uid));
        // Having a FriendManager entry marks hasRemark. The remark is shown when it is non-empty,
        // and the nick is shown otherwise. Without an entry, the button asks to add the user as a
        // friend.
        FriendItem remark = FriendManager.getInstance().getFriend(String.valueOf(user.uid));
        if (remark != null) {
            this.hasRemark = true;
            if (!TextUtils.isEmpty(remark.remark)) {
                this.remarkText.setText(remark.remark);
            } else {
                this.remarkText.setText(user.nick);
            }
        } else {
            remarkText.setText(user.nick);
            sendMsgButton.setText(R.string.browse_add_friend);
        }
        ImageLoader.display(user.portrait, avatar, R.mipmap.default_avatar, 63, 63);
        return this;
    }

    /**
     * Replaces the card content with the remark editor and needs a non-null user. It returns
     * silently when rootLayout is null, which happens before build() or after dismiss().
     */
    private void buildRemarkView() {
        if (rootLayout == null) {
            return;
        }
        rootLayout.removeAllViews();
        View remarkView = LayoutInflater.from(context).inflate(R.layout.dialog_friend_remark, null);
        completeView = (TextView) remarkView.findViewById(R.id.dialog_remark_text_complete);
        SimpleDraweeView imgView = (SimpleDraweeView) remarkView.findViewById(R.id.dialog_remark_img_head);
        imgView.setOnClickListener(clickListener);
        titleText = (TextView) remarkView.findViewById(R.id.dialog_remark_text_title);
        titleText.setTypeface(typeface);
        FriendItem friend = FriendManager.getInstance().getFriend(String.valueOf(user.uid));
        String remark = "";
        if (friend != null) {
            if (TextUtils.isEmpty(friend.remark)) {
                remark = user.nick;
            } else {
                remark = friend.remark;
            }
        } else {
            remark = user.nick;
        }
        editText = (InkeEditText) remarkView.findViewById(R.id.dialog_remark_edit_info);
        editText.requestFocus();
        editText.setText(remark);
        // Puts the caret after the prefilled text; for example, the remark "Tom" gives selection
        // 3.
        editText.setSelection(TextUtils.isEmpty(remark) ? 0 : remark.length());
        ImageLoader.display(user.portrait, imgView, R.mipmap.default_avatar, 150, 150);
        remarkView.findViewById(R.id.dialog_remark_text_cancel).setOnClickListener(clickListener);
        completeView.setOnClickListener(clickListener);
        rootLayout.addView(remarkView);
        KeyboardUtils.showSoftInput2(context, editText);
    }

    /**
     * Replaces the card content with the add-friend request form. The hint is a formatted string
     * that includes the current user's nick, and the complete handler sends it when the field is
     * left blank. Only this form has sizeText, so the text watcher is attached only here.
     */
    private void buildAddFriendView() {
        if (rootLayout == null) {
            return;
        }
        rootLayout.removeAllViews();
        View addFriendView = LayoutInflater.from(context).inflate(R.layout.dialog_friend_add_friend, null);
        completeView = (TextView) addFriendView.findViewById(R.id.dialog_add_friend_text_complete);
        sizeText = (TextView) addFriendView.findViewById(R.id.dialog_add_friend_edit_size);

        SimpleDraweeView imgView = (SimpleDraweeView) addFriendView.findViewById(R.id.dialog_add_friend_img_head);
        imgView.setOnClickListener(clickListener);
        titleText = (TextView) addFriendView.findViewById(R.id.dialog_add_friend_text_title);
        titleText.setText(user.nick);
        titleText.setTypeface(typeface);
        editText = (InkeEditText) addFriendView.findViewById(R.id.dialog_add_friend_edit_info);
        editText.addTextChangedListener(textWatcher);

        String hint = String.format(context.getResources().getString(R.string.friend_relation_dialog_add_edit), UserManager.getInstance().getCurrentUser().nick);
        editText.setHint(hint);
        ImageLoader.display(user.portrait, imgView, R.mipmap.default_avatar, 150, 150);

        addFriendView.findViewById(R.id.dialog_add_friend_text_cancel).setOnClickListener(clickListener);
        completeView.setOnClickListener(clickListener);
        addFriendView.findViewById(R.id.dialog_add_friend_edit_con).setOnClickListener(clickListener);
        rootLayout.addView(addFriendView);
    }

    /**
     * Sets the user and opens the remark editor directly; rootLayout must already exist from
     * build().
     */
    public FriendRelationDialog setUserForRemark(UserModel user) {
        this.user = user;
        buildRemarkView();
        return this;
    }

    public FriendRelationDialog setUserForAddFriend(UserModel user) {
        this.user = user;
        buildAddFriendView();
        return this;
    }

    public FriendRelationDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public FriendRelationDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The keyboard is hidden while editText is still attached, then the window closes and the
     * content is dropped. With rootLayout null afterwards, both form builders return early until
     * build() runs again.
     */
    public void dismiss() {
        if (this.editText != null) {
            KeyboardUtils.hideSoftInputFromView(editText, context);
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
    }

    public FriendRelationDialog setCallback(RelationCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The title resource id serves both as the row label and as the action key that the listener
     * switches on.
     */
    private void showReportMenu() {
        List<BottomDialog.DialogItem> listContents = new ArrayList<>();
        listContents.add(new BottomDialog.DialogItem(R.string.chat_room_report_blacklist));
        listContents.add(new BottomDialog.DialogItem(R.string.del_friend, R.color.color_FF0524));

        BottomDialog.ItemClickListener clickListener = new BottomDialog.ItemClickListener() {
            @Override
            public void onItemClick(BottomDialog.DialogItem item) {
                switch (item.title) {
                    case R.string.chat_room_report_blacklist:
                        showBlacklistConfirm();
                        break;
                    case R.string.del_friend:
                        showDeleteConfirm();
                        break;
                }
            }
        };
        new BottomDialog(context)
                .addItems(listContents, clickListener)
                .show();
    }

    /**
     * The grey size-12 header row is not clickable. Only the confirm row triggers deleteFriend for
     * the current user.
     */
    private void showDeleteConfirm() {
        List<BottomDialog.DialogItem> item = new ArrayList<>();
        item.add(new BottomDialog.DialogItem(R.string.delete_confirm_dialog_title, R.color.color_A3A3A3,0,12,false));
        item.add(new BottomDialog.DialogItem(R.string.confirm_2, R.color.color_FF0524));
        new BottomDialog(context)
                .addItems(item, new BottomDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(BottomDialog.DialogItem item) {
                        switch (item.title) {
                            case R.string.confirm_2:
                                presenter.deleteFriend(user.uid);
                                break;
                        }

                    }
                }).show();
    }

    /**
     * Same two-row pattern as the delete confirmation, but the confirm row calls addToBlacklist
     * instead.
     */
    private void showBlacklistConfirm() {
        List<BottomDialog.DialogItem> items = new ArrayList<>();
        items.add(new BottomDialog.DialogItem(R.string.go_to_black_list_title, R.color.color_A3A3A3, 0, 12, false));
        items.add(new BottomDialog.DialogItem(R.string.confirm_2, R.color.color_FF0524));
        BottomDialog dialog = new BottomDialog(context)
                .addItems(items, new BottomDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(BottomDialog.DialogItem item) {
                        switch (item.title) {
                            case R.string.confirm_2:
                                presenter.addToBlacklist(user.uid);
                                break;
                        }
                    }
                });

        dialog.show();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onMapEvent(MapContract.Event event) {

    }

    @Override
    public void onSearchDone() {

    }

    /**
     * The callback is notified before the uid is removed from FriendManager; onRelationCleared
     * below does the same.
     */
    @Override
    public void onRelationSynced(int uid) {
        if (callback != null) {
            callback.onRelationChanged(uid);
        }
        FriendManager.getInstance().remove(String.valueOf(uid));
    }

    /**
     * The local remark is stored under this.user's uid, so a user must have been set when the
     * update was requested.
     */
    @Override
    public void onRemarkUpdated(String remark) {
        if (callback != null) {
            callback.onRemarkChanged(remark);
        }
        FriendManager.getInstance().setRemark(String.valueOf(user.uid), remark);
    }

    @Override
    public void onShareInvite(String linkTemplate) {
        // An empty or null template shows nothing and copies nothing. For example, "hi
        // {$nick}:{$uid}" for nick Ann and uid 42 becomes "hi Ann:42".
        if (TextUtils.isEmpty(linkTemplate)) {
            return;
        }
        // fill the template placeholders with this user's nick and uid
        linkTemplate = linkTemplate.replace("{$nick}", user.nick).replace("{$uid}", String.valueOf(user.uid));
        // The share dialog opens first, and then the filled link is copied to the clipboard.
        new ShareBoomIdDialog(context).build().cancelable(true).cancelOnTouchOutside(true).showDialog();
        ClipboardUtil.copy(context, linkTemplate);
    }

    @Override
    public void onRelationCleared(int uid) {
        if (callback != null) {
            callback.onRelationChanged(uid);
        }
        FriendManager.getInstance().remove(String.valueOf(uid));
    }

    /**
     * The parameter shadows the user field; the search-model user is passed to the map screen
     * under the extra key "key_map_user".
     */
    @Override
    public void showUserOnMap(FriendSearchModel.User user) {
        Intent intent = new Intent(context, UserMapActivity.class);
        intent.putExtra("key_map_user", user);
        context.startActivity(intent);
    }

    /**
     * onRelationChanged receives the uid given to onRelationSynced or onRelationCleared, and
     * onChatOpened fires when an existing friend taps the send button.
     */
    public interface RelationCallback {
        void onRelationChanged(int action);

        void onRemarkChanged(String remark);

        void onChatOpened();
    }
}

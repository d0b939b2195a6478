/*
 * Builds a centred profile card for another user showing name, ID, motto and visitor and greeting
 * counts. From it the viewer can open the user's profile, start a private chat if they are already
 * friends, or turn the card into an add-friend form. Callers chain build(), then bindUser and
 * bindMemberInfo, then show(); the bind methods write into views that build() creates. Friend
 * requests go through AddFriendPresenter, which reports back through onAddFriendSuccess. A single
 * LinearLayout root is reused: the form replaces the card's views in place, and dismiss empties
 * and drops it.
 */
package com.wellara.assassin.add_friend.new_add_friend.widget;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.FriendListContract;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.AddFriendContract.AddFriendPresenterContract;
import com.wellara.assassin.add_friend.new_add_friend.model.contract.AddFriendContract.AddFriendView;
import com.wellara.assassin.add_friend.new_add_friend.model.presenter.AddFriendPresenter;
import com.wellara.assassin.chatroom.contract.model.MemberInfoModel;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.login.view.InkeEditText;
import com.ralmevia.queen.profile.activity.ProfileActivity;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class AddMapFriendDialog implements View.OnClickListener, AddFriendView {

    private Context context;
    private Dialog dialog;
    private LinearLayout rootView;

    private UserModel user;
    private UserModel selfUser;
    private Typeface typeface;
    private ImageView closeImage;
    private ImageView reportImage;
    private SimpleDraweeView headImage;
    private TextView nickNameText;
    private TextView idText;
    private TextView mottoText;
    private TextView sayHelloSumText;
    private TextView visitorSumText;

    private InkeEditText editText;
    private TextView addButton;
    private TextView completeText;
    private TextView editSizeText;
    private TextView titleText;
    /**
     * Set true by fillUserInfo when FriendManager knows the user; it switches the add button's
     * click to opening a private chat and is not set back to false in this class.
     */
    private boolean isFriend;

    private int defaultSelectCount = 3;

    private AddFriendPresenterContract presenter;

    /**
     * Updates the counter under the greeting field with the text length, e.g. typing "hello" shows
     * 5/20; the watcher itself only displays the count and does not cut the text.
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
            editSizeText.setText(s.toString().length() + "/20");
        }
    };

    public AddMapFriendDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before any bind or show call. It loads the current user and typeface, inflates the
     * card, and wires clicks to this class. It also sizes the window to fill the screen with 18dp
     * side padding and creates the presenter that calls back into this view.
     */
    public AddMapFriendDialog build(){
        selfUser = UserManager.getInstance().getCurrentUser();
        typeface = TypefaceCache.getInstance().loadDefaultTypeface(context.getAssets());

        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add_map_friend_dialog, null);
        headImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_add_map_friend_head);
        nickNameText = (TextView) rootView.findViewById(R.id.tv_add_map_friend_nick_name);
        idText = (TextView) rootView.findViewById(R.id.tv_add_map_friend_id);
        mottoText = (TextView) rootView.findViewById(R.id.tv_add_map_friend_motto);
        visitorSumText = (TextView) rootView.findViewById(R.id.tv_visitor_sum);
        sayHelloSumText = (TextView) rootView.findViewById(R.id.tv_say_hello_sum);
        addButton = (TextView) rootView.findViewById(R.id.tv_add_map_friend_btn);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_add_map_friend_close);
        reportImage = (ImageView) rootView.findViewById(R.id.iv_add_map_friend_report);

        //设置字体
        sayHelloSumText.setTypeface(typeface);
        visitorSumText.setTypeface(typeface);
        nickNameText.setTypeface(typeface);

        //点击监听
        closeImage.setOnClickListener(this);
        reportImage.setOnClickListener(this);
        headImage.setOnClickListener(this);
        addButton.setOnClickListener(this);

        //dialog
        dialog = new Dialog(context, R.style.FriendRelationDialog);
        dialog.setContentView(rootView);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(DensityUtils.dp2px(context, 18.0F), 0, DensityUtils.dp2px(context, 18.0F), 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        presenter = new AddFriendPresenter(this);
        return this;
    }

    /**
     * Stores the user for later clicks and fills the card from it; needs build() first, since
     * fillUserInfo writes into the views build() creates.
     */
    public AddMapFriendDialog bindUser(UserModel user) {
        this.user = user;
        fillUserInfo(this.user);

        return this;
    }

    private void fillUserInfo(UserModel model) {

        if (model != null) {

            if (!TextUtils.isEmpty(model.nick)) {
                nickNameText.setText(model.nick);
            }
            //是否是好友
            if(user.uid > 0){
                // Only runs for a positive uid on the bound user; the lookup key is the uid as a
                // string, and a friend's non-empty remark replaces the nickname set just above.
                FriendItem friendItem = FriendManager.getInstance().getFriend(String.valueOf(model.uid));
                if(friendItem != null){
                    isFriend = true;
                    addButton.setVisibility(View.GONE);
                    addButton.setClickable(false);
                    if(!TextUtils.isEmpty(friendItem.remark)){
                        nickNameText.setText(friendItem.remark);
                    }
                }else{
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setText(R.string.browse_add_friend);
                    addButton.setClickable(true);
                }
            }
            //头像
            if (!TextUtils.isEmpty(model.portrait)) {
                ImageLoader.loadImage(model.portrait, headImage, R.mipmap.default_avatar);
            }

            if(model.uid > 0){
                idText.setText("ID: "+model.uid);
            }

            // An empty motto hides its row rather than showing blank text; a later bind with a
            // motto does not make the row visible again.
            if (!TextUtils.isEmpty(model.motto)) {
                mottoText.setText(model.motto);
            }else{
                mottoText.setVisibility(View.GONE);
            }
        }
        // Skipped for a null model; it hides the button on
        // one's own card.
        if (model != null && selfUser.uid == model.uid) {
            addButton.setVisibility(View.GONE);
            addButton.setClickable(false);
        }

    }

    /**
     * Fills the visitor and greeting counters; empty values leave the layout's text in place. Like
     * bindUser, it needs build() first.
     */
    public AddMapFriendDialog bindMemberInfo(MemberInfoModel model){
        if(model != null){
            if (!TextUtils.isEmpty(model.visit_total)) {
                visitorSumText.setText(model.visit_total);
            }

            if (!TextUtils.isEmpty(model.greet_num)) {
                sayHelloSumText.setText(model.greet_num);
            }
        }

        return this;
    }

    /**
     * Swaps the card for the add-friend form inside the same root, so the dialog stays open and
     * keeps its window settings. Returns early once dismiss() has cleared rootView. The local
     * headImage shadows the card's avatar field and shows the user's portrait resized to 150 by
     * 150. The hint is the formatting string filled with the current user's nickname.
     */
    private void showAddFriendForm() {
        if (rootView == null)
            return;

        rootView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View addFriendView = inflater.inflate(R.layout.dialog_friend_add_friend, null);
        completeText = (TextView) addFriendView.findViewById(R.id.dialog_add_friend_text_complete);
        editSizeText = (TextView) addFriendView.findViewById(R.id.dialog_add_friend_edit_size);
        SimpleDraweeView headImage = (SimpleDraweeView) addFriendView.findViewById(R.id.dialog_add_friend_img_head);
        titleText = (TextView) addFriendView.findViewById(R.id.dialog_add_friend_text_title);
        //用户昵称
        titleText.setText(user.nick);
        titleText.setTypeface(typeface);

        editText = (InkeEditText) addFriendView.findViewById(R.id.dialog_add_friend_edit_info);
        // Attaching the watcher here means editSizeText already exists when the first text change
        // reaches it.
        editText.addTextChangedListener(textWatcher);
        //输入框显示
        String hintString = String.format(context.getResources().getString(R.string.friend_relation_dialog_add_edit), UserManager.getInstance().getCurrentUser().nick);
        editText.setHint(hintString);
        ImageLoader.loadImageResized(user.portrait, headImage, R.mipmap.default_avatar, 150, 150);

        addFriendView.findViewById(R.id.dialog_add_friend_text_cancel).setOnClickListener(this);
        completeText.setOnClickListener(this);
        addFriendView.findViewById(R.id.dialog_add_friend_edit_con).setOnClickListener(this);

        rootView.addView(addFriendView);
    }

    /**
     * Does nothing if build() was never called or the dialog is already showing.
     */
    public void show() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Hides the keyboard first, while editText is still attached, then closes the dialog and
     * empties rootView. Because rootView becomes null, later showAddFriendForm calls return early
     * until build() creates a new root.
     */
    public void dismiss() {
        if (editText != null) {
            KeyboardUtils.hideSoftInputFromView(editText, context);
        }

        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
    }

    @Override
    public void onClick(View v) {

        // One listener serves both the card and the form, because the form's buttons also point at
        // this class; view ids tell the clicks apart.
        switch (v.getId()) {
            case R.id.iv_add_map_friend_close ://关闭
                dismiss();
                break;

            case R.id.iv_add_map_friend_report ://举报
                break;

            case R.id.sdv_add_map_friend_head ://头像
                // Opens the profile by passing the uid under the profile_uid extra, then closes
                // the card.
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("profile_uid",user.uid);
                context.startActivity(intent);
                dismiss();
                break;

            case R.id.tv_add_map_friend_btn ://加为好友

                // For a friend, this branch opens a private conversation with the uid as target id
                // and the nickname as title; otherwise it turns the card into the add-friend form.
                if(isFriend){//点击私信
                    if (user != null) {
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, String.valueOf(user.uid), user.nick);
                        dismiss();
                    } else {
                        ToastUtils.show("信息有误");
                    }
                }else{
                    showAddFriendForm();
                }
                break;

                //对话框事件
            case R.id.dialog_add_friend_edit_con:
                KeyboardUtils.showSoftInput2(this.context, editText);
                break;
            case R.id.dialog_add_friend_text_cancel:
                dismiss();
                break;
            case R.id.dialog_add_friend_text_complete:
                // The trimmed text is sent as it is, so an empty field sends an empty greeting
                // here, unlike the second dialog, which falls back to the hint.
                String msg = editText.getText().toString().trim();
                if (user != null) {
                    presenter.addFriend(user.uid, msg);
                } else {
                    ToastUtils.show("信息有误");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the presenter after a successful request: closes the dialog, which also hides the
     * keyboard, then shows a toast.
     */
    @Override
    public void onAddFriendSuccess() {
        dismiss();
        ToastUtils.show("添加好友成功");
    }

    @Override
    public void onFriendListResult(FriendListContract.FriendListResult result) {

    }
}

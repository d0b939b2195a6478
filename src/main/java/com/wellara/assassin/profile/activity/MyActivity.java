/*
 * Shows the signed-in user's own profile hub: ID number, nickname, age/sex badge and avatar,
 * friend count, the last few visitors, and entries to the friend list, visitor list, settings, own
 * profile and add-friend screens. onCreate inflates the layout, initViews binds the views and
 * creates MyProfilePresenter, and every onResume runs initData. initData refills the header from
 * the cached user and asks the presenter for the share template and the visitors, which come back
 * through the ProfileContract.View callbacks. Changing the avatar runs through several methods in
 * order: the picker dialog, the camera or local picker (asking for permission 1002 if needed),
 * onActivityResult for code 2035, PhotoPickUtil.processPhoto with type 3, the PhotoPickEvent
 * delivered by EventBus, presenter.uploadPortrait, onPortraitUploaded, and finally
 * presenter.updatePortrait.
 */
package com.wellara.assassin.profile.activity;

import com.ralmevia.queen.profile.activity.ProfileActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.network.Network;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.activity.MyAddFriendActivity;
import com.wellara.assassin.add_friend.new_add_friend.model.VisitPeopleListModel;
import com.ralmevia.queen.base.BaseActivity;
import com.wellara.assassin.base.util.ClipboardUtil;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.im.activity.FriendListActivity;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.weiget.dialog.BottomDialog;
import com.wellara.assassin.permission.AssassinPermission;
import com.wellara.assassin.profile.contract.ProfileContract;
import com.wellara.assassin.profile.model.GetBoomIDStrModel;
import com.wellara.assassin.profile.presenter.MyProfilePresenter;
import com.wellara.assassin.profile.widget.boomview.ShareBoomIdDialog;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomUserIdShare;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.photopicker.event.PhotoPickEvent;
import com.wellara.photopicker.dialog.PickLocalImageDialog;
import com.wellara.photopicker.model.UploadPortraitModel;
import com.wellara.photopicker.util.PhotoPickUtil;
import com.quavatro.ingkee.base.utils.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, permission callback receiver and presenter view, so all three
 * kinds of callback write into the same fields.
 */
public class MyActivity extends BaseActivity implements View.OnClickListener, AssassinPermission.PermissionCallbacks, ProfileContract
        .View {

    /**
     * Boom号的textview
     */
    private TextView boomNumText;
    /**
     * 用户名textview
     */
    private TextView usernameText;

    /**
     * 谁看过我 标题
     */
    private TextView whoLookMeTitle;

    /**
     * 通讯录 标题
     */
    private TextView addressBookTitle;

    /**
     * 添加好友 标题
     */
    private TextView addFriendText;

    /**
     * 用户头像
     */
    private SimpleDraweeView avatarView;

    /**
     * 用户性别
     */
    private TextView sexView;

    /**
     * 返回按钮
     */
    private ImageView backIcon;

    /**
     * 设置按钮
     */
    private ImageView settingIcon;

    /**
     * 添加好友布局
     */
    private RelativeLayout addFriendLayout;


    /**
     * 通讯录描述
     */
    private TextView addressBookDesc;

    /**
     * 谁来过描述
     */

    private TextView whoLookMeDesc;

    /**
     * 访客头像
     */
    private SimpleDraweeView visitorAvatarOne;

    /**
     * 访客头像
     */
    private SimpleDraweeView visitorAvatarTwo;

    /**
     * 访客头像
     */
    private SimpleDraweeView visitorAvatarThree;
    /**
     * 个人资料
     */
    private TextView myDataText;

    /**
     * 当前用户数据实体
     */
    private UserModel currentUser;

    /**
     * Set by each onVisitPeopleListLoaded, even to null, and handed to VisitorListActivity as a
     * parcel extra; while it is null that screen loads the visitors itself.
     */
    private VisitPeopleListModel.VisitModelInfo visitInfo;

    /**
     * Filled by onBoomIdStrLoaded. Until it arrives, tapping the ID number only sends the tracking
     * event. The {$nick} and {$uid} placeholders are replaced at tap time.
     */
    private String boomShareTemplate;

    /**
     * Rebuilt from the template on every tap of the ID number, then copied to the clipboard.
     */
    private String boomShareText;

    /**
     * Created in initViews rather than through setPresenter, and released in onDestroy.
     */
    private ProfileContract.ProfilePresenter presenter = null;


    protected int getLayoutId() {
        return R.layout.my_activity_layout;
    }

    protected void initViews() {
        // From API 23 the content draws under a transparent status bar with dark icons; older
        // versions keep their default bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 透明状态栏，深色状态栏图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The spacer is only stretched to the status bar height when the layout is fullscreen, so
        // the header starts below the icons.
        Space space = findViewById(R.id.place_view);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) space.getLayoutParams();
            layoutParams.height = statusBarHeight;
            space.setLayoutParams(layoutParams);
        }

        hideTitleBar();
        // Fetched once here; initData reads this same reference on every resume instead of asking
        // UserManager again.
        currentUser = UserManager.getInstance().getCurrentUser();
        boomNumText = findViewById(R.id.tv_profile_boom_num);
        usernameText = findViewById(R.id.tv_profile_username);
        sexView = findViewById(R.id.img_profile_sex);
        avatarView = findViewById(R.id.sdv_profile_user_pic);
        whoLookMeTitle = findViewById(R.id.tv_who_look_me_title);
        addressBookTitle = findViewById(R.id.tv_my_activity_address_book_title);
        addFriendText = findViewById(R.id.tv_my_activity_add_friend);
        backIcon = findViewById(R.id.my_activity_back_iv);
        settingIcon = findViewById(R.id.my_activity_setting_iv);
        addFriendLayout = findViewById(R.id.rl_my_activity_add_friend);
        addressBookDesc = findViewById(R.id.tv_my_activity_address_book_desc);
        whoLookMeDesc = findViewById(R.id.tv_who_look_me_desc);
        visitorAvatarOne = findViewById(R.id.sdv_who_look_me_one);
        visitorAvatarTwo = findViewById(R.id.sdv_who_look_me_two);
        visitorAvatarThree = findViewById(R.id.sdv_who_look_me_three);
        myDataText = findViewById(R.id.tv_my_activity_setting_my_data);

        // Set here so the count shows straight away; initData sets it again on each resume.
        int impFriendsCount = FriendManager.getInstance().getFriendList().size();
        addressBookDesc.setText("共有" + impFriendsCount + "位好友");

        // Every tappable view routes into onClick, which switches on the view id; the eye icon and
        // the row share one case.
        findViewById(R.id.rl_my_activity_address_book).setOnClickListener(this);        //通讯录
        findViewById(R.id.rl_who_look_me).setOnClickListener(this);                   //谁来过我
        findViewById(R.id.iv_my_activity_who_look_me_eye).setOnClickListener(this);   //谁来过我
        addFriendLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        myDataText.setOnClickListener(this);
        avatarView.setOnClickListener(this);


        // One typeface loaded from assets through the cache is applied to all five text views.
        Typeface typeface = TypefaceCache.getInstance().loadTypeface(getAssets(), "fangzheng_cuyuan.ttf");
        usernameText.setTypeface(typeface);
        boomNumText.setTypeface(typeface);
        whoLookMeTitle.setTypeface(typeface);
        addressBookTitle.setTypeface(typeface);
        addFriendText.setTypeface(typeface);
        // Tapping the ID number takes the share branch in onClick.
        boomNumText.setOnClickListener(this);

        // Created here so it already exists when onResume calls initData.
        presenter = new MyProfilePresenter(this);
    }

    /**
     * Runs on every resume. It starts the two asynchronous loads first, then fills the header
     * synchronously from currentUser.
     */
    protected void initData() {
        presenter.loadBoomIdStr();
        presenter.loadVisitors(currentUser.uid);
        // The age goes into the sex view as text, and setSelected carries the sex: 2 selects it,
        // any other positive value clears it, and 0 or less leaves the previous state.
        sexView.setText(String.valueOf(currentUser.age));
        if (currentUser.uid > 0) {
            // The ID line appears only for a positive uid and is formatted through the
            // my_profile_id string resource.
            boomNumText.setText(getResources().getString(R.string.my_profile_id, currentUser.uid));
        }

        if (!TextUtils.isEmpty(currentUser.nick)) {
            usernameText.setText(currentUser.nick);
        }

        if (currentUser.sex > 0) {
            sexView.setSelected(currentUser.sex == 2 ? true : false);
        }

        if (!TextUtils.isEmpty(currentUser.portrait)) {
            // The avatar loads at 160x160 over the default placeholder; an empty portrait leaves
            // whatever the view already shows.
            ImageLoader.displayResizedImage(currentUser.portrait, avatarView, R.mipmap.default_avatar, 160, 160);
        }
        int impFriendsCount = FriendManager.getInstance().getFriendList().size();
        addressBookDesc.setText("共有" + impFriendsCount + "位好友");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(getLayoutId());
        initViews();
        // Registers for the PhotoPickEvent that processPhoto produces after a local image is
        // chosen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the header, the visitors and the friend count when
        // the user comes back from another screen.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only while this activity is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Ignores the argument; the presenter is built in initViews.
     */
    @Override
    public void setPresenter(ProfileContract.ProfilePresenter presenter) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to AssassinPermission, which then calls onPermissionsGranted or
        // onPermissionsDenied here.
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(final int requestCode, List<String> list) {
        // Continues only if every photo-pick permission is held, even when just some were granted
        // in this round.
        if (!AssassinPermission.hasPermissions(PhotoPickUtil.PERMISSIONS)) {
            return;
        }
        // 1002 is the code requested by openLocalPhotoPicker, so a grant resumes the local picker;
        // 1001 leads to the camera path.
        if (requestCode == 1001) { //拍照
            presenter.takePhoto(this);
        } else if (requestCode == 1002) { //选取本地照片
            openLocalPhotoPicker();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_activity_address_book:  //通讯录
                Intent intent = new Intent(this, FriendListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_my_activity_who_look_me_eye:   //谁来过我
            case R.id.rl_who_look_me:
                Intent visitorIntent = new Intent(this, VisitorListActivity.class);
                // This is null if the visitors have not loaded yet; VisitorListActivity then
                // fetches them itself.
                visitorIntent.putExtra("visitor_list_info", visitInfo);
                startActivity(visitorIntent);
                break;
            case R.id.my_activity_back_iv:
                onBackPressed();
                break;
            case R.id.my_activity_setting_iv:  //点击进入设置页面
                startActivity(new Intent(this, MySettingActivity.class));
                break;
            case R.id.tv_my_activity_setting_my_data:
                Intent profileIntent = new Intent(this, ProfileActivity.class);
                // Opens the profile screen for the signed-in user's own uid.
                profileIntent.putExtra("profile_uid", UserManager.getInstance().getUid());
                startActivity(profileIntent);
                break;
            case R.id.rl_my_activity_add_friend:        //添加好友
                startActivity(new Intent(this, MyAddFriendActivity.class));
                break;
            case R.id.sdv_profile_user_pic:         //头像
                showAvatarPicker();
                break;
            case R.id.tv_profile_boom_num:  //分享Boom号
                Trackers.sendTrackData(new TrackBoomUserIdShare());
                // The tracking event is sent on every tap, but with no template there is no dialog
                // and nothing is copied.
                if (boomShareTemplate != null && !TextUtils.isEmpty(boomShareTemplate)) {
                    // For example, the template "ID {$uid} of {$nick}" with nick Ann and uid 42
                    // becomes "ID 42 of Ann".
                    boomShareText = boomShareTemplate.replace("{$nick}", currentUser.nick).replace("{$uid}", String.valueOf
                            (currentUser.uid));
                    new ShareBoomIdDialog(this).build().cancelable(true).cancelOnTouchOutside(true).showDialog();
                    ClipboardUtil.copy(this, boomShareText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom sheet with a header item and two actions. The listener switches on each
     * item's title resource, so the header matches neither case and does nothing.
     */
    private void showAvatarPicker() {
        List<BottomDialog.DialogItem> items = new ArrayList<>();
        items.add(new BottomDialog.DialogItem(R.string.dialog_title, R.color.inke_color_224, 0, 13, false));
        items.add(new BottomDialog.DialogItem(R.string.take_photo_title, 0, R.drawable.bottom_dialog_camera));
        items.add(new BottomDialog.DialogItem(R.string.select_from_galley_title, 0, R.drawable.bottom_dialog_gally));
        new BottomDialog(this).setCancelTextColor(R.color.color_FF007AFF).setDividerColor(R.color.color_C74D4D4D).addItems
                (items, new BottomDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(BottomDialog.DialogItem item) {
                        switch (item.title) {
                            case R.string.take_photo_title:  //拍照
                                // The camera path goes straight to the presenter, with no
                                // permission check here.
                                presenter.takePhoto(MyActivity.this);
                                break;
                            case R.string.select_from_galley_title: //选取本地照片
                                openLocalPhotoPicker();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }


    /**
     * Without the photo permissions, it asks for them with code 1002, and a grant comes back
     * through onPermissionsGranted. With them, it opens the local picker with request type 2035,
     * whose result arrives in onActivityResult.
     */
    private void openLocalPhotoPicker() {
        if (!AssassinPermission.hasPermissions(PhotoPickUtil.PERMISSIONS)) {
            AssassinPermission.requestPermissions(MyActivity.this, getResources().getString(R.string.edit_profile_permission),
                    1002, PhotoPickUtil.PERMISSIONS);
        } else {
            PickLocalImageDialog localDialog = new PickLocalImageDialog(MyActivity.this);
            localDialog.setRequestType(2035);
            localDialog.show();
        }
    }

    @Override
    public void onPortraitUploaded(UploadPortraitModel model) {
        // A null upload result is ignored; otherwise the uploaded URL is handed to the presenter
        // to become the user's portrait.
        if (model == null) {
            return;
        }
        String portrait = model.url;
        presenter.updatePortrait(portrait);
    }

    @Override
    public void onBoomIdStrLoaded(GetBoomIDStrModel model) {
        // Only stores the template; it is used later, when the ID number is tapped.
        boomShareTemplate = model.share_info;
    }

    @Override
    public void onPortraitUpdated(String portrait) {
        ImageLoader.displayResizedImage(currentUser.portrait, avatarView, R.mipmap.default_avatar, 126, 126);
    }

    @Override
    public void onVisitPeopleListLoaded(VisitPeopleListModel model) {
        if (model == null) {
            return;
        }
        visitInfo = model.info;
        if (model.info == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.info.visit_desc)) {
            whoLookMeDesc.setText(model.info.visit_desc);
        }

        if (model.info.visit_list == null) {
            return;
        }
        // The list is mapped onto the avatar views in reverse order. With two entries, entry 0
        // goes to the second view and entry 1 to the first; with three or more, entries 0 to 2 go
        // to the third, second and first views, and any further entries are not shown.
        if (model.info.visit_list.size() > 0) {
            if (model.info.visit_list.size() == 1) {
                visitorAvatarTwo.setVisibility(View.GONE);
                visitorAvatarThree.setVisibility(View.GONE);
                visitorAvatarOne.setVisibility(View.VISIBLE);

                // A null entry or an empty portrait leaves that view with its previous image while
                // still showing it.
                if (model.info.visit_list.get(0) != null && !TextUtils.isEmpty(model.info.visit_list.get(0).portrait)) {
                    ImageLoader.displayImage(model.info.visit_list.get(0).portrait, visitorAvatarOne, R.mipmap.default_avatar);
                }
            } else if (model.info.visit_list.size() == 2) {
                visitorAvatarThree.setVisibility(View.GONE);
                visitorAvatarOne.setVisibility(View.VISIBLE);
                visitorAvatarTwo.setVisibility(View.VISIBLE);

                if (model.info.visit_list.get(0) != null && !TextUtils.isEmpty(model.info.visit_list.get(0).portrait)) {
                    ImageLoader.displayImage(model.info.visit_list.get(0).portrait, visitorAvatarTwo, R.mipmap.default_avatar);
                }

                if (model.info.visit_list.get(1) != null && !TextUtils.isEmpty(model.info.visit_list.get(1).portrait)) {
                    ImageLoader.displayImage(model.info.visit_list.get(1).portrait, visitorAvatarOne, R.mipmap.default_avatar);
                }
            } else if (model.info.visit_list.size() >= 3) {
                visitorAvatarOne.setVisibility(View.VISIBLE);
                visitorAvatarTwo.setVisibility(View.VISIBLE);
                visitorAvatarThree.setVisibility(View.VISIBLE);

                if (model.info.visit_list.get(0) != null && !TextUtils.isEmpty(model.info.visit_list.get(0).portrait)) {
                    ImageLoader.displayImage(model.info.visit_list.get(0).portrait, visitorAvatarThree, R.mipmap.default_avatar);
                }

                if (model.info.visit_list.get(1) != null && !TextUtils.isEmpty(model.info.visit_list.get(1).portrait)) {
                    ImageLoader.displayImage(model.info.visit_list.get(1).portrait, visitorAvatarTwo, R.mipmap.default_avatar);
                }

                if (model.info.visit_list.get(2) != null && !TextUtils.isEmpty(model.info.visit_list.get(2).portrait)) {
                    ImageLoader.displayImage(model.info.visit_list.get(2).portrait, visitorAvatarOne, R.mipmap.default_avatar);
                }
            }

        } else {
            // An empty list hides all three avatars; a null list has already returned above and
            // leaves them unchanged.
            visitorAvatarOne.setVisibility(View.GONE);
            visitorAvatarTwo.setVisibility(View.GONE);
            visitorAvatarThree.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2035: //选取本地照片
                if (resultCode == RESULT_OK) { //Activity.RESULT_OK
                    if (PhotoPickUtil.getPhotoPath() != null) {
                        String path = PhotoPickUtil.getPhotoPath();
                        PhotoPickUtil.processPhoto(this, path, new Handler(Looper.getMainLooper()), 3);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. It accepts only type-3 events with a path, then requires a network
     * connection and an existing file, showing a toast for each failure, before uploading; the
     * upload result arrives in onPortraitUploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoPickEvent event) {
        if (event == null ||
                TextUtils.isEmpty(event.path) ||
                event.type != 3) {
            return;
        }
        if (!Network.isNetworkAvailable(this)) {
            ToastUtils.show(AppContext.getString(R.string.global_default_network_error));
            return;
        }

        if (!new File(event.path).exists()) {
            ToastUtils.show(AppContext.getString(R.string.userhome_pic_noexsists));
            return;
        }

        presenter.uploadPortrait(event.path);
    }

}

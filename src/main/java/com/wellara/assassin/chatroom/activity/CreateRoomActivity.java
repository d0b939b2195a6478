/*
 * Creates a new chat room. It loads suggested titles through the presenter, shows them as tappable
 * tags, and lets the user pick one, draw one at random or type a title, toggle public or private,
 * and submit. onCreate runs initViews, which sets up the window, views, fonts and presenter. It
 * then runs initData, which shows a spinner and requests the hot words; those arrive in
 * showHotWords. Create sends the title, privacy flag and the GeoLocation singleton's city and
 * coordinates. onCreateSuccess opens ChatRoomActivity with the returned room info and closes this
 * screen, while onCreateError hides the spinner and shows the message. A soft keyboard listener
 * lifts the input container by the keyboard height.
 */
package com.wellara.assassin.chatroom.activity;

import com.ralmevia.queen.SoftKeyboardListener;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.ralmevia.queen.base.widget.FlowLayout;
import com.wellara.assassin.chatroom.ChatRoomActivity;
import com.wellara.assassin.chatroom.contract.CreateRoomContract;
import com.wellara.assassin.chatroom.contract.presenter.CreateRoomPresenter;
import com.wellara.assassin.chatroom.contract.model.CreateResultModel;
import com.wellara.assassin.chatroom.contract.model.HotWordsModel;
import com.wellara.assassin.location.GeoLocation;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import java.util.List;
import java.util.Random;

public class CreateRoomActivity extends BaseActivity implements View.OnClickListener,
        CreateRoomContract.View2 {

    private CreateRoomContract.Presenter presenter;

    private TextView titleView, createButton, randomRefreshButton, changeStatusView;
    private EditText titleEdit;
    private FlowLayout tagsLayout;
    private List<HotWordsModel.TitleInfo> hotWords;
    private Typeface typeface;
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        // The listener is registered after initViews, so bottomView is already bound when
        // onKeyboardChanged first fires.
        new SoftKeyboardListener(this).setListener(this::onKeyboardChanged);
    }

    protected int getLayoutId() {
        return R.layout.createroom_activity_layout;
    }

    protected void initViews() {
        // 全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, the layout extends under a transparent status bar with dark (light-bar)
            // icons. The Space below is then sized to the bar height, so the content starts
            // beneath it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        Space v = (Space) findViewById(R.id.place_view);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.height = statusBarHeight;
            v.setLayoutParams(params);
        }
        randomRefreshButton = (TextView) findViewById(R.id.createroom_random_refresh);
        createButton = (TextView) findViewById(R.id.createroom_activity_create_btn);
        titleView = (TextView) findViewById(R.id.createroom_activity_title);
        titleEdit = (EditText) findViewById(R.id.createroom_activity_edit_name);
        tagsLayout = (FlowLayout) findViewById(R.id.createroom_activity_tags);
        bottomView = findViewById(R.id.createroom_activity_edit_con);
        changeStatusView = (TextView) findViewById(R.id.createroom_activity_change_status);

        // Two fonts are loaded. The first is used only for the heading and the create button. The
        // second is kept in the typeface field because createTagView reuses it for every tag.
        Typeface tempTypeface = TypefaceCache.getInstance().loadTypeface(getAssets(), "fangzheng_cuyuan.ttf");
        typeface = TypefaceCache.getInstance().loadTypeface(getAssets(), "PingFang-SC-Regular.ttf");
        titleView.setTypeface(tempTypeface);
        createButton.setTypeface(tempTypeface);
        titleEdit.setTypeface(typeface);
        randomRefreshButton.setTypeface(typeface);
        changeStatusView.setTypeface(typeface);
        findViewById(R.id.createroom_activity_close_btn).setOnClickListener(this);
        createButton.setOnClickListener(this);
        randomRefreshButton.setOnClickListener(this);
        changeStatusView.setOnClickListener(this);

        initBaseViews();
        setThemeColor(R.color.color_49C3FF);
        // The presenter is created at the end of initViews, because initData calls
        // presenter.loadHotWords straight afterwards.
        createPresenter();
    }

    private void createPresenter() {
        presenter = new CreateRoomPresenter(this);
    }

    protected void initData() {
        // The spinner stays up until showHotWords hides it.
        showLoading();
        presenter.loadHotWords();
    }

    @Override
    public void showHotWords(List<HotWordsModel.TitleInfo> hotWords) {
        hideLoading();
        // For an empty list, the spinner is still hidden, but the tags and hotWords keep their
        // previous state. With no earlier load, random refresh then does nothing.
        if (ListUtils.isEmpty(hotWords)) return;
        this.tagsLayout.setVisibility(View.VISIBLE);
        // Clearing first means a repeated delivery replaces the tags instead of appending
        // duplicates.
        this.tagsLayout.removeAllViews();
        this.hotWords = hotWords;
        for (final HotWordsModel.TitleInfo titleInfo : hotWords) {
            // An icon id of 0 makes createTagView skip the compound drawable.
            this.tagsLayout.addView(this.createTagView(titleInfo.getTitle(), 0,
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tag copies its title into the field and places the cursor after
                    // it.
                    CreateRoomActivity.this.titleEdit.setText(titleInfo.getTitle());
                    CreateRoomActivity.this.titleEdit.setSelection(titleInfo.getTitle().length());
                }
            }));
        }
    }

    @Override
    public void onCreateSuccess(CreateResultModel result) {
        hideLoading();
        Intent intent = new Intent(this, ChatRoomActivity.class);
        // The current user is set as owner on the returned info before it is placed in the intent,
        // so ChatRoomActivity receives a room already owned by its creator.
        result.getInfo().owner = UserManager.getInstance().getCurrentUser();
        intent.putExtra("ROOM_INFO", result.getInfo());
        this.startActivity(intent);
        // Finishing means going back from the new room does not return to this form.
        finish();
    }

    @Override
    public void setPresenter(CreateRoomContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.createroom_activity_close_btn:
                finish();
                break;
            case R.id.createroom_activity_create_btn:
                // A title made only of whitespace is rejected. return leaves onClick without
                // showing the spinner.
                if (TextUtils.isEmpty(this.titleEdit.getText().toString().trim())) {
                    ToastUtils.show(this.getResources().getString(R.string.create_room_null_warning));
                    return;
                }
                showLoading();
                GeoLocation location = GeoLocation.getInstance();
                // The emptiness check uses the trimmed text, but the untrimmed text is what gets
                // sent. The flag is 1 when changeStatusView is selected (private) and 0 otherwise.
                this.presenter.createRoom(this.titleEdit.getText().toString(),
                        location.city ,changeStatusView.isSelected() ?1 :0,location.latitude, location.longitude);
                break;
            case R.id.createroom_random_refresh:
                if (ListUtils.isEmpty(this.hotWords)) return;
                Random random = new Random();
                // nextInt(size) returns 0 to size-1. For example, 5 words give an index from 0 to
                // 4. The emptiness check above keeps size from being 0, which nextInt would
                // reject.
                HotWordsModel.TitleInfo info = this.hotWords.get(random.nextInt(this.hotWords.size()));
                this.titleEdit.setText(info.getTitle());
                titleEdit.setSelection(info.getTitle().length());
                break;
            case R.id.createroom_activity_change_status:
                // The view's selected state is the only store of the privacy choice, and it is
                // read again when create is pressed.
                changeStatusView.setSelected(!changeStatusView.isSelected());
                changeStatusView.setText(changeStatusView.isSelected() ? R.string.createroom_activity_private : R.string.createroom_activity_public);
                break;
        }
    }

    @Override
    public void onCreateError(String error) {
        hideLoading();
        ToastUtils.showToast(error, 1);
    }

    private TextView createTagView(String label, @DrawableRes int iconResId, View.OnClickListener
            listener) {
        TextView tagView = new TextView(this);
        if (typeface != null) {
            tagView.setTypeface(typeface);
        }
        tagView.setText(label);
        // Both dimensions wrap content, so each tag is only as wide as its label and background.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tagView.setTextColor(getResources().getColor(R.color.color_FFB8BFC6));
        tagView.setLayoutParams(layoutParams);
        tagView.setBackgroundResource(R.drawable.bg_createroom_room_tag);
        if (iconResId !=0) {
            Drawable drawable = getResources().getDrawable(iconResId);
            // setCompoundDrawables draws using the bounds already set on the drawable, so they are
            // fixed here at 12dp square, with 7dp between the icon and the text.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(this, 12),
                    DensityUtils.dpToPx(this, 12));
            tagView.setCompoundDrawablePadding(DensityUtils.dpToPx(this, 7));
            tagView.setCompoundDrawables(drawable, null, null, null);
        }
        if (listener != null) {
            tagView.setOnClickListener(listener);
        }
        return tagView;
    }

    protected void onKeyboardChanged(boolean visibility, int height) {
        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)this.bottomView
                .getLayoutParams();
        // While the keyboard is shown, the bottom margin equals its height, which lifts the input
        // container above it. A margin of 0 puts the container back when the keyboard hides.
        params.bottomMargin = visibility ? height:0;
        this.bottomView.setLayoutParams(params);
    }

    @Override
    public void initWindowEnterAnim() {
        // On entry, push_bottom_in runs for this screen and empyt_anim runs for the one behind it.
        // initWindowExitAnim reverses these roles.
        overridePendingTransition(R.anim.push_bottom_in,
                R.anim.empyt_anim);
    }

    @Override
    public void initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim,
                R.anim.push_bottom_out);
    }

    /**
     * The page draws under a transparent status bar.
     */
    @Override
    public boolean commonStatusBar() {
        return false;
    }
}

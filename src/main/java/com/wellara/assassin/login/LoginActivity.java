/*
 * Hosts the login flow as fragments in contentFrame. It starts with PhoneFragment, moves to
 * VerifyFragment once a code is sent, and after login shows either InfoFragment or the main page.
 * As the view for LoginPresenterImpl, it turns the presenter's callbacks into fragment changes and
 * navigation. It also holds state that the fragments read and write: the phone number, the time of
 * the last code send, the countdown and the current fragment. Keyboard, permission and
 * activity-result events are forwarded to whichever fragment has registered for them.
 */
package com.wellara.assassin.login;

import com.ralmevia.queen.SoftKeyboardListener;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.BaseFragment;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.login.fragment.InfoFragment;
import com.wellara.assassin.login.fragment.PhoneFragment;
import com.wellara.assassin.login.fragment.VerifyFragment;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.wellara.assassin.permission.AssassinPermission;
import com.wellara.photopicker.model.UploadPortraitModel;

import java.util.List;

/**
 * 登录页
 */

public class LoginActivity extends BaseActivity implements LoginContract.LoginView, AssassinPermission.PermissionCallbacks {

    /**
     * Created in createPresenter after the views exist; setPresenter can replace it. The fragments
     * reach it through getPresenter.
     */
    private LoginContract.LoginPresenter presenter = null;
    /**
     * The fragment that receives forwarded uploads, permission results and activity results.
     * InfoFragment sets itself here in onCreate and clears it in onDestroy.
     */
    public BaseFragment currentFragment;
    /**
     * Seconds left before a new code may be requested; PhoneFragment sets it to 60, or to 60 minus
     * the seconds already elapsed.
     */
    private int countdown;
    /**
     * Epoch milliseconds of the last successful code send. It is 0 until the first send, so
     * PhoneFragment's first elapsed-time check comes out far above 60 seconds.
     */
    private long sendTime;
    private String phoneNumber;
    /**
     * Null means keyboard changes are dropped. PhoneFragment installs a listener here and
     * InfoFragment clears it.
     */
    private KeyboardListener keyboardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        createPresenter();
        // SoftKeyboardListener reports the keyboard's visibility and height, and this activity
        // passes them on to the fragment that has registered.
        new SoftKeyboardListener(this).setListener(this::onKeyboardChanged);
    }

    protected int getLayoutId() {
        return R.layout.login_activity_layout;
    }

    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, the status bar is made transparent with dark icons and content is laid
            // out under it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        Space placeView = (Space) findViewById(R.id.place_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil2.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeView.getLayoutParams();
            // The Space is given the status bar's height so that the views below it start under
            // the status bar and not behind it.
            layoutParams.height = statusBarHeight;
            placeView.setLayoutParams(layoutParams);
        }
        findViewById(R.id.login_activity_back).setOnClickListener(backClickListener);
        initStatusBar();
        // The first fragment is added without a back stack entry, so it stays at the bottom of the
        // stack.
        addFragment(R.id.contentFrame, new PhoneFragment());
    }

    /**
     * 返回点击
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login_activity_back) {
                onBackPressed();
            }
        }
    };

    protected void onKeyboardChanged(boolean isVisible, int keyboardHeight) {
        if (keyboardListener != null) {
            keyboardListener.onKeyboardChanged(isVisible, keyboardHeight);
        }
    }

    protected void createPresenter() {
        presenter = new LoginPresenterImpl(this);

    }

    @Override
    public void onLoginResult(boolean inkeId) {
        hideLoading();
        if (inkeId) {
            replaceFragment(R.id.contentFrame, new InfoFragment());
        } else {
            navigateToMain();
        }
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    @Override
    public void onVerifyCodeFailed(String msg) {
        // The msg argument is not shown; the toast always uses the fixed get_verify_fail string.
        ToastUtils.show(getResources().getString(R.string.get_verify_fail));
    }

    @Override
    public void onVerifyCodeSent() {
        // The send time is recorded even on a resend, which restarts PhoneFragment's 60-second
        // window.
        sendTime = System.currentTimeMillis();
        // If VerifyFragment is already the current fragment, the code was resent from that screen
        // and no new fragment is pushed.
        if (currentFragment != null && currentFragment instanceof VerifyFragment) {
            return;
        }
        replaceFragment(R.id.contentFrame, new VerifyFragment());
    }

    @Override
    public void onLoginSuccess() {
        navigateToMain();
    }

    @Override
    public void onPortraitUploaded(UploadPortraitModel model) {
        // An upload result with an empty URL is ignored, so the current portrait stays as it is.
        if (TextUtils.isEmpty(model.url)) {
            return;
        }

        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) currentFragment).setPortrait(model.url);
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public LoginContract.LoginPresenter getPresenter() {
        return presenter;
    }

    private void navigateToMain() {
        startActivity(new Intent(this, NewMainPageActivity.class));
        // Finishing here means back on the main page does not return to the login screens.
        this.finish();
    }

    public String getCountryPrefix() {
        return "+86";
    }

    public String getCountryCode() {
        return "cn";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFullPhone() {
        String number = getCountryPrefix() + getPhoneNumber();
        // Drops the first character of the prefix. For example, "+86" with 13800000000 gives
        // "8613800000000".
        return number.substring(1, number.length());
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * 切换Fragment
     *
     * @param id       FrameLayout的id
     * @param fragment 需要显示的Fragment
     * @param b        是否添加到回退栈
     */
    public void replaceFragment(int id, BaseFragment fragment, boolean b) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop enter and pop exit, so going back
        // slides the other way.
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);
        transaction.replace(id, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Replaced fragments are added to the back stack by default, so back returns to the
        // previous step.
        if (b)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    public void replaceFragment(int id, BaseFragment fragment) {
        replaceFragment(id, fragment, true);
    }

    public void addFragment(int id, BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(id, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // A signed-in user leaves the activity at once, skipping any fragments on the back stack,
        // such as the phone and verify steps behind InfoFragment.
        boolean isLogin = UserManager.getInstance().isLogin();
        if (isLogin) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) currentFragment).handlePermissionResult(requestCode, perms, true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            ((InfoFragment) currentFragment).handlePermissionResult(requestCode, perms, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AssassinPermission receives this activity as its callbacks and reports the outcome
        // through the two methods above, which pass it on to InfoFragment.
        AssassinPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded only while InfoFragment is current, because it handles
        // the picked image for request 2035.
        if (currentFragment != null && currentFragment instanceof InfoFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * Only one listener is held at a time; setting a new one replaces the old.
     */
    public interface KeyboardListener {
        void onKeyboardChanged(boolean isVisible, int keyboardHeight);
    }

    /**
     * The screen draws under a transparent status bar of its own.
     */
    @Override
    public boolean commonStatusBar() {
        return false;
    }
}

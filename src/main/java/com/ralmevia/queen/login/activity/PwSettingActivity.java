package com.ralmevia.queen.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.login.LoginContract;
import com.ralmevia.queen.login.LoginNavigator;
import com.ralmevia.queen.login.presenter.QueenLoginPresenter;

/**
 * Sets the login password after the phone number was verified. For "modify" the screen only
 * closes when done; for a registration the login flow goes on to the profile step. For "login" a
 * registered user types the password to log in with it.
 */
public class PwSettingActivity extends BaseActivity implements LoginContract.IPWSettingView, LoginContract.ILoginPwView {
    public static final String TOKEN = "TOKEN";
    public static final String ACTION = "ACTION";
    public static final String DIAL_CODE = "DIAL_CODE";
    public static final String OPEN_ID = "OPEN_ID";

    private final QueenLoginPresenter presenter = new QueenLoginPresenter();
    private String action;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_setting_layout);
        presenter.setPWSettingView(this);
        presenter.setLoginPwView(this);
        // ACTION picks the branch: "login" signs in with the password, anything else, "modify"
        // included, sets it through updateLoginPw.
        action = getIntent().getStringExtra(ACTION);
        initTitleBarView();
        EditText passwordInput = (EditText) findViewById(R.id.pw_input);
        findViewById(R.id.pw_submit).setOnClickListener(v -> {
            String password = passwordInput.getText().toString();
            // An empty password does nothing and shows no message.
            if (TextUtils.isEmpty(password)) {
                return;
            }
            if (TextUtils.equals(action, "login")) {
                presenter.pwUserLogin(getIntent().getStringExtra(DIAL_CODE), getIntent().getStringExtra(OPEN_ID),
                        password, getIntent().getStringExtra(TOKEN));
                return;
            }
            presenter.updateLoginPw(getIntent().getStringExtra(DIAL_CODE), getIntent().getStringExtra(OPEN_ID),
                    password, action, getIntent().getStringExtra(TOKEN));
        });
    }

    @Override
    public void settingPwSuccess() {
        // Any action other than "modify", a missing one included, is taken as a registration and
        // goes on to the profile step with the stored login result.
        if (!TextUtils.equals(action, "modify")) {
            LoginNavigator.startOriginProfileEdit(this, QueenUserManager.getInstance().getLoginResult());
        }
        finish();
    }

    @Override
    public void loginResult(boolean isSuccess, LoginResultEntity resultEntity, int errorCode, String errorMessage) {
        // A success without a result entity counts as a failure and only shows the message.
        if (isSuccess && resultEntity != null) {
            LoginNavigator.checkFirstPermission(this);
            finish();
        } else {
            ToastUtils.showToast(errorMessage);
        }
    }

    @Override
    public void settingPwFailed(int errorCode, String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter was given this activity as both its views; it is released with the screen.
        presenter.release();
    }
}

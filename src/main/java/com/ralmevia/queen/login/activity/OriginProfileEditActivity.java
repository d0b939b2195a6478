package com.ralmevia.queen.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.LoginResultEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.login.LoginContract;
import com.ralmevia.queen.login.LoginNavigator;
import com.ralmevia.queen.login.viewmodel.OriginProfileViewModel;
import com.ralmevia.queen.profile.ProfileNetmanager;

/**
 * A user new to the app fills in the profile the account starts with: nickname, gender and
 * birthday, prefilled from the sign-in result. Once it is saved the login flow goes on to the
 * main screen.
 */
public class OriginProfileEditActivity extends BaseActivity implements LoginContract.OriginEditView {
    public static final String LOGIN_RESULT = "LOGIN_RESULT";

    private OriginProfileViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.origin_profile_edit_layout);
        initTitleBarView();
        viewModel = new OriginProfileViewModel(getApplication());
        viewModel.setOriginEditView(this);
        viewModel.setOwner(this);
        // The sign-in result may be absent; then nothing is prefilled and no portrait is sent.
        LoginResultEntity result = getIntent().getParcelableExtra(LOGIN_RESULT);
        EditText nickInput = (EditText) findViewById(R.id.origin_nick);
        EditText birthdayInput = (EditText) findViewById(R.id.origin_birthday);
        RadioGroup genderGroup = (RadioGroup) findViewById(R.id.origin_gender);
        if (result != null) {
            nickInput.setText(result.nick);
            // Gender 1 is male; any other value, 0 included, preselects female.
            genderGroup.check(result.gender == 1 ? R.id.origin_male : R.id.origin_female);
        }
        findViewById(R.id.origin_submit).setOnClickListener(v -> {
            ProfileNetmanager.UserInfoAddParam param = new ProfileNetmanager.UserInfoAddParam();
            param.nick = nickInput.getText().toString();
            // Encoded back the same way: 1 for male, 0 otherwise, so with no button checked this
            // sends 0.
            param.gender = genderGroup.getCheckedRadioButtonId() == R.id.origin_male ? 1 : 0;
            param.birth = birthdayInput.getText().toString();
            param.portrait = result != null ? result.portrait : null;
            // Nickname and birthday are required; an empty one drops the tap without any message.
            if (TextUtils.isEmpty(param.nick) || TextUtils.isEmpty(param.birth)) {
                return;
            }
            viewModel.uploadOriginUserInfo(param);
        });
    }

    @Override
    public void setBirthdayData(String birthday) {
        ((EditText) findViewById(R.id.origin_birthday)).setText(birthday);
    }

    @Override
    public void updateOriginInfo(RspQueenDefault<BaseEntity> rsp, ProfileNetmanager.UserInfoAddParam param) {
        if (rsp != null && rsp.isSuccess()) {
            // Marked registered only once the server accepted the profile; a failure keeps the
            // user here with the server's message.
            QueenUserManager.getInstance().setRegister(true);
            LoginNavigator.checkFirstPermission(this);
            finish();
        } else {
            ToastUtils.showToast(rsp == null ? null : rsp.getErrorMessage());
        }
    }
}

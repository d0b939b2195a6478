package com.ralmevia.queen.profile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Edits the user's own nickname. The "from" extra tells who opened it (1: the profile edit
 * screen); on a saved nickname the result is RESULT_OK, so the opener reloads the user info.
 */
public class PersonalInfoActivity extends BaseActivity {

    private EditText nickEdit;
    private int from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        from = getIntent().getIntExtra("from", 0);
        initTitleBarView();
        mNavigationBarView.setTitle(AppContextHolder.getString(R.string.p_profile_title));
        // The right button of the title bar saves.
        mNavigationBarView.setRightButton(() -> submitNick(), "\u4fdd\u5b58");
        nickEdit = (EditText) findViewById(R.id.nick_edit);
        // Prefilled with the cached nickname; with no cached user the field starts empty.
        UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
        if (user != null) {
            nickEdit.setText(user.nick);
        }
    }

    private void submitNick() {
        // Trimmed, so a nickname of only spaces counts as empty and is refused before any request.
        String nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.showToast(AppContextHolder.getString(R.string.p_nick_empty));
            return;
        }
        // The result is handled on the main thread because it shows toasts and finishes the
        // activity.
        ProfileNetmanager.updateNick(nick)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rqd -> onSubmitResult(nick, rqd))
                .subscribe(new DefaultSubscriber("updateNick"));
    }

    private void onSubmitResult(String nick, RspQueenDefault rqd) {
        // A null answer shows the generic failure text, any other failure the server's message.
        // The screen stays open for another try.
        if (rqd == null || !rqd.isSuccess()) {
            ToastUtils.showToast(rqd != null ? rqd.getErrorMessage() : AppContextHolder.getString(R.string.operation_failure));
            return;
        }
        // The cached user gets the trimmed nickname, so other screens see it without a reload.
        UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
        if (user != null) {
            user.nick = nick;
            QueenUserManager.getInstance().updateUserInfo(user);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}

/*
 * Lets the user edit a short profile text and send the trimmed text to the server. On success, it
 * stores the text on the cached user info and closes with RESULT_OK. onCreate builds the views,
 * fills the editor from the ALWAYS_FOOT intent extra and applies the 30-character limit. Each edit
 * calls back into this activity, which refreshes the counter, and a right click on the title bar
 * starts the RxJava chain in submitFoot that checks the response, saves and finishes. Every method
 * first asks PatchProxy whether a replacement handles the call, and returns early if so.
 */
package com.ralmevia.queen.profile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.android.schedulers.AndroidSchedulers;

public class AlwaysFootActivity extends BaseActivity implements TextWatcher {
    public static final String ALWAYS_FOOT = "always_foot";
    /**
     * Static, so every instance shares it; onDestroy clears all of its pending callbacks.
     */
    private static   Handler handler = new Handler();
    private QueenTitleBar titleBar;
    private EditText editText;
    private TextView countView;
    private int leftCount;
    /**
     * Default limit that onCreate applies through setMaxCount; afterTextChanged reads it to build
     * the counter text.
     */
    private int maxCount = 30;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports the call as handled, the whole normal setup is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3628, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot);
        setupStatusBar();
        // The extra may be absent, in which case setContent turns the null string into empty text.
        if (getIntent() != null) {
            setContent(getIntent().getStringExtra(ALWAYS_FOOT));
        }
        setMaxCount(maxCount);
    }


    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3629, new Class[0], Void.class).isSupported) {
            return;
        }
        titleBar = (QueenTitleBar) findViewById(com.wellara.assassin.R.id.title_bar);
        if (titleBar.getPage_right() != null) {
            titleBar.getPage_right().setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        // A right click submits whatever the editor holds at that moment.
        titleBar.setRightClickListener(v -> onSubmitClick(v));
        editText = (EditText) findViewById(com.wellara.assassin.R.id.edit);
        // Registering this activity as the watcher is what keeps the counter updated through
        // afterTextChanged.
        editText.addTextChangedListener(this);
        countView = (TextView) findViewById(R.id.txt_leftcount);

        // Opens the soft keyboard 300 ms later instead of during onCreate; onDestroy removes this
        // post if it is still pending.
        handler.postDelayed(() -> showKeyboard(), 300L);

    }

    private void onSubmitClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3639, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (editText.getText() != null) {
            // Leading and trailing whitespace is trimmed, so "  home " is sent as "home".
            submitFoot(editText.getText().toString().trim());
        }
    }

    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3638, new Class[0], Void.class).isSupported) {
            return;
        }
        KeyboardUtils.showSoftInput2(this, editText);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3630, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        // Hides the keyboard whenever the activity leaves the foreground, not only when it
        // finishes.
        KeyboardUtils.hideSoftInputFromBinder(this, editText.getWindowToken());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3631, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Passing null removes every pending callback and message on the shared handler, including
        // the delayed showKeyboard.
        handler.removeCallbacksAndMessages(null);
    }

    public void setContent(String content, Object... forceFlag) {
        if (PatchProxy.proxy(new Object[]{content, forceFlag}, this, changeQuickRedirect, false, 3632, new Class[]{String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        // A missing value becomes empty text, so the length() calls below cannot throw.
        if (content == null) content = "";
        editText.setText(content);
        try {
            // Puts the cursor after the last character; a failure here is only logged.
            editText.setSelection(content.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (forceFlag == null) {
            editText.setSelection(0, content.length());
        }
    }

    public void setMaxCount(int maxCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxCount)}, this, changeQuickRedirect, false, 3633, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.maxCount = maxCount;
        // Until the first edit, the counter shows only the bare limit, such as "30".
        countView.setText(String.valueOf(this.maxCount));
        // The LengthFilter blocks typing or pasting beyond maxCount characters.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCount) });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3634, new Class[]{Editable.class}, Void.class).isSupported) {
            return;
        }
        leftCount = maxCount - s.length();
        // Shows used characters over the limit; with 12 characters typed and a limit of 30, it
        // reads "12/30".
        countView.setText(s.length() + "/" + maxCount);
    }

    private void submitFoot(String foot) {
        if (PatchProxy.proxy(new Object[]{foot}, this, changeQuickRedirect, false, 3635, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // observeOn moves results to the main thread so the toast, user update and finish run
        // there; filter drops failed responses, so only successes reach saveHaunt.
        ProfileNetmanager.updateHaunt(foot)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rqd -> isSubmitSuccess(rqd))
                .doOnNext(rqd -> saveHaunt(foot, rqd))
                .subscribe(new DefaultSubscriber(""));
    }

    /**
     * http请求结果验证
     */
    private Boolean isSubmitSuccess(RspQueenDefault rspQueenDefault) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 3637, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Success needs a non-null response that reports success and carries a result entity;
        // anything else shows a failure toast and returns false.
        if (rspQueenDefault != null && rspQueenDefault.isSuccess() && rspQueenDefault.getResultEntity() != null)
            return true;
        ToastUtils.showActivityToast(this, AppContextHolder.getString(R.string.operation_failure));
        return false;
    }

    private void saveHaunt(String foot, RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{foot, rspQueenDefault}, this, changeQuickRedirect, false, 3636, new Class[]{String.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        final UserInfoEntity userInfoEntity = QueenUserManager.getInstance().getUserInfo();
        if (userInfoEntity != null) {
            // Writes the new text into the cached user info before handing it back to
            // QueenUserManager.
            userInfoEntity.haunt = foot;
        }
        QueenUserManager.getInstance().updateUserInfo(userInfoEntity);
        // RESULT_OK tells the caller the value was saved; the keyboard is hidden before the
        // activity closes.
        setResult(Activity.RESULT_OK);
        KeyboardUtils.hideSoftInputFromBinder(this, editText.getWindowToken());
        finish();
    }

}

/*
 * Edits the user's signature in one text field limited to maxCount characters, with a live
 * typed/max counter. onCreate binds the views, fills the field from the intent extra and then
 * installs the length filter; the keyboard is requested 300 ms later through a shared static
 * Handler. Saving trims the text and posts it to the server; only a successful response updates
 * the cached user info, sets RESULT_OK and finishes, while the back arrow finishes without saving.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.android.schedulers.AndroidSchedulers;

public class MySignatureActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private ImageView backIcon;
    private TextView saveButton;
    private TextView exampleView;
    private EditText contentEdit;
    private TextView leftCountView;
    /**
     * Upper bound on signature length, 100 unless setMaxCount is called; used by both the length
     * filter and the counter text.
     */
    private int maxCount = 100;
    private int leftCount;
    /**
     * Static, so all instances share it; onDestroy removes every pending callback and message on
     * it.
     */
    private static Handler handler = new Handler();

    public static final String SIGNATURE = "signature";

    public static ChangeQuickRedirect changeQuickRedirect;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3649, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_signature);
        initViews();

        if (getIntent() != null) {
            String signature = getIntent().getStringExtra(SIGNATURE);
            // Called with no varargs, so params is an empty array rather than null and the cursor
            // stays at the end of the text.
            setContent(signature);
        }
        // The length filter is installed after setContent, so it does not apply to the initial
        // text set there, only to later edits.
        setMaxCount(maxCount);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3650, new Class[0], Void.class).isSupported) {
            return;
        }
        backIcon = (ImageView) findViewById(R.id.page_back);
        backIcon.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.right_save);
        saveButton.setOnClickListener(this);
        exampleView = (TextView) findViewById(R.id.example);
        exampleView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(com.wellara.assassin.R.id.edit);
        contentEdit.addTextChangedListener(this);
        leftCountView = (TextView) findViewById(R.id.txt_leftcount);
        // Posted on the static handler; onDestroy removes it if the activity is destroyed before
        // the delay ends.
        handler.postDelayed(() -> {
            showKeyboard();
        }, 300);
    }

    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3660, new Class[0], Void.class).isSupported) {
            return;
        }
        KeyboardUtils.showSoftInput2(this, contentEdit);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3651, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInputFromBinder(this, contentEdit.getWindowToken());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3652, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Null content becomes an empty string and the cursor moves to the end; only when params is
     * passed explicitly as null is the whole text selected instead.
     */
    public void setContent(String content, Object... params) {
        if (PatchProxy.proxy(new Object[]{content, params}, this, changeQuickRedirect, false, 3653, new Class[]{String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        content = content == null ? "" : content;
        contentEdit.setText(content);

        try {
            contentEdit.setSelection(content.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (params == null) {
            contentEdit.setSelection(0, content.length());
        }
    }

    /**
     * Shows the bare maximum in the counter and replaces the field's filters with a single
     * LengthFilter of that size; afterTextChanged switches the counter to the typed/max form on
     * the next edit.
     */
    public void setMaxCount(int count) {
        if (PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false, 3654, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        maxCount = count;
        leftCountView.setText(String.valueOf(maxCount));
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Rewrites the counter after every edit, for example 12 characters under the default limit
     * show as 12/100.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3655, new Class[]{Editable.class}, Void.class).isSupported) {
            return;
        }
        leftCount = maxCount - s.length();
        leftCountView.setText(s.length() + "/" + maxCount);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3656, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // Clicks that ClickUtils.isCommonClick rejects are ignored before any button is handled.
        if (!ClickUtils.isCommonClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.page_back:
                // Back finishes without saving and without setting a result.
                finish();
                break;
            case R.id.right_save:
                if (contentEdit.getText() == null) return;
                // The trimmed text is sent, so a blank field submits an empty signature.
                String signature = contentEdit.getText().toString().trim();
                submitSignature(signature);
                break;
        }
    }

    /**
     * Posts the signature; isSuccessResponse drops failed responses on the main thread, so
     * onSubmitSuccess runs only after a successful save.
     */
    private void submitSignature(String signature) {
        if (PatchProxy.proxy(new Object[]{signature}, this, changeQuickRedirect, false, 3657, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        ProfileNetmanager.updateSignature(signature)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rqd -> isSuccessResponse(rqd))
                .doOnNext(it -> onSubmitSuccess(signature, it))
                .subscribe(new DefaultSubscriber(""));
    }

    /**
     * Accepts a response only when it is non-null, successful and carries a result entity;
     * otherwise it toasts the server message, or a generic failure text for a null response, and
     * returns false.
     */
    private static Boolean isSuccessResponse(RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rqd}, null, changeQuickRedirect, true, 3659, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (rqd != null && rqd.isSuccess() && null != rqd.getResultEntity()) {
            return true;
        }
        //服务器返回的失败
        if (rqd != null) {
            ToastUtils.showToast(rqd.getErrorMessage());
        } else {
            ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
        }
        return false;
    }

    /**
     * Stores the trimmed signature in the cached user info when one exists, passes it back to
     * QueenUserManager, reports RESULT_OK, hides the keyboard and closes the screen.
     */
    private void onSubmitSuccess(String signature, RspQueenDefault rqd) {
        if (PatchProxy.proxy(new Object[]{signature, rqd}, this, changeQuickRedirect, false, 3658, new Class[]{String.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        UserInfoEntity oldUserInfo = QueenUserManager.getInstance().getUserInfo();
        if (oldUserInfo != null) {
            oldUserInfo.signature = signature;
        }
        QueenUserManager.getInstance().updateUserInfo(oldUserInfo);
        setResult(Activity.RESULT_OK);

        KeyboardUtils.hideSoftInputFromBinder(this, saveButton.getWindowToken());

        finish();
    }
}

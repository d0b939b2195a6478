/*
 * Lets the user edit their school name, with suggestions from a locally read school list. onCreate
 * builds the title bar (back and save), the text field with a clear button, a keyboard shown after
 * a delay, and the suggestion list. It then prefills the stored school and starts SchoolLoadTask,
 * which fills schools. Each text change filters schools by substring into the adapter, and tapping
 * a suggestion copies it into the field. Save trims and checks the text, sends it through
 * ProfileNetmanager.updateSchool, and on a checked success writes it to the cached user info,
 * returns RESULT_OK and closes.
 */
package com.ralmevia.queen.profile.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.adapter.SchoolAdapter;
import com.ralmevia.queen.profile.entity.SchoolEntity;
import com.ralmevia.queen.profile.task.SchoolReadTask;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SchoolEditActivity extends BaseActivity implements TextWatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one Handler serves every instance of this activity; onDestroy removes all of its
     * pending callbacks.
     */
    private static Handler handler = new Handler();
    private EditText schoolInput;
    private ImageView clearButton;
    private UserInfoEntity userInfo;
    /**
     * Null until SchoolLoadTask finishes; until then filterSchools returns an empty list.
     */
    private List<String> schools;
    private RecyclerView recyclerView;
    private SchoolAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3523, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        setupStatusBar();
    }

    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3524, new Class[0], Void.class).isSupported) {
            return;
        }
        initTitleBarView();


        mNavigationBarView.setTitle(AppContextHolder.getString(R.string.p_school));
        mNavigationBarView.setBackListener(() -> goBack());
        mNavigationBarView.setRightButton(() -> onSaveClicked(), AppContextHolder.getString(R.string.p_save));

        schoolInput = (EditText) findViewById(com.wellara.assassin.R.id.edit);
        schoolInput.addTextChangedListener(this);
        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(v -> onClearClicked(v));
        // The keyboard opens 300 ms after setup; if the activity is destroyed first, onDestroy
        // removes the pending call.
        handler.postDelayed(() -> showKeyboard(), 300L);

        recyclerView = (RecyclerView) findViewById(R.id.school_ry);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SchoolAdapter();
        adapter.setSelectListener(s -> onSchoolSelected(s));
        recyclerView.setAdapter(adapter);

        // Prefilling fires afterTextChanged, but schools is still null at that point, so no
        // suggestions show until the next edit.
        this.userInfo = QueenUserManager.getInstance().getUserInfo();
        if (this.userInfo != null && this.userInfo.back != null) {
            setContent(this.userInfo.back.school);
        }
        loadSchools();
    }

    private void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.class).isSupported) {
            return;
        }
        // Hides the keyboard using the navigation bar's window token after requesting finish.
        finish();
        KeyboardUtils.hideSoftInputFromBinder(this, mNavigationBarView.getWindowToken());
    }

    private void onSaveClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.class).isSupported) {
            return;
        }
        if (schoolInput != null) {
            // Both checks use the trimmed text, so "  abc  " is saved as "abc" and surrounding
            // spaces don't count toward the 20-character limit.
            String school = schoolInput.getText().toString().trim();
            if (StringUtils.isEmpty(school)) {
                ToastUtils.showToast(AppContextHolder.getString(R.string.p_no_school));
            } else if (school.length() > 20) {
                ToastUtils.showToast("最多20个字符");
            } else {
                saveSchool(school);
            }
        }
    }

    private void onClearClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3536, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (schoolInput != null) {
            // An empty text also empties the suggestion list through afterTextChanged.
            schoolInput.setText("");
        }
    }

    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3535, new Class[0], Void.class).isSupported) {
            return;
        }
        KeyboardUtils.showSoftInput2(this, schoolInput);
    }

    private void onSchoolSelected(String school) {
        if (PatchProxy.proxy(new Object[]{school}, this, changeQuickRedirect, false, 3534, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Replacing the text re-runs the filter, so the list narrows to names containing the
        // chosen one.
        setContent(school);
    }

    private void saveSchool(String school) {
        if (PatchProxy.proxy(new Object[]{school}, this, changeQuickRedirect, false, 3525, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The result is handled on the main thread; failed responses are filtered out with a
        // toast, and only successful ones reach onSaveSuccess.
        ProfileNetmanager.updateSchool(school)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rqd -> checkResponse(rqd))
                .doOnNext(rqd -> onSaveSuccess(school, rqd))
                .subscribe(new DefaultSubscriber(""));
    }

    private static Boolean checkResponse(RspQueenDefault response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 3533, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // On failure, the server's own error message is shown when a response exists, otherwise a
        // generic failure string.
        if (response == null || !response.isSuccess() || response.getResultEntity() == null) {
            if (response != null) {
                ToastUtils.showToast(response.getErrorMessage());
            } else {
                ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
            }
            return false;
        }
        return true;
    }

    private void onSaveSuccess(String school, RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{school, rspQueenDefault}, this, changeQuickRedirect, false, 3532, new Class[]{String.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        UserInfoEntity userInfoEntity = QueenUserManager.getInstance().getUserInfo();
        if (userInfoEntity != null) {
            // The back entity is created on demand so the school can be stored on a profile that
            // doesn't have one yet.
            if (userInfoEntity.back == null) userInfoEntity.back = new UserInfoEntity.BackEntity();
            userInfoEntity.back.school = school;
        }
        QueenUserManager.getInstance().updateUserInfo(userInfoEntity);

        // Reports success to a caller that started this screen for a result; the back button
        // finishes without setting a result.
        setResult(Activity.RESULT_OK);
        KeyboardUtils.hideSoftInputFromBinder(this, mNavigationBarView.getWindowToken());
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3526, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Clears the delayed keyboard call along with anything else still queued on the shared
        // handler.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * A null value becomes "", and the caret moves to the end; any exception from setSelection is
     * printed and ignored. A call with no extra arguments passes an empty array, not null, so the
     * select-all branch runs only when args is explicitly null.
     */
    public void setContent(String contents, Object... args) {
        if (PatchProxy.proxy(new Object[]{contents, args}, this, changeQuickRedirect, false, 3527, new Class[]{String.class, Object[].class}, Void.class).isSupported) {
            return;
        }
        if (contents == null) {
            contents = "";
        }

        schoolInput.setText(contents);
        try {
            schoolInput.setSelection(contents.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (args == null) {
            schoolInput.setSelection(0, contents.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3528, new Class[]{Editable.class}, Void.class).isSupported) {
            return;
        }
        String school = s.toString().trim();
        // The warning uses the untrimmed length and only shows a toast; the text is not cut and
        // suggestions still update.
        if (s.length() > 10) {
            ToastUtils.showToast("最多10个字符");
        }
        updateSuggestions(school);
    }

    private void updateSuggestions(String query) {
        if (PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 3529, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        List<String> matchedSchools = filterSchools(query);
        if (adapter != null) {
            adapter.setItems(matchedSchools);
        }
    }

    /**
     * Case-sensitive substring match that keeps the list order; for example, "Tech" matches "Tech
     * Institute" but not "tech college". Returns a new empty list when schools is not loaded or
     * the query is empty.
     */
    private List<String> filterSchools(String query) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 3530, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> list = new ArrayList<>();
        if (schools == null || TextUtils.isEmpty(query)) {
            return list;
        }
        for (String school : schools) {
            if (school.contains(query)) {
                list.add(school);
            }
        }
        return list;
    }

    private void loadSchools() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3531, new Class[0], Void.class).isSupported) {
            return;
        }
        new SchoolLoadTask(this).execute(new Void[0]);
    }

    /**
     * Required by TextWatcher; all the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Non-static inner class so the loaded list can be stored on the owning activity.
     */
    private class SchoolLoadTask extends SchoolReadTask {
        public static ChangeQuickRedirect changeQuickRedirect17;

        SchoolLoadTask(Context context) {
            super(context);
        }

        @Override
        public void onPostExecute(SchoolEntity schoolEntity) {
            if (PatchProxy.proxy(new Object[]{schoolEntity}, this, changeQuickRedirect17, false, 3522, new Class[]{SchoolEntity.class}, Void.class).isSupported) {
                return;
            }
            super.onPostExecute(schoolEntity);
            if (schoolEntity == null) {
                return;
            }
            // Only stores the list; suggestions for text already in the field appear after the
            // next edit.
            schools = schoolEntity.state;

        }
    }
}

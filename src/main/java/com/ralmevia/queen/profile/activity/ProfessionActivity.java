/*
 * Lets the user pick a profession in two screens and saves the choice to the server. With step 0
 * the list shows every area from the loaded profession data. Picking the localized student entry
 * saves at once with an empty job. Any other area relaunches this activity with step 1 and that
 * area, and the new screen lists only that area's jobs. Picking a job calls
 * ProfileNetmanager.updateProfession; on a checked success the cached user info is updated, a
 * ProfileChoice event is posted and the screen closes. The list is filled by ProfessionLoadTask,
 * which preselects the user's stored area or job.
 */
package com.ralmevia.queen.profile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.adapter.HomeTownAdapter;
import com.ralmevia.queen.profile.entity.ProfessionEntity;
import com.ralmevia.queen.profile.entity.ProfessionStateEntity;
import com.ralmevia.queen.profile.model.ProfileChoice;
import com.ralmevia.queen.profile.task.ProfessionReadTask;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ProfessionActivity extends BaseActivity {


    /**
     * Intent extra key for the screen mode: 0 lists areas, 1 lists the jobs of one area; any other
     * value leaves the list empty and ignores taps.
     */
    public static final String STEP = "STEP";
    /**
     * Intent extra key for the area picked on step 0; step 1 uses it to filter jobs and sends it
     * as the area when saving.
     */
    public static final String AREA = "AREA";

    /**
     * Robust patch hook: when a patch covers a method, PatchProxy.proxy reports isSupported and
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int step = 0;
    /**
     * Null on step 0; on step 1 it holds the area passed in from the previous screen.
     */
    private String area;
    private HomeTownAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {



        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3640, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hometown);
        // Missing extras leave step at 0 and area null, so the screen falls back to the area list.
        if (getIntent() != null) {
            step = getIntent().getIntExtra(STEP, 0);
            area = getIntent().getStringExtra(AREA);
        }
        setupStatusBar();
        // Must run after setupStatusBar, because the task's onPostExecute writes into the adapter
        // created there.
        loadProfessions();
    }

    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3641, new Class[0], Void.class).isSupported) {
            return;
        }

        initTitleBarView();



        mNavigationBarView.setTitle(AppContextHolder.getString(R.string.p_job));
        mNavigationBarView.setBackListener(() -> goBack());
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HomeTownAdapter();
        // Tapped rows come back as their display string; on step 1 that string is a job, not an
        // area.
        adapter.setSelectListener(s -> onAreaSelected(s));

        recyclerView.setAdapter(adapter);

    }


    private void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3647, new Class[0], Void.class).isSupported) {
            return;
        }
        finish();
    }

    private void onAreaSelected(String area) {
        if (PatchProxy.proxy(new Object[]{area}, this, changeQuickRedirect, false, 3646, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        switch (step) {
            case 0:
                // The student entry has no jobs under it, so it is saved directly with an empty
                // job and no second screen opens.
                if(AppContextHolder.getString(R.string.p_student).equalsIgnoreCase(area)){
                    saveProfession(area,"");
                }else{
                    Intent intent = new Intent(this, ProfessionActivity.class);
                    intent.putExtra(STEP, 1);
                    intent.putExtra(AREA, area);
                    startActivity(intent);
                    // Finishing here means that leaving the job screen returns to the caller, not
                    // to the area list.
                    finish();
                }

                break;
            case 1:
                // Here this.area is the area from the intent and the parameter is the tapped job.
                saveProfession(this.area, area);
                break;
        }
    }

    private void saveProfession(String area, String job) {
        if (PatchProxy.proxy(new Object[]{area, job}, this, changeQuickRedirect, false, 3642, new Class[]{String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // The result is handled on the main thread; filter drops failed responses after showing a
        // toast, and doOnNext runs only for successful ones.
        ProfileNetmanager.updateProfession(area, job)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rqd -> checkResponse(rqd))
                .doOnNext(rqd -> onSaveSuccess(area, job, rqd))
                .subscribe(new DefaultSubscriber(""));
    }

    private static Boolean checkResponse(RspQueenDefault response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 3645, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null response, a response that is not successful, or one with no result entity all
        // count as failure and show the same generic toast.
        if (response == null || !response.isSuccess() || response.getResultEntity() == null) {
            ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
            return false;
        }
        return true;
    }

    /**
     * Stores the saved area and job (passed as type) in the cached user info, creating the back
     * entity if it is missing, then posts ProfileChoice and closes.
     */
    private void onSaveSuccess(String area, String type, RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{area, type, rspQueenDefault}, this, changeQuickRedirect, false, 3644, new Class[]{String.class, String.class, RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        UserInfoEntity userInfoEntity = QueenUserManager.getInstance().getUserInfo();
        if (userInfoEntity != null) {
            if (userInfoEntity.back == null) userInfoEntity.back = new UserInfoEntity.BackEntity();
                userInfoEntity.back.area = area;
            userInfoEntity.back.job = type;
        }
        QueenUserManager.getInstance().updateUserInfo(userInfoEntity);

        EventBus.getDefault().post(new ProfileChoice());
        finish();
    }

    private void loadProfessions() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3643, new Class[0], Void.class).isSupported) {
            return;
        }
        // Runs the read task with no arguments; the results arrive in onPostExecute.
        new ProfessionLoadTask(this).execute(new Void[0]);
    }

    /**
     * Non-static inner class, so onPostExecute can read step and area and fill the adapter of the
     * owning activity.
     */
    private class ProfessionLoadTask extends ProfessionReadTask {
        public static ChangeQuickRedirect changeQuickRedirect16;

        ProfessionLoadTask(Context context) {
            super(context);
        }

        @Override
        public void onPostExecute(ProfessionEntity professionEntity) {
            if (PatchProxy.proxy(new Object[]{professionEntity}, this, changeQuickRedirect16, false, 3648, new Class[]{ProfessionEntity.class}, Void.class).isSupported) {
                return;
            }
            super.onPostExecute(professionEntity);
            // With no data the list stays empty.
            if (professionEntity == null) {
                return;
            }
            if (step == 0) {
                List<String> area = new ArrayList<>();
                String selected = "";
                // One row per state entry, in the order received, duplicates included.
                for (ProfessionStateEntity stateEntity : professionEntity.state) {
                    area.add(stateEntity.area);
                }
                // Preselects the area stored in the user's profile; it stays "" when there is no
                // user info or no back entity.
                if (QueenUserManager.getInstance().getUserInfo() != null && QueenUserManager.getInstance().getUserInfo().back != null) {
                    selected = QueenUserManager.getInstance().getUserInfo().back.area;
                }
                adapter.setItems(area, selected);
            } else if (step == 1) {
                String selectedArea = "";
                if (QueenUserManager.getInstance().getUserInfo() != null && QueenUserManager.getInstance().getUserInfo().back != null) {
                    selectedArea = QueenUserManager.getInstance().getUserInfo().back.area;
                }

                String selected = "";
                List<String> jobList = new ArrayList<>();
                for (ProfessionStateEntity stateEntity : professionEntity.state) {
                    // Matching ignores case, and the jobs of every matching state are appended.
                    // For example, area "it" collects the jobs of states named "IT" and "It".
                    if (area != null && area.equalsIgnoreCase(stateEntity.area)) {
                        for (String spot : stateEntity.job) {
                            jobList.add(spot);
                        }
                    }
                }
                // The stored job is preselected only if the stored area matches this screen's
                // area. For example, a saved area "IT" with job "Dev" preselects "Dev" when step 1
                // opens for "it"; for any other area nothing is preselected.
                if (area != null && area.equalsIgnoreCase(selectedArea) && QueenUserManager.getInstance().getUserInfo().back != null) {
                    selected = QueenUserManager.getInstance().getUserInfo().back.job;
                }

                adapter.setItems(jobList, selected);
            }
        }
    }
}

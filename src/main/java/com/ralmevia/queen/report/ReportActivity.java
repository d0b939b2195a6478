/*
 * Hosts the report flow in one fragment container: a ReportListFragment for the report type is
 * shown first. When that fragment reports a chosen reason, the activity swaps in a
 * ReportDetailEditFragment carrying the type, reason and reported id. reportType and reportedId
 * come from the launching Intent in onCreate and are kept in fields so the later swap can use
 * them. Permission results are routed through QueenPermission back to this activity's callbacks.
 */
package com.ralmevia.queen.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.report.fragment.ReportDetailEditFragment;
import com.ralmevia.queen.report.fragment.ReportListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 举报
 */

public class ReportActivity extends BaseActivity implements QueenPermission.PermissionCallbacks, ReportListFragment.OnReasonSelectListener {

    public static final int RESULT_CODE = 100034;

    /**
     * Intent extra keys shared with ReportLauncher: REPORTED_ID holds the reported id and
     * REPORT_TYPE the report type.
     */
    public static final String REPORTED_ID = "REPORTED_ID";
    public static final String REPORT_TYPE = "REPORT_TYPE";
    public static ChangeQuickRedirect changeQuickRedirect;
    private int reportType;
    private int reportedId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4212, new Class[]{Bundle.class}, Void.class).isSupported)
            return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Intent intent = getIntent();
        // A missing id reads as 0; a missing type falls back to DEFAULT_REPORT_TYPE, 1, which is
        // what ReportLauncher.startReport produces since it sets no type.
        reportedId = intent.getIntExtra(REPORTED_ID, 0);
        reportType = intent.getIntExtra(REPORT_TYPE, ReportContract.ReportDataSource.DEFAULT_REPORT_TYPE);
        // Fields are re-read on recreation, but the list fragment is only added on first creation;
        // after recreation the FragmentManager restores whichever fragment was showing, and
        // replacing it here would reset the flow to the reason list.
        if (savedInstanceState != null)
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ReportListFragment fragment = ReportListFragment.newInstance(reportType);
        transaction.replace(com.wellara.assassin.R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onReasonSelectListener(String reason, int position) {
        if (PatchProxy.proxy(new Object[]{reason, position}, this, changeQuickRedirect, false, 4213, new Class[]{String.class, Integer.class}, Void.class).isSupported)
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ReportDetailEditFragment fragment = ReportDetailEditFragment.newInstance(reportType, reason, reportedId);
        // Only an enter animation is set (exit 0), and the transaction is not added to the back
        // stack, so the list fragment is removed rather than kept behind the detail fragment.
        transaction.setCustomAnimations(R.anim.slide_right_in, 0);
        transaction.replace(com.wellara.assassin.R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 4214, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported)
            return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 4215, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported)
            return;
        // Grant results are passed to QueenPermission with this activity as the
        // PermissionCallbacks target.
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}

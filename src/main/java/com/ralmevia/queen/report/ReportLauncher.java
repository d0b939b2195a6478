/*
 * Builds the Intents that open ReportActivity, in two forms: one started for a result with both
 * extras, and one plain start with only the reported id.
 */
package com.ralmevia.queen.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startReportForResult(Activity activity, int requestCode, int type, int relationId) {
        if (PatchProxy.proxy(new Object[]{activity, requestCode, type, relationId}, null, changeQuickRedirect, true, 4210, new Class[]{Activity.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported)
            return;
        // relationId is stored under REPORTED_ID, which ReportActivity reads as the reported id;
        // the result comes back to the caller's onActivityResult with requestCode.
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra(ReportActivity.REPORTED_ID, relationId);
        intent.putExtra(ReportActivity.REPORT_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startReport(Context context, int relationId) {
        if (PatchProxy.proxy(new Object[]{context, relationId}, null, changeQuickRedirect, true, 4211, new Class[]{Context.class, Integer.class}, Void.class).isSupported)
            return;
        // No REPORT_TYPE is set, so ReportActivity falls back to DEFAULT_REPORT_TYPE, 1.
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(ReportActivity.REPORTED_ID, relationId);
        context.startActivity(intent);
    }
}

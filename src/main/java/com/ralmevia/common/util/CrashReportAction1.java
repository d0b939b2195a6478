package com.ralmevia.common.util;

import com.quavatro.ingkee.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Action1;

/**
 * Error handler for subscriptions: logs the error with its label and reports it as a caught
 * exception, so the stream's failure never crashes the app.
 */
public class CrashReportAction1 implements Action1<Throwable> {
    private final String label;

    public CrashReportAction1(String label) {
        this.label = label;
    }

    @Override
    public void call(Throwable throwable) {
        // Logs the throwable's text only, under its label.
        Logger.error("%s: %s", label, throwable);
        // Wrapped so the report's message is the label, with the original error as cause.
        CrashReport.postCatchedException(new RuntimeException(label, throwable));
    }
}

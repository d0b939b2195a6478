// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. There is no Alipay here: every payment answers
// resultStatus 6001 (not paid) unless a test has set the answer of the next payment with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** The resultStatus the next payV2 answers (once), e.g. "9000" for paid. */
    public static synchronized void setNextResult(String resultStatus) {
        nextStatus = resultStatus;
    }

    /**
     * Ignores orderInfo and showLoading; Alipay's SDK opens its payment page.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "not paid");
        return result;
    }
}

// Stand-in for JVerification's pending request: the carrier results gathered on the way and the one-time finish that
// hands the final code, value and operator to the request's listener.
package cn.jiguang.verifysdk.model;

import cn.jiguang.verifysdk.api.VerifyListener;

public class AuthRequest {
    public enum RequestType { LoginAuth }

    public static class ResultHolder {
        public AuthResult cmResult;
        public AuthResult ctResult;
    }

    public final RequestType type;
    public final ResultHolder resultHolder = new ResultHolder();
    public final boolean autoFinish;
    public volatile boolean cancelled;
    public String value;
    public String operator;
    private final VerifyListener listener;
    private boolean finished;

    public AuthRequest(RequestType type, boolean autoFinish, VerifyListener listener) {
        this.type = type;
        this.autoFinish = autoFinish;
        this.listener = listener;
    }

    public void report(int step) {
    }

    public void finish(int code) {
        synchronized (this) {
            if (finished) return;
            finished = true;
        }
        if (listener != null) listener.onResult(code, value, operator);
    }
}

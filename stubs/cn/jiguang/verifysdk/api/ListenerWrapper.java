// Stand-in for JVerification's cn.jiguang.verifysdk.api.ListenerWrapper: hands auth page events to the app's listener
// until it is cleared; a throwing listener does not break the SDK.
package cn.jiguang.verifysdk.api;

public class ListenerWrapper<T extends AuthPageEventListener> {
    private volatile T listener;

    public ListenerWrapper(T listener) {
        this.listener = listener;
    }

    public void safetyCallback(int code, String msg) {
        T l = listener;
        if (l == null) return;
        try {
            l.onEvent(code, msg);
        } catch (Throwable ignored) {
        }
    }

    public void clearListener() {
        listener = null;
    }
}

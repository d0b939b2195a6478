// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel. No Dart side is bundled: a handler set
// on a channel is kept by channel name for the whole process, and invoke(..) delivers a call to it the way the Dart
// side would, so the app's handlers run for real.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private static final Map<String, MethodCallHandler> HANDLERS = new ConcurrentHashMap<>();
    private final String name;

    /**
     * The messenger is ignored here: handlers are shared by name across the process, unlike
     * Flutter.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) HANDLERS.remove(name);
        else HANDLERS.put(name, handler);
    }

    public static boolean invoke(String channel, MethodCall call, Result result) {
        MethodCallHandler handler = HANDLERS.get(channel);
        if (handler == null) {
            result.notImplemented();
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }
}

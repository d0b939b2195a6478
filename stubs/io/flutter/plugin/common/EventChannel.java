// Stand-in for the Flutter embedding's io.flutter.plugin.common.EventChannel. No Dart side is bundled: a stream handler
// is kept by channel name for the whole process, and listen(..) subscribes a sink to it the way the Dart side would.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EventChannel {
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private static final Map<String, StreamHandler> HANDLERS = new ConcurrentHashMap<>();
    private final String name;

    /**
     * The messenger is ignored here: handlers are shared by name across the process, unlike
     * Flutter.
     */
    public EventChannel(BinaryMessenger messenger, String name) {
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) HANDLERS.remove(name);
        else HANDLERS.put(name, handler);
    }

    public static boolean listen(String channel, Object arguments, EventSink sink) {
        StreamHandler handler = HANDLERS.get(channel);
        if (handler == null) return false;
        handler.onListen(arguments, sink);
        return true;
    }
}

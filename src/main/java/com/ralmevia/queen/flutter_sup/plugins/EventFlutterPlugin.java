package com.ralmevia.queen.flutter_sup.plugins;

import com.ralmevia.queen.flutter_sup.QueenFlutterActivity;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

/**
 * The event channel the host pushes events to Flutter on. Flutter listens with the event's name as
 * the argument; the host looks the sink up by that name.
 */
public class EventFlutterPlugin implements EventChannel.StreamHandler {
    private final QueenFlutterActivity activity;
    private final String name;
    /**
     * Keyed by the listen argument as a string; a second listen under the same name replaces the
     * sink.
     */
    private final Map<String, EventChannel.EventSink> sinks = new HashMap<>();

    public EventFlutterPlugin(QueenFlutterActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public EventFlutterPlugin registerEvent() {
        new EventChannel(activity.getFlutterView(), name).setStreamHandler(this);
        return this;
    }

    /**
     * Null while Flutter is not listening for this event.
     */
    public EventChannel.EventSink getEventSink(String event) {
        return sinks.get(event);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // A null argument is stored under "null".
        sinks.put(String.valueOf(arguments), events);
    }

    @Override
    public void onCancel(Object arguments) {
        sinks.remove(String.valueOf(arguments));
    }
}

package com.ralmevia.queen.flutter_sup.plugins;

import com.facebook.drawee.components.DeferredReleaser;
import com.ralmevia.queen.flutter_sup.QueenFlutterActivity;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import xin.banana.util.ChainableBiConsumer;

/**
 * One method channel of the Flutter host: the plugin's functions register a handler per method
 * name; register() opens the channel and release() closes it when the host goes away.
 */
public abstract class AbsFlutterPlugin implements MethodChannel.MethodCallHandler, DeferredReleaser.Releasable {
    private final QueenFlutterActivity activity;
    private final String name;
    /**
     * One handler per method name.
     */
    private final Map<String, ChainableBiConsumer<? super MethodCall, ? super MethodChannel.Result>> handlers = new HashMap<>();
    private MethodChannel channel;

    public AbsFlutterPlugin(QueenFlutterActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public QueenFlutterActivity getActivity() {
        return activity;
    }

    /**
     * A later handler for the same method replaces the earlier one.
     */
    public void registerHandler(String method, ChainableBiConsumer<? super MethodCall, ? super MethodChannel.Result> handler) {
        handlers.put(method, handler);
    }

    /**
     * Needs the activity's FlutterView to exist. Handlers may be registered before or after this,
     * since they are looked up on each call.
     */
    public AbsFlutterPlugin register() {
        channel = new MethodChannel(activity.getFlutterView(), name);
        channel.setMethodCallHandler(this);
        return this;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ChainableBiConsumer<? super MethodCall, ? super MethodChannel.Result> handler = handlers.get(call.method);
        // An unknown method answers notImplemented, which Flutter reports as
        // MissingPluginException.
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.accept(call, result);
    }

    @Override
    public void release() {
        // Detaching the handler stops further calls. Handlers are cleared too, so a plugin used
        // again after release must register them again.
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
        handlers.clear();
    }
}

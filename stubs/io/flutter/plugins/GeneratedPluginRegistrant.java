// Stand-in for the Flutter tool's generated io.flutter.plugins.GeneratedPluginRegistrant. No Flutter plugins are
// bundled with this build, so there is nothing to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}

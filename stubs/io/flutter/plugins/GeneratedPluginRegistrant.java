// Stand-in for the Flutter tool's generated io.flutter.plugins.GeneratedPluginRegistrant, as it is made for the v1
// embedding (io.flutter.app): plugins are registered on a PluginRegistry. No Flutter plugins are bundled with this
// build, so there is nothing to register.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}

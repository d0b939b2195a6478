// Stand-in for the Flutter v1 embedding's io.flutter.plugin.common.PluginRegistry (plugin registrars of a host).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();
    }
}

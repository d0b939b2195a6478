// Stand-in for the Flutter v1 embedding's io.flutter.app.FlutterFragmentActivity: a FragmentActivity that shows a
// FlutterView and gives registrars on it. No Dart engine is bundled, so the view stays empty.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

public class FlutterFragmentActivity extends FragmentActivity implements PluginRegistry {
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getFlutterView());
    }

    public FlutterView getFlutterView() {
        if (flutterView == null) flutterView = new FlutterView(this);
        return flutterView;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        // Gives a new registrar on every call, even for a used key; Flutter throws
        // IllegalStateException there.
        return new Registrar() {
            @Override
            public Activity activity() {
                return FlutterFragmentActivity.this;
            }

            @Override
            public Context context() {
                return getApplicationContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return getFlutterView();
            }
        };
    }
}

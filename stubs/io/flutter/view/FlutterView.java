// Stand-in for the Flutter v1 embedding's io.flutter.view.FlutterView: the host view and the messenger its channels
// are opened on. No Dart engine is bundled, so it renders nothing.
package io.flutter.view;

import android.content.Context;
import android.view.SurfaceView;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterView extends SurfaceView implements BinaryMessenger {
    public FlutterView(Context context) {
        super(context);
    }
}

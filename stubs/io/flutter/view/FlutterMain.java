// Stand-in for the Flutter v1 embedding's io.flutter.view.FlutterMain. No Flutter engine or Dart code is bundled, so
// there is nothing to load.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {
    public static void startInitialization(Context applicationContext) {
    }
}

// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine. No Dart VM is bundled.
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterEngine {
    public FlutterEngine(Context context) {
    }
}

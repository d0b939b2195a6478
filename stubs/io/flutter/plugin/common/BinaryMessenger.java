// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger: the side a channel is opened on.
// No Dart engine is bundled; channels are joined by name in MethodChannel / EventChannel.
package io.flutter.plugin.common;

/**
 * Empty here; the real interface declares send and setMessageHandler.
 */
public interface BinaryMessenger {
}

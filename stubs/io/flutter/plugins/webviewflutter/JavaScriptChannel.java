package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.EventChannel;

/** Stand-in for webview_flutter's JavaScriptChannel: a posts messages to the Dart side. */
public class JavaScriptChannel {
  public final EventChannel.EventSink flutterSide;

  public JavaScriptChannel(EventChannel.EventSink flutterSide) {
    this.flutterSide = flutterSide;
  }

  public static void a(JavaScriptChannel channel, String message) {
    channel.flutterSide.success(message);
  }
}

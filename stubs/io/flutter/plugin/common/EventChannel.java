package io.flutter.plugin.common;

/** Stand-in for Flutter's EventChannel: only the sink that the engine hands in. */
public final class EventChannel {
  /** Takes events for the Dart side. */
  public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);
  }
}

package io.flutter.plugin.common;

/** Stand-in for Flutter's MethodChannel: only the result that the engine hands in. */
public final class MethodChannel {
  /** Takes a method call's reply. */
  public interface Result {
    void success(Object result);
  }
}

/*
 * Callback with no arguments and a single onReady method.
 */
package common;

public interface ReadyCallback {
  void onReady();
}

/*
 * Forwards the flags it receives to callback through FlagManager.respond. Only the callback is
 * kept; the manager argument is not stored.
 */
package flags;

import callbacks.VariantsCallback;

import java.util.Map;

/** Answers callback with the flags that manager fetched. */
public final class FetchThenRespond implements VariantsCallback {
  public final VariantsCallback callback;

  public FetchThenRespond(FlagManager manager, VariantsCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onVariants(Map<String, Object> flags) {
    FlagManager.respond(callback, flags);
  }
}

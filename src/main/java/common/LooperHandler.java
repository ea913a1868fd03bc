/*
 * Wraps a Handler bound to the given looper. post queues work for that looper's thread and returns
 * false if it cannot be queued.
 */
package common;

import android.os.Handler;
import android.os.Looper;

/** Posts work to one looper's thread. */
public class LooperHandler {
  public final Handler handler;

  public LooperHandler(Looper looper) {
    handler = new Handler(looper);
  }

  public boolean post(Runnable runnable) {
    return handler.post(runnable);
  }
}

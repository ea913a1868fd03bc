package navigation;

import android.window.OnBackInvokedDispatcher;

/** Dispatches back presses through the host's back-invoked dispatcher. */
public class BackDispatcher {
  public OnBackInvokedDispatcher invokedDispatcher;
}

package navigation;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Ties dispatcher to the host's back-invoked dispatcher when the host is created. */
public final class LifecycleHook implements LifecycleEventObserver {
  public final BackDispatcher dispatcher;

  public final LifecycleHost host;

  // kind 0 is the only hook there is.
  public LifecycleHook(BackDispatcher dispatcher, LifecycleHost host, int kind) {
    this.dispatcher = dispatcher;
    this.host = host;
  }

  @Override
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    if (event == Lifecycle.Event.ON_CREATE) {
      dispatcher.invokedDispatcher = ((Activity) host).getOnBackInvokedDispatcher();
    }
  }
}

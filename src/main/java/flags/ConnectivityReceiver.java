package flags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.runner.DispatchTask;

import common.NetworkTypeListener;

/** On each connectivity change, tells listener the network type (kind 23). */
public final class ConnectivityReceiver extends BroadcastReceiver {
  public final NetworkTypeListener listener;

  // mode 2 is the only receiver mode there is.
  public ConnectivityReceiver(NetworkTypeListener listener, int mode) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    new DispatchTask(this, context, 23).run();
  }
}

/*
 * Reads the current 5G display override once. refine registers a callback with the
 * TelephonyManager. The first display-info report unregisters that callback and tells the listener
 * 10 for NR non-standalone or NR advanced, and 5 for anything else. registerTelephonyCallback
 * exists only from API 31.
 */
package common;

import android.content.Context;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

/** Tells 4G (code 5) from 5G non-standalone (code 10) by the display info, API 31 and above. */
public final class NetworkTypeHelper extends TelephonyCallback
    implements TelephonyCallback.DisplayInfoListener {
  private final TelephonyManager telephony;

  private final NetworkTypeListener listener;

  private NetworkTypeHelper(TelephonyManager telephony, NetworkTypeListener listener) {
    this.telephony = telephony;
    this.listener = listener;
  }

  public static void refine(Context context, NetworkTypeListener listener) {
    TelephonyManager telephony =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Runnable::run as the executor runs the callback directly on whichever thread delivers it,
    // with no hop to another thread.
    telephony.registerTelephonyCallback(Runnable::run, new NetworkTypeHelper(telephony, listener));
  }

  @Override
  public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
    int type = info.getOverrideNetworkType();
    // Unregistering before answering makes the helper one-shot, so later display changes reach no
    // listener.
    telephony.unregisterTelephonyCallback(this);
    listener.onNetworkType(
        type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || type == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED
            ? 10
            : 5);
  }
}

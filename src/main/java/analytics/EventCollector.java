/*
 * Hands each event to every registered listener in the order they were added, synchronously on the
 * caller's thread. sendEvent stamps the event with SystemClock.elapsedRealtime, milliseconds since
 * boot.
 */
package analytics;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/** Hands each event to its listeners. */
public class EventCollector {
  public interface Listener {
    void onEvent(long time, int event, Object data);
  }

  public final List<Listener> listeners = new ArrayList<>();

  public long currentEventTime() {
    return SystemClock.elapsedRealtime();
  }

  public void send(long time, int event, Object data) {
    for (Listener listener : listeners) {
      listener.onEvent(time, event, data);
    }
  }

  public void sendEvent(int event, Object data) {
    send(currentEventTime(), event, data);
  }
}

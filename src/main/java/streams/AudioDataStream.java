/*
 * Holds the Flutter event sink for audio data; it is null until assigned.
 */
package streams;

import io.flutter.plugin.common.EventChannel;

public class AudioDataStream {
  public EventChannel.EventSink sink;
}

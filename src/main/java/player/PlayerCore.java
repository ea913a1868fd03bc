/*
 * Mutable player state. It holds a list of outputs, separate event collectors for listeners and
 * for analytics, and the latest video size and output config, all as public fields.
 */
package player;

import analytics.EventCollector;

import common.ValueConsumer;

import java.util.ArrayList;
import java.util.List;

import playback.OutputConfig;
import playback.VideoDimensions;

/** A player's state, outputs and listeners. */
public class PlayerCore {
  public final List<ValueConsumer> outputs = new ArrayList<>();

  public final EventCollector listeners = new EventCollector();

  public final EventCollector analytics = new EventCollector();

  public VideoDimensions videoSize;

  public OutputConfig outputConfig;
}

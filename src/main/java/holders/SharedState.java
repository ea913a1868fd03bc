package holders;

import common.ValueConsumer;

import java.util.List;

import player.CueBatch;

/** Holds one shared value; its lock guards it. */
public class SharedState {
  public Object value;

  public SharedState(Object value) {
    this.value = value;
  }

  /** Hands cues to each output. */
  public static void deliver(List<ValueConsumer> outputs, CueBatch cues) {
    for (ValueConsumer output : outputs) {
      output.accept(cues);
    }
  }
}

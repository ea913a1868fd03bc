package media;

import parsing.ParsedOutput;

/** Reports the duration of the last parsed output it took in. */
public class PlaybackController {
  public long durationMs = -1;

  public void process(ParsedOutput output) {
    durationMs = output.durationMs;
  }
}

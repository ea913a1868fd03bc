package video;

import playback.VideoDimensions;

/** Where video goes; its listener hears of size changes. */
public class VideoOutput {
  public interface Listener {
    void onVideoSizeChanged(VideoDimensions size);
  }

  public final Listener listener;

  public VideoOutput(Listener listener) {
    this.listener = listener;
  }
}

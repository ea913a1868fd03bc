/*
 * Carries the new video dimensions for a size-change event.
 */
package player;

import playback.VideoDimensions;

public class VideoSizeEvent {
  public final VideoDimensions size;

  public VideoSizeEvent(VideoDimensions size) {
    this.size = size;
  }
}

package media;

import java.util.List;

import playback.TrackGroupInfo;

/** A source of tracks, in groups. */
public class TrackSource {
  public final List<TrackGroupInfo> groups;

  public TrackSource(List<TrackGroupInfo> groups) {
    this.groups = groups;
  }

  // The tracks now available are this source's groups.
  public TrackSource getTracks() {
    return this;
  }
}

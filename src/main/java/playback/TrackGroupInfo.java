/*
 * Holds one track group object of any type.
 */
package playback;

public class TrackGroupInfo {
  public final Object group;

  public TrackGroupInfo(Object group) {
    this.group = group;
  }
}

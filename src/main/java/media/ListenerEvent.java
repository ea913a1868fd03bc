/*
 * Holds one event payload object, which may be null.
 */
package media;

public class ListenerEvent {
  public final Object payload;

  public ListenerEvent(Object payload) {
    this.payload = payload;
  }
}

/*
 * Carries one int code, fixed when the object is made.
 */
package analytics;

public class EventAction {
  public final int code;

  public EventAction(int code) {
    this.code = code;
  }
}

/*
 * Holds an event name, which recordFirstTime posts as the "event" field.
 */
package flags;

public class FirstTimeEvent {
  private final String name;

  public FirstTimeEvent(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

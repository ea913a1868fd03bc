/*
 * Holds a SharedState in one final field.
 */
package network;

import holders.SharedState;

public class LockOwner {
  public final SharedState state;

  public LockOwner(SharedState state) {
    this.state = state;
  }
}

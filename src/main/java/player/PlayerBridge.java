/*
 * Points to one PlayerCore through a final field.
 */
package player;

public class PlayerBridge {
  public final PlayerCore core;

  public PlayerBridge(PlayerCore core) {
    this.core = core;
  }
}

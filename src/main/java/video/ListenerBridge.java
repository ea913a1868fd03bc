/*
 * Points to one PlayerBridge through a final field.
 */
package video;

import player.PlayerBridge;

public class ListenerBridge {
  public final PlayerBridge owner;

  public ListenerBridge(PlayerBridge owner) {
    this.owner = owner;
  }
}

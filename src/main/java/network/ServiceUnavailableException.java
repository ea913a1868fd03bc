/*
 * IOException subtype that FlagManager.request throws for an HTTP 503 response.
 */
package network;

import java.io.IOException;

public class ServiceUnavailableException extends IOException {
  public ServiceUnavailableException(String message) {
    super(message);
  }
}

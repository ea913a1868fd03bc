/*
 * Callback that receives one int network-type code per report.
 */
package common;

public interface NetworkTypeListener {
  void onNetworkType(int type);
}

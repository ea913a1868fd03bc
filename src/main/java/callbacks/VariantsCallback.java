/*
 * Callback that receives a map of flag names to their values.
 */
package callbacks;

import java.util.Map;

public interface VariantsCallback {
  void onVariants(Map<String, Object> flags);
}

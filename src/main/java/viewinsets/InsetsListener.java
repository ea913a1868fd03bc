/*
 * Callback that takes a view and its insets and returns the insets to apply.
 */
package viewinsets;

import android.view.View;

public interface InsetsListener {
  InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets);
}

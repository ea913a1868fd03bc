package io.flutter.util;

import android.view.View;

/** Stand-in for Flutter's ViewUtils: only its visitor type. */
public final class ViewUtils {
  /** Visits a view; true stops the walk. */
  public interface ViewVisitor {
    boolean run(View view);
  }
}

/*
 * Thin static wrappers over android.util.Log at the debug, verbose, warn and error levels. Each
 * passes its tag, message and throwable straight through.
 */
package logging;

import android.util.Log;

public final class Logger {
  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void verbose(String tag, String message) {
    Log.v(tag, message);
  }

  public static void warn(String tag, String message, Throwable thrown) {
    Log.w(tag, message, thrown);
  }

  public static void error(String tag, String message, Throwable thrown) {
    Log.e(tag, message, thrown);
  }
}

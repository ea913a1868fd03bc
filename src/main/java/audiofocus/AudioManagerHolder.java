/*
 * Static, mutable slot for one AudioManager, null until code assigns it.
 */
package audiofocus;

import android.media.AudioManager;

public final class AudioManagerHolder {
  public static AudioManager audioManager;
}

package common;

import android.os.Build;

public final class DeviceInfo {
  public static final String summary = Build.MODEL + ", API " + Build.VERSION.SDK_INT;
}

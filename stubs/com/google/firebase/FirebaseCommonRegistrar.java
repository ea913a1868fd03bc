package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for Firebase's FirebaseCommonRegistrar (R8 names): facts read from the Context. */
public class FirebaseCommonRegistrar {
  // Target SDK.
  public static String a(Context context) {
    return String.valueOf(context.getApplicationInfo().targetSdkVersion);
  }

  // Minimum SDK.
  public static String b(Context context) {
    return String.valueOf(context.getApplicationInfo().minSdkVersion);
  }

  // Device form.
  public static String c(Context context) {
    PackageManager pm = context.getPackageManager();
    if (pm.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
      return "watch";
    } else if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
      return "tv";
    }
    return "";
  }

  // Installer package, empty when unknown.
  public static String d(Context context) {
    String installer =
        context.getPackageManager().getInstallerPackageName(context.getPackageName());
    return installer == null ? "" : installer;
  }
}

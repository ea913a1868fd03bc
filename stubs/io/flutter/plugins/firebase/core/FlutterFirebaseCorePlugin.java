package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

/** Stand-in for FlutterFire's core plugin (R8 name m): answers with the named app. */
public class FlutterFirebaseCorePlugin {
  public static void m(TaskCompletionSource source, String appName) {
    source.setResult(new FirebaseApp(appName));
  }
}

package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

/** Stand-in for FlutterFire's plugin registry (R8 name b): answers with the app's name. */
public class FlutterFirebasePluginRegistry {
  public static void b(FirebaseApp app, TaskCompletionSource source) {
    source.setResult(app.name);
  }
}

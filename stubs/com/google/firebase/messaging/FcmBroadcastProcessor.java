package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

/** Stand-in for Firebase's FcmBroadcastProcessor (R8 names): two readings of a task. */
public class FcmBroadcastProcessor {
  // The task's result.
  public static Object c(Task task) {
    return task.getResult();
  }

  // Whether the task is complete.
  public static Object d(Task task) {
    return task.isComplete();
  }
}

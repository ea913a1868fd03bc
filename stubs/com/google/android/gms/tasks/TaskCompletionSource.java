package com.google.android.gms.tasks;

/** Stand-in for Play services' TaskCompletionSource: completes its task. */
public class TaskCompletionSource {
  private final Task task = new Task();

  public Task getTask() {
    return task;
  }

  public void setResult(Object result) {
    task.result = result;
    task.complete = true;
  }
}

package com.google.android.gms.tasks;

/** Stand-in for Play services' Task: a result that a TaskCompletionSource sets once. */
public class Task {
  Object result;

  boolean complete;

  public boolean isComplete() {
    return complete;
  }

  public Object getResult() {
    return result;
  }
}

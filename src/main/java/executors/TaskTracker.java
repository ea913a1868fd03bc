/*
 * Counts finished tasks; onFinished increments the count under this object's monitor.
 */
package executors;

public class TaskTracker {
  public int finished;

  public synchronized void onFinished() {
    finished++;
  }
}

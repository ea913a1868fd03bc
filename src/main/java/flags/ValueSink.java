/*
 * Single-method callback that accepts a value of any type.
 */
package flags;

public interface ValueSink {
  void accept(Object value);
}

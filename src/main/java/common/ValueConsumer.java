/*
 * Single-method callback that accepts a value of any type.
 */
package common;

public interface ValueConsumer {
  void accept(Object value);
}

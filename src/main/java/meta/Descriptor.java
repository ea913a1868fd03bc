/*
 * Pairs a String key with a value of any type.
 */
package meta;

public class Descriptor {
  public final String key;

  public final Object value;

  public Descriptor(String key, Object value) {
    this.key = key;
    this.value = value;
  }
}

/*
 * Holds a single value of any type.
 */
package model;

public class Entry {
  public final Object value;

  public Entry(Object value) {
    this.value = value;
  }
}

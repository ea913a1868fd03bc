/*
 * Returns unmodifiable lists through List.copyOf and List.of, which reject null elements.
 */
package collect;

import java.util.List;

public final class FrozenList {
  public static List<Object> copyOf(List<?> elements) {
    return List.copyOf(elements);
  }

  public static List<Object> of(Object element) {
    return List.of(element);
  }
}

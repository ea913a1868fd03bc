/*
 * Maps each element through mapper, in order, into a new mutable ArrayList. Empty input gives an
 * empty list.
 */
package collect;

import functions.Mapper;

import java.util.ArrayList;
import java.util.List;

public final class ListTransforms {
  public static List<Object> transform(List<?> elements, Mapper mapper) {
    List<Object> mapped = new ArrayList<>();
    for (Object element : elements) {
      mapped.add(mapper.apply(element));
    }
    return mapped;
  }
}

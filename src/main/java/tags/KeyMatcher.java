package tags;

/** Tells whether four frame-id codes are the key it wants. */
public interface KeyMatcher {
  boolean matchesKeySequence(int version, int first, int second, int third, int fourth);
}

/*
 * Carries a duration in milliseconds.
 */
package parsing;

public class ParsedOutput {
  public final long durationMs;

  public ParsedOutput(long durationMs) {
    this.durationMs = durationMs;
  }
}

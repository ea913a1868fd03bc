/*
 * Runs three kinds from main and prints what each returns. Kind 0 copies "bytes" into a byte
 * stream. Adapter kind 17 maps a Parser, and kind 18 maps a TrackSource whose groups are "a" and
 * "v".
 */
package example;

import app.interop.MultiAdapter;
import app.runner.DispatchTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import media.TrackSource;

import parsing.Parser;

import playback.TrackGroupInfo;

/** Does a caller's part for kinds that reach no native code, and prints what comes back. */
public final class Example {
  public static void main(String[] args) {
    ByteArrayOutputStream copy = new ByteArrayOutputStream();
    new DispatchTask(new ByteArrayInputStream("bytes".getBytes()), copy, 0).run();
    System.out.println("kind 0 copied: " + copy);
    System.out.println("apply 17: " + new MultiAdapter(17).apply(new Parser()));
    TrackSource tracks = new TrackSource(List.of(new TrackGroupInfo("a"), new TrackGroupInfo("v")));
    System.out.println("apply 18: " + new MultiAdapter(18).apply(tracks));
  }
}

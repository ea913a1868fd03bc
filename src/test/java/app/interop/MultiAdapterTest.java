/*
 * Robolectric tests that pin down what MultiAdapter does for each kind. apply maps parsers, track
 * sources, descriptors, entries and format entries. Kind 0 matches frame-id codes, extract reads
 * facts from the app context, and one adapter handles views, insets, tasks and listener events.
 */
package app.interop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.*;
import android.view.View;
import com.google.android.gms.tasks.TaskCompletionSource;
import formats.FormatEntry;
import java.util.List;
import media.*;
import meta.Descriptor;
import model.Entry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import parsing.Parser;
import playback.TrackGroupInfo;
import viewinsets.InsetsSnapshot;

@RunWith(RobolectricTestRunner.class)
public class MultiAdapterTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void applyMapsByKind() {
    // Kind 17 turns a Parser into "Parser". Kind 18 turns a source into a list of its groups'
    // objects, in order: "a", then "b".
    assertEquals("Parser", new MultiAdapter(17).apply(new Parser()));
    TrackSource tracks =
        new TrackSource(List.of(new TrackGroupInfo("a"), new TrackGroupInfo("b")));
    assertEquals(List.of("a", "b"), new MultiAdapter(18).apply(tracks));
    Descriptor descriptor = new Descriptor("key", "value");
    assertEquals("key", new MultiAdapter(26).apply(descriptor));
    assertEquals("value", new MultiAdapter(27).apply(descriptor));
    // Kind 2 wraps an entry's value in a one-element list. Kind 5 returns a FormatEntry unchanged
    // but throws ClassCastException for a Descriptor.
    assertEquals(List.of("x"), new MultiAdapter(2).apply(new Entry("x")));
    FormatEntry entry = new FormatEntry();
    assertSame(entry, new MultiAdapter(5).apply(entry));
    assertThrows(ClassCastException.class, () -> new MultiAdapter(5).apply(descriptor));
  }

  @Test
  public void matchesCommAndMlltFourthIgnoredAtVersion2() {
    MultiAdapter matcher = new MultiAdapter(0);
    // At version 3 all four codes count: COMM and MLLT match, but MLLX does not. At version 2 the
    // fourth code is ignored, so MLLX matches, while COXM still fails on its third code.
    assertTrue(matcher.matchesKeySequence(3, 'C', 'O', 'M', 'M'));
    assertTrue(matcher.matchesKeySequence(3, 'M', 'L', 'L', 'T'));
    assertFalse(matcher.matchesKeySequence(3, 'M', 'L', 'L', 'X'));
    assertTrue(matcher.matchesKeySequence(2, 'M', 'L', 'L', 'X'));
    assertFalse(matcher.matchesKeySequence(2, 'C', 'O', 'X', 'M'));
  }

  @Test
  public void extractPicksContextFactByKind() {
    ApplicationInfo info = context.getApplicationInfo();
    // Setting minSdkVersion and the watch feature gives kinds 8 and 7 something to report. Kind 0
    // reports targetSdkVersion as text, and kind 9 an empty string.
    info.minSdkVersion = 21;
    shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true);
    assertEquals(
        List.of(String.valueOf(info.targetSdkVersion), "21", "watch", ""),
        List.of(
            new MultiAdapter(0).extract(context),
            new MultiAdapter(8).extract(context),
            new MultiAdapter(7).extract(context),
            new MultiAdapter(9).extract(context)));
  }

  @Test
  public void viewTaskAndEventAdapters() {
    MultiAdapter adapter = new MultiAdapter(0);
    View view = new View(context);
    // run on a view returns false. onApplyWindowInsets returns the same snapshot after setting the
    // view's padding to its sides, here 1, 2, 3 and 4.
    assertFalse(adapter.run(view));
    InsetsSnapshot insets = new InsetsSnapshot(1, 2, 3, 4);
    assertSame(insets, adapter.onApplyWindowInsets(view, insets));
    int[] padding = {
      view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()
    };
    assertArrayEquals(new int[] {1, 2, 3, 4}, padding);
    TaskCompletionSource source = new TaskCompletionSource();
    source.setResult("done");
    // On a completed task, kind 0 returns the task's result and kind 12 returns true. accept takes
    // an event with a payload but throws NullPointerException when the payload is null.
    assertEquals("done", adapter.then(source.getTask()));
    assertEquals(true, new MultiAdapter(12).then(source.getTask()));
    adapter.accept(new ListenerEvent("payload"));
    assertThrows(NullPointerException.class, () -> adapter.accept(new ListenerEvent(null)));
  }
}

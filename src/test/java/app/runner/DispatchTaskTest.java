/*
 * Robolectric tests that run DispatchTask synchronously with a target, an argument and a kind,
 * then check what each kind did. They cover stream copying, chunk writing and release,
 * back-dispatcher hookup, delivery to sinks and Flutter streams, and microphone recording with
 * pause and failure. They also cover flag fetching under each mode, first-time events, task
 * tracking, Firebase sources, state updates, network-type broadcasts, wake locks and player
 * events. Delivered values collect in got, either through method references or through the sink.
 * Work posted to the main looper appears only after idle runs it.
 */
package app.runner;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.media.AudioRecord;
import android.net.*;
import android.os.*;
import android.telephony.*;
import androidx.fragment.app.o0;
import analytics.EventAction;
import audio.*;
import audiofocus.AudioManagerHolder;
import callbacks.VariantsCallback;
import com.bumptech.glide.d_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.yalantis.ucrop.a_2;
import common.*;
import encoding.*;
import executors.TaskTracker;
import flags.*;
import flagserver.FlagServer;
import holders.SharedState;
import io.flutter.plugin.common.*;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import media.PlaybackController;
import navigation.BackDispatcher;
import network.LockOwner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import parsing.ParsedOutput;
import playback.*;
import player.*;
import recorder.RecordThread;
import streams.*;
import video.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private final List<Object> got = new CopyOnWriteArrayList<>();

  /**
   * success records the event. error records the code and message joined by a space, so an error
   * with code -1 and message "lost" reads "-1 lost".
   */
  private final EventChannel.EventSink sink =
      new EventChannel.EventSink() {
        public void success(Object event) {
          got.add(event);
        }

        public void error(String code, String message, Object details) {
          got.add(code + " " + message);
        }
      };

  /**
   * Runs the task on the calling thread, so its direct effects are visible when this returns;
   * anything it posts waits for idle.
   */
  private static void run(Object target, Object argument, int kind) {
    new DispatchTask(target, argument, kind).run();
  }

  /**
   * The callback completes the future, so a test can wait for the answer with get, or use getNow
   * to check whether it came synchronously.
   */
  private static CompletableFuture<Map<String, Object>> variants(FlagManager flags, int kind) {
    CompletableFuture<Map<String, Object>> answer = new CompletableFuture<>();
    run(flags, (VariantsCallback) answer::complete, kind);
    return answer;
  }

  private static FlagManager manager(FlagServer server, d_2 mode) {
    return new FlagManager(new FlagManager.Settings(server.url(), mode));
  }

  /**
   * Runs the tasks queued on the main looper, which is where StateStream and the recorder's error
   * handler post.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void copiesStream() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Kind 0 copies the input stream into the output stream byte for byte.
    run(new ByteArrayInputStream(new byte[] {1, 2}), out, 0);
    assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
  }

  @Test
  public void chunksQueueWriteAndDropAfterRelease() throws Exception {
    File file = File.createTempFile("chunks", "");
    FileOutputStream out = new FileOutputStream(file);
    ChunkWriter writer = new ChunkWriter(out);
    // While trackIndex is -1, nothing reaches the file.
    run(writer, new EncodedChunk(new byte[] {1}), 1);
    assertEquals(0, file.length());
    // Setting trackIndex to 0, as SampleEncoder.start does, lets writes through.
    writer.trackIndex = 0;
    run(writer, new EncodedChunk(new byte[] {2}), 1);
    writer.queue.add(new EncodedChunk(new byte[] {3}));
    Semaphore released = new Semaphore(0);
    // Kind 2 with a semaphore does four things in order. It flushes the queue, including the chunk
    // added straight to it, closes the stream, marks the writer released and releases the
    // semaphore. The file then holds 1, 2, 3.
    run(writer, released, 2);
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
    assertTrue(writer.released && released.tryAcquire() && !out.getChannel().isOpen());
    // After release, a new chunk is dropped rather than queued.
    run(writer, new EncodedChunk(new byte[] {4}), 1);
    assertTrue(writer.queue.isEmpty());
  }

  @Test
  public void backDispatcherTiedWhenHostCreated() {
    ActivityController<o0> host = Robolectric.buildActivity(o0.class);
    BackDispatcher dispatcher = new BackDispatcher();
    // Kind 3 ties the dispatcher to the host. The dispatcher field stays null until the host
    // reaches ON_CREATE, and then holds the host's own back dispatcher.
    run(host.get(), dispatcher, 3);
    assertNull(dispatcher.invokedDispatcher);
    host.create();
    assertSame(host.get().getOnBackInvokedDispatcher(), dispatcher.invokedDispatcher);
  }

  @Test
  public void valuesReachSinks() {
    // Kinds 4, 11, 17 and 20 each hand the string to their target. A Result that throws is
    // absorbed: run returns normally and nothing is recorded.
    run((ValueConsumer) got::add, "4", 4);
    run((ValueSink) got::add, "11", 11);
    run((MethodChannel.Result) got::add, "17", 17);
    run((MethodChannel.Result) value -> { throw new IllegalStateException(); }, "17", 17);
    run(new JavaScriptChannel(sink), "20", 20);
    AudioDataStream data = new AudioDataStream();
    // With no sink set, kind 7 drops the PCM. Once a sink is set, the same array instance is sent.
    // The list comparison checks this, because arrays compare by identity.
    run(data, new byte[] {7}, 7);
    data.sink = sink;
    byte[] pcm = {7};
    run(data, pcm, 7);
    StateStream states = new StateStream();
    states.sink = sink;
    // Kind 8 sends the state's value, which for STOP is its ordinal 2. Kind 9 sends an error with
    // code -1 and the exception's message.
    run(states, RecordState.STOP, 8);
    run(states, new IOException("lost"), 9);
    // Kind 10 fills AudioManagerHolder before calling back, so the callback records a non-null
    // manager.
    run(context, (ReadyCallback) () -> got.add(AudioManagerHolder.audioManager), 10);
    // Only seven values arrive, because the throwing Result and the stream without a sink add
    // nothing.
    assertEquals(
        List.of("4", "11", "17", "20", pcm, RecordState.STOP.value, "-1 lost"), got.subList(0, 7));
    assertNotNull(got.get(7));
  }

  @Test
  public void controllerReportsParsedDuration() {
    PlaybackController controller = new PlaybackController();
    // Kind 5 passes the parsed output to the controller, which keeps its duration, 1234 ms.
    run(controller, new ParsedOutput(1234), 5);
    assertEquals(1234, controller.durationMs);
  }

  @Test
  public void recordsMicrophoneWithPauseAndReportsFailure() throws Exception {
    // Each read fills the buffer with 9s and returns the full size after about 2 ms, so the
    // recorder moves forward without spinning.
    ShadowAudioRecord.setSource(
        new ShadowAudioRecord.AudioRecordSource() {
          public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
            Arrays.fill(buffer, offset, offset + size, (byte) 9);
            LockSupport.parkNanos(2_000_000);
            return size;
          }
        });
    File file = new File(context.getCacheDir(), "take.pcm");
    StateStream states = new StateStream();
    states.sink = sink;
    RecordThread recorder = new RecordThread(context, file, states);
    // start returns only after the recording thread has begun, so activeReader is already set
    // here.
    recorder.start();
    PcmReader reader = recorder.activeReader;
    // Waits until some PCM has reached the file.
    while (file.length() == 0) {
      Thread.sleep(5);
    }
    // Requests a pause, then waits until the recording thread is WAITING, the state of a thread
    // blocked on a semaphore.
    recorder.pauseRequested.set(true);
    while (recorder.pauseHandle.getState() != Thread.State.WAITING) {
      Thread.sleep(5);
    }
    recorder.pauseRequested.set(false);
    // stop releases pauseLock so the paused thread can go on, see that running is false and
    // finish; join then waits for the file.
    recorder.stop();
    // The states were posted to the main looper, and idle delivers them.
    idle();
    // RECORD, PAUSE and STOP as ordinals: 1, 0, 2.
    assertEquals(List.of(1, 0, 2), got);
    // The reader's AudioRecord has been released, so it reports STATE_UNINITIALIZED.
    assertEquals(AudioRecord.STATE_UNINITIALIZED, reader.audioRecord.getState());
    byte[] pcm = Files.readAllBytes(file.toPath());
    assertTrue(pcm.length > 0 && pcm[0] == 9 && pcm[pcm.length - 1] == 9);
    got.clear();
    // A file in a missing directory cannot be opened. The error comes first, with code -1 and the
    // path in its message, followed by STOP (2), and no RECORD comes before them.
    recorder = new RecordThread(context, new File("/no/dir/take.pcm"), states);
    recorder.start();
    recorder.stop();
    idle();
    assertTrue(((String) got.get(0)).startsWith("-1 /no/dir/take.pcm"));
    assertEquals(2, got.get(1));
  }

  @Test
  public void flagsFetchedAndGetAllVariantsRule() throws Exception {
    FlagServer server = new FlagServer();
    // server.flags is the JSON served for /flags. JSON numbers come back as Integer, so
    // Map.of("v", 1) matches.
    server.flags = "{\"v\":1}";
    FlagManager plain = manager(server, new d_2());
    // Kind 12 fetches and answers with the result.
    assertEquals(Map.of("v", 1), variants(plain, 12).get(5, SECONDS));
    FlagManager cached = manager(server, new CachedMode());
    // Kind 13 under CachedMode fetches before each answer, so the server's new value 2 shows up on
    // the second call.
    assertEquals(Map.of("v", 1), variants(cached, 13).get(5, SECONDS));
    server.flags = "{\"v\":2}";
    assertEquals(Map.of("v", 2), variants(cached, 13).get(5, SECONDS));
    CompletableFuture<Map<String, Object>> answer;
    // Holding the manager's monitor keeps the fetch started by fetch(null) from finishing, because
    // load needs the monitor to store its result. The kind-13 request made meanwhile joins that
    // fetch and stays unanswered until the lock is released.
    synchronized (plain) {
      plain.fetch(null);
      answer = variants(plain, 13);
      assertFalse(answer.isDone());
    }
    assertEquals(Map.of("v", 2), answer.get(5, SECONDS));
    // With flags present and no fetch under way, kind 13 on this manager answers synchronously and
    // starts no new fetch.
    assertEquals(Map.of("v", 2), variants(plain, 13).getNow(null));
    assertFalse(plain.isFetching());
    FlagManager refresh = manager(server, new RefreshMode());
    // This fakes a prior fetch with an old timestamp. Under RefreshMode, kind 13 answers at once
    // with the current empty map and starts a background fetch. Holding the monitor keeps that
    // fetch from ending before isFetching is checked.
    refresh.flags = Map.of();
    refresh.fetchTimestamp = 1;
    synchronized (refresh) {
      assertEquals(Map.of(), variants(refresh, 13).getNow(null));
      assertTrue(refresh.isFetching());
    }
    server.server.stop(0);
  }

  @Test
  public void firstTimeEventPostedAndFailuresLogged() throws Exception {
    FlagServer server = new FlagServer();
    FlagManager flags = manager(server, new d_2());
    // Kind 15 POSTs the event name as JSON to /events and logs the outcome under the fetch-failure
    // tag. The three outcomes, in order, are success, a 503 logged as service unavailable, and a
    // stopped server logged as a network error.
    run(flags, new FirstTimeEvent("opened"), 15);
    assertEquals(List.of("{\"event\":\"opened\"}"), server.events);
    server.eventStatus = 503;
    run(flags, new FirstTimeEvent("busy"), 15);
    server.server.stop(0);
    run(flags, new FirstTimeEvent("down"), 15);
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MixpanelAPI.FeatureFlagManager");
    assertTrue(logs.get(0).msg.endsWith("successfully: opened"));
    assertTrue(logs.get(1).msg.contains("busy - Service unavailable"));
    assertTrue(logs.get(2).msg.contains("down - Network error"));
  }

  @Test
  public void trackerToldEvenWhenTaskThrows() {
    TaskTracker tracker = new TaskTracker();
    Runnable failing = () -> { throw new IllegalStateException(); };
    // Kind 16 runs the task and lets its exception out, yet still counts the task as finished.
    assertThrows(IllegalStateException.class, () -> run(tracker, failing, 16));
    assertEquals(1, tracker.finished);
  }

  @Test
  public void firebaseSourcesCompleted() {
    TaskCompletionSource named = new TaskCompletionSource(), app = new TaskCompletionSource();
    // Kind 18 completes the source with an app named by the string. Kind 19 completes it with the
    // given app's name.
    run("main", named, 18);
    run(new FirebaseApp("other"), app, 19);
    assertEquals("main", ((FirebaseApp) named.getTask().getResult()).name);
    assertEquals("other", app.getTask().getResult());
  }

  @Test
  public void stateTransformedThenPosted() {
    StateHolder holder = new StateHolder(2, new LooperHandler(Looper.getMainLooper()), got::add);
    // Kind 21 applies the lambda to the held 2 and stores 20 right away. The listener only hears
    // of it once the main looper runs.
    run(holder, (a_2) state -> (Integer) state * 10, 21);
    assertEquals(20, holder.state);
    assertTrue(got.isEmpty());
    idle();
    assertEquals(List.of(20), got);
  }

  @Test
  public void connectivityBroadcastsReportNetworkType() {
    // The display info reports LTE overridden by NR non-standalone, which NetworkTypeHelper turns
    // into 10.
    shadowOf(context.getSystemService(TelephonyManager.class))
        .setTelephonyDisplayInfo(
            ShadowTelephonyManager.createTelephonyDisplayInfo(
                TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));
    // Kind 22 starts listening for connectivity broadcasts on the listener's behalf.
    run((NetworkTypeListener) got::add, context, 22);
    // Each pair is a network type and subtype, with -1 meaning no active network. TYPE_MOBILE is 0
    // and TYPE_WIFI is 1; the subtypes are GPRS 1, UMTS 3 and LTE 13. The listener hears 1, 2, 3
    // and 4, then 10 for LTE refined by the display info.
    for (int[] network : new int[][] {{-1, 0}, {1, 0}, {0, 1}, {0, 3}, {0, 13}}) {
      shadowOf(context.getSystemService(ConnectivityManager.class))
          .setActiveNetworkInfo(
              network[0] < 0
                  ? null
                  : ShadowNetworkInfo.newInstance(
                      NetworkInfo.DetailedState.CONNECTED, network[0], network[1], true, true));
      context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      // The broadcast is delivered on the main looper, so idle runs the receiver before the next
      // network is set.
      idle();
    }
    assertEquals(List.of(1, 2, 3, 4, 10), got);
  }

  @Test
  public void wakeLockReleasedOnlyWhenFlagged() throws Exception {
    PowerManager.WakeLock lock =
        context.getSystemService(PowerManager.class).newWakeLock(1, "test");
    lock.acquire();
    SharedState state = new SharedState(lock);
    // Kind 25 with false leaves the lock held. Kind 24 with true releases it, possibly later, so
    // the test polls up to 200 times at 10 ms each.
    run(state, new AtomicBoolean(false), 25);
    assertTrue(lock.isHeld());
    run(new LockOwner(state), new AtomicBoolean(true), 24);
    for (int i = 0; lock.isHeld() && i < 200; i++) {
      Thread.sleep(10);
    }
    assertFalse(lock.isHeld());
  }

  @Test
  public void playerEventsReachListeners() {
    PlayerCore core = new PlayerCore();
    ListenerBridge bridge = new ListenerBridge(new PlayerBridge(core));
    VideoDimensions size = new VideoDimensions();
    // Kind 26 hands the size to the shared VideoOutput's listener.
    run(new SharedState(new VideoOutput(got::add)), size, 26);
    core.outputs.add(got::add);
    CueBatch cues = new CueBatch();
    // Kind 27, sent through the bridge, delivers the cues to each of the core's outputs.
    run(bridge, cues, 27);
    // Kind 28 sets core.videoSize before telling listeners. This shows in event code 25 arriving
    // with both the event's size and the core's size.
    core.listeners.listeners.add(
        (time, code, data) -> got.add(List.of(code, ((VideoSizeEvent) data).size, core.videoSize)));
    run(bridge, size, 28);
    core.analytics.listeners.add(
        (time, code, data) -> got.add(List.of(code, ((EventAction) data).code, core.outputConfig)));
    OutputConfig config = new OutputConfig();
    // The ListenerToken constructor stores the config in core.outputConfig before sending
    // analytics event 1017 with an EventAction of code 5.
    new DispatchTask(bridge, config, new ListenerToken()).run();
    assertEquals(List.of(size, cues, List.of(25, size, size), List.of(1017, 5, config)), got);
  }
}

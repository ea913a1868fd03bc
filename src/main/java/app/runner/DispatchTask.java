/*
 * Runs one of many deferred actions, chosen by an int `kind`, on a target and an argument stored
 * at construction. `run` casts both fields to the types that kind expects, so a caller must pair
 * them correctly or a ClassCastException results. The branches cover an audio record loop,
 * event-sink delivery, flag fetching and event recording, connectivity reporting, wake-lock
 * release and player state updates. Some branches build further `DispatchTask`s, such as kind 24
 * starting a kind-25 task on a new thread. Any throwable, checked or not, leaves `run` unwrapped
 * through `rethrow`.
 */
package app.runner;

import analytics.EventAction;
import analytics.EventCollector;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import androidx.fragment.app.o0;

import audio.PcmReader;
import audio.RecordState;

import audiofocus.AudioManagerHolder;

import callbacks.VariantsCallback;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.yalantis.ucrop.a_2;

import common.LooperHandler;
import common.NetworkTypeHelper;
import common.NetworkTypeListener;
import common.ReadyCallback;
import common.StateHolder;
import common.StateUpdate;
import common.ValueConsumer;

import encoding.ChunkWriter;
import encoding.EncodedChunk;
import encoding.SampleEncoder;

import executors.TaskTracker;

import flags.CachedMode;
import flags.ConnectivityReceiver;
import flags.FetchThenRespond;
import flags.FirstTimeEvent;
import flags.FlagManager;
import flags.RefreshMode;
import flags.ValueSink;

import holders.SharedState;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger;

import media.PlaybackController;

import navigation.BackDispatcher;
import navigation.LifecycleHook;
import navigation.LifecycleHost;

import network.LockOwner;
import network.ServiceUnavailableException;

import org.apache.tika.embedder.ExternalEmbedder;
import org.json.JSONException;

import pairs.ResultPair;

import parsing.ParsedOutput;

import playback.OutputConfig;
import playback.VideoDimensions;

import player.CueBatch;
import player.ListenerToken;
import player.PlayerBridge;
import player.PlayerCore;
import player.VideoSizeEvent;

import recorder.RecordThread;

import streams.AudioDataStream;
import streams.StateStream;

import video.ListenerBridge;
import video.VideoOutput;

public final class DispatchTask
    implements Runnable {
  /**
   * The value handed to the target, such as a chunk, callback, latch or context.
   */
  public final Object argument;

  /**
   * The object acted on; its real type depends on `kind`.
   */
  public final Object target;

  public final int kind;

  /**
   * Sets kind 29, which no case lists, so `run` takes the default branch that stores the output
   * config and sends an analytics event.
   */
  public DispatchTask(ListenerBridge bridge, OutputConfig config, ListenerToken token) {
    this.kind = 29;
    this.target = bridge;
    this.argument = config;
  }

  @Override
  public void run() {
    // Wrapping every branch lets checked exceptions, such as IOException, escape `run` even though
    // `Runnable` cannot declare them.
    try {
      switch (this.kind) {
        case 0:
          ExternalEmbedder.a(
              (InputStream) this.target,
              (OutputStream) this.argument);
          return;
        case 1:
          ChunkWriter chunkWriter = (ChunkWriter) this.target;
          EncodedChunk chunk = (EncodedChunk) this.argument;
          // Once the writer is released, chunks are dropped. Before a track index is set
          // (negative), chunks wait in the queue and are flushed by a later call.
          if (!chunkWriter.released) {
            chunkWriter.queue.add(chunk);
            if (chunkWriter.trackIndex >= 0) {
              chunkWriter.flush();
            }
          }
          return;
        case 2:
          ChunkWriter signalWriter = (ChunkWriter) this.target;
          // The semaphore is stored even when the track is not ready, so a later flush can still
          // see it.
          signalWriter.releaseSignal = (Semaphore) this.argument;
          if (signalWriter.trackIndex >= 0) {
            signalWriter.flush();
          }
          return;
        case 3:
          LifecycleHost host = (o0) this.target;
          BackDispatcher dispatcher = (BackDispatcher) this.argument;
          host.getLifecycle().addObserver(new LifecycleHook(dispatcher, host, 0));
          return;
        case 4:
          ((ValueConsumer) this.target).accept(this.argument);
          return;
        case 5:
          ((PlaybackController) this.target).process((ParsedOutput) this.argument);
          return;
        case 6:
          RecordThread recordThread = (RecordThread) this.target;
          CountDownLatch startLatch = (CountDownLatch) this.argument;
          PcmReader reader = null;
          SampleEncoder encoder = null;
          try {
            ResultPair created =
                recordThread.encoderFactory().createEncoder(recordThread.context, recordThread);
            SampleEncoder createdEncoder = (SampleEncoder) created.first;
            MediaFormat mediaFormat = (MediaFormat) created.second;
            // The encoder is handed to finish() once created, so a failing reader still stops it.
            encoder = createdEncoder;
            // The encoder is started before the reader is opened and recording begins. The latch
            // is counted down only after `onStarted`, so a waiting thread resumes once capture is
            // live.
            encoder.start();
            reader = new PcmReader(recordThread.context, mediaFormat);
            reader.audioRecord.startRecording();
            recordThread.activeReader = reader;
            recordThread.onStarted();
            startLatch.countDown();
            while (recordThread.isRunning()) {
              // While paused, the loop reports PAUSE and blocks on `pauseLock`. The `continue`
              // rechecks `isRunning` after the lock is acquired.
              if (recordThread.pauseHandle != null && recordThread.pauseRequested.get()) {
                recordThread.callbacks.stateListener.onState(RecordState.PAUSE);
                recordThread.pauseLock.acquire();
                continue;
              }
              byte[] pcm = reader.read();
              // Empty reads are skipped, so the encoder never receives a zero-length buffer.
              if (pcm.length == 0) {
                continue;
              }
              encoder.encode(pcm);
            }
          } catch (Exception e) {
            // Any setup or loop failure is reported to the callbacks and ends the loop; it is not
            // rethrown.
            recordThread.callbacks.onError(e);
          } finally {
            // Counting down again in `finally` frees a waiter when setup fails before the first
            // countdown. On a latch already at zero, the extra call has no effect.
            startLatch.countDown();
            recordThread.activeReader = null;
            // Either argument can be null when failure came before its assignment.
            recordThread.finish(reader, encoder);
          }
          return;
        case 7:
          AudioDataStream dataStream = (AudioDataStream) this.target;
          byte[] data = (byte[]) this.argument;
          EventChannel.EventSink eventSink = dataStream.sink;
          // With no listener attached, the sink is null and the data is dropped.
          if (eventSink != null) {
            eventSink.success(data);
          }
          return;
        case 8:
          StateStream stateStream = (StateStream) this.target;
          RecordState state = (RecordState) this.argument;
          EventChannel.EventSink stateSink = stateStream.sink;
          if (stateSink != null) {
            stateSink.success(state.value);
          }
          return;
        case 9:
          StateStream errorStream = (StateStream) this.target;
          Exception failure = (Exception) this.argument;
          EventChannel.EventSink errorSink = errorStream.sink;
          if (errorSink != null) {
            // Errors reach the stream with the fixed code "-1" and the exception's message.
            errorSink.error("-1", failure.getMessage(), failure);
          }
          return;
        case 10:
          Context audioContext = (Context) this.target;
          ReadyCallback readyCallback = (ReadyCallback) this.argument;
          // The manager is stored in the static holder before `onReady`, so the callback can use
          // it.
          AudioManagerHolder.audioManager =
              (AudioManager) audioContext.getSystemService(Context.AUDIO_SERVICE);
          readyCallback.onReady();
          return;
        case 11:
          ((ValueSink) this.target).accept(this.argument);
          return;
        case 12:
          ((FlagManager) this.target).fetch((VariantsCallback) this.argument);
          return;
        case 13:
          FlagManager flagManager = (FlagManager) this.target;
          VariantsCallback variantsCallback = (VariantsCallback) this.argument;
          String tag = "MixpanelAPI.FeatureFlagManager";
          // A fetch whose completion answers the callback is started in three cases: flags are
          // null, the mode is cached and a fetch timestamp exists, or a fetch is already running.
          // Otherwise refresh mode with a timestamp starts a fetch with no callback, and the
          // current flags are answered at once.
          if (flagManager.flags == null
              || (flagManager.settings.mode instanceof CachedMode
                  && flagManager.fetchTimestamp > 0L)
              || flagManager.isFetching()) {
            Logger.debug(
                tag,
                "Flags not yet servable, attempting fetch for getAllVariants...");
            flagManager.fetch(new FetchThenRespond(flagManager, variantsCallback));
          } else {
            if (flagManager.settings.mode instanceof RefreshMode
                && flagManager.fetchTimestamp > 0L) {
              flagManager.fetch(null);
            }
            FlagManager.respond(variantsCallback, flagManager.currentFlags());
          }
          return;
        case 14:
          ((FlagManager) this.target).fetch((VariantsCallback) this.argument);
          return;
        case 15:
          FlagManager eventManager = (FlagManager) this.target;
          FirstTimeEvent firstTimeEvent = (FirstTimeEvent) this.argument;
          String eventTag = "MixpanelAPI.FeatureFlagManager";
          String failurePrefix = "Recording API failed for event ";
          try {
            // Each failure type gets its own log level and message, and none is rethrown, so this
            // branch always returns normally.
            eventManager.recordFirstTime(firstTimeEvent);
            Logger.verbose(
                eventTag,
                "First-time event recorded successfully: "
                    + firstTimeEvent.getName());
            return;
          } catch (ServiceUnavailableException e) {
            Logger.warn(
                eventTag,
                failurePrefix
                    + firstTimeEvent.getName()
                    + " - Service unavailable: "
                    + e.getMessage()
                    + ". Event tracked locally but server may not be notified.",
                e);
            return;
          } catch (IOException e) {
            Logger.warn(
                eventTag,
                failurePrefix
                    + firstTimeEvent.getName()
                    + " - Network error: "
                    + e.getMessage()
                    + ". Event tracked locally but server may not be notified.",
                e);
            return;
          } catch (JSONException e) {
            Logger.error(
                eventTag,
                failurePrefix
                    + firstTimeEvent.getName()
                    + " - Invalid request data: "
                    + e.getMessage()
                    + ". This may indicate a bug.",
                e);
            return;
          } catch (Exception e) {
            Logger.error(
                eventTag,
                failurePrefix
                    + firstTimeEvent.getName()
                    + " - Unexpected error: "
                    + e.getClass().getName()
                    + ": "
                    + e.getMessage(),
                e);
            return;
          }
        case 16:
          TaskTracker tracker = (TaskTracker) this.target;
          Runnable runnable = (Runnable) this.argument;
          // Throws NullPointerException before the runnable starts if the tracker is null.
          tracker.getClass();
          try {
            runnable.run();
          } finally {
            // Runs even when the runnable throws, so the tracker hears of every finish.
            tracker.onFinished();
          }
          return;
        case 17:
          try {
            ((MethodChannel.Result) this.target)
                .success(this.argument);
            return;
          } catch (IllegalStateException e) {
            return;
          }
        case 18:
          String appName = (String) this.target;
          FlutterFirebaseCorePlugin.m(
              (TaskCompletionSource) this.argument,
              appName);
          return;
        case 19:
          FlutterFirebasePluginRegistry.b(
              (FirebaseApp) this.target,
              (TaskCompletionSource) this.argument);
          return;
        case 20:
          JavaScriptChannel.a(
              (JavaScriptChannel) this.target,
              (String) this.argument);
          return;
        case 21:
          StateHolder stateHolder = (StateHolder) this.target;
          a_2 transform = (a_2) this.argument;
          Object currentState = stateHolder.state;
          // The state is replaced before posting. If the handler's looper thread has died, the new
          // state is still kept but no `StateUpdate` is posted.
          Object newState = transform.apply(currentState);
          stateHolder.state = newState;
          StateUpdate update =
              new StateUpdate(stateHolder, newState, 1);
          LooperHandler looperHandler = stateHolder.handler;
          if (looperHandler.handler.getLooper().getThread().isAlive()) {
            looperHandler.post(update);
          }
          return;
        case 22:
          NetworkTypeListener networkListener = (NetworkTypeListener) this.target;
          Context receiverContext = (Context) this.argument;
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
          // A new kind-2 receiver is registered for the connectivity-change broadcast.
          receiverContext.registerReceiver(new ConnectivityReceiver(networkListener, 2), intentFilter);
          return;
        case 23:
          ConnectivityReceiver receiver = (ConnectivityReceiver) this.target;
          Context connectivityContext = (Context) this.argument;
          NetworkTypeListener listener = receiver.listener;
          ConnectivityManager connectivityManager =
              (ConnectivityManager) connectivityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
          // Maps the active network's type and subtype to a network type code.
          int networkType = 0;
          // The code stays 0 when there is no manager or a SecurityException is thrown, and
          // becomes 1 when no network is connected. For example, mobile subtype 13 gives 5, Wi-Fi
          // gives 2 and Ethernet gives 7.
          if (connectivityManager != null) {
            try {
              NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
              if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                switch (activeNetworkInfo.getType()) {
                  case ConnectivityManager.TYPE_MOBILE:
                  case ConnectivityManager.TYPE_MOBILE_DUN:
                  case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    switch (activeNetworkInfo.getSubtype()) {
                      case 1:
                      case 2:
                        networkType = 3;
                        break;
                      case 3:
                      case 4:
                      case 5:
                      case 6:
                      case 7:
                      case 8:
                      case 9:
                      case 10:
                      case 11:
                      case 12:
                      case 14:
                      case 15:
                      case 17:
                        networkType = 4;
                        break;
                      case 13:
                        networkType = 5;
                        break;
                      case 18:
                        networkType = 2;
                        break;
                      case 20:
                        // Below Android Q, subtype 20 leaves the code at 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                          networkType = 9;
                          break;
                        }
                        break;
                      default:
                        networkType = 6;
                        break;
                    }
                    break;
                  case ConnectivityManager.TYPE_WIFI:
                    networkType = 2;
                    break;
                  case ConnectivityManager.TYPE_WIMAX:
                    networkType = 5;
                    break;
                  case ConnectivityManager.TYPE_ETHERNET:
                    networkType = 7;
                    break;
                  default:
                    networkType = 8;
                    break;
                }
              } else {
                networkType = 1;
              }
            } catch (SecurityException ignored) {
            }
          }
          // On Android S and later, code 5 goes to `NetworkTypeHelper.refine` instead of the
          // listener directly.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkType == 5) {
            NetworkTypeHelper.refine(connectivityContext, listener);
            return;
          } else {
            listener.onNetworkType(networkType);
            return;
          }
        case 24:
          LockOwner lockOwner = (LockOwner) this.target;
          AtomicBoolean atomicBoolean = (AtomicBoolean) this.argument;
          SharedState wakeLockManager = lockOwner.state;
          wakeLockManager.getClass();
          // The release runs on its own named thread, and only when the flag is set at scheduling
          // time.
          if (atomicBoolean.get()) {
            new Thread(
                    new DispatchTask(wakeLockManager, atomicBoolean, 25),
                    "ExoPlayer:WakeLockManager")
                .start();
          }
          return;
        case 25:
          SharedState lockHolder = (SharedState) this.target;
          AtomicBoolean releaseRequested = (AtomicBoolean) this.argument;
          // The flag is read again under the holder's monitor. If it is false by then, the lock is
          // left held.
          synchronized (lockHolder) {
            if (releaseRequested.get()) {
              PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) lockHolder.value;
              if (wakeLock != null) {
                wakeLock.release();
              }
            }
          }
          return;
        case 26:
          SharedState videoHolder = (SharedState) this.target;
          // The holder's value must be a `VideoOutput`, whose listener receives the new size.
          VideoDimensions videoSize = (VideoDimensions) this.argument;
          ((VideoOutput) videoHolder.value).listener
              .onVideoSizeChanged(videoSize);
          return;
        case 27:
          ListenerBridge cueBridge = (ListenerBridge) this.target;
          CueBatch cues = (CueBatch) this.argument;
          PlayerBridge cuePlayer = cueBridge.owner;
          // Cues go to the player core's outputs through the shared deliver helper.
          SharedState.deliver(cuePlayer.core.outputs, cues);
          return;
        case 28:
          ListenerBridge sizeBridge = (ListenerBridge) this.target;
          VideoDimensions newSize = (VideoDimensions) this.argument;
          PlayerBridge sizePlayer = sizeBridge.owner;
          PlayerCore sizeCore = sizePlayer.core;
          // The size is stored on the core before event 25 is sent, so listeners that read the
          // core see the new value.
          sizeCore.videoSize = newSize;
          sizeCore.listeners.sendEvent(25, new VideoSizeEvent(newSize));
          return;
        default:
          ListenerBridge configBridge = (ListenerBridge) this.target;
          OutputConfig config = (OutputConfig) this.argument;
          PlayerBridge configPlayer = configBridge.owner;
          PlayerCore configCore = configPlayer.core;
          // The config is stored first. Event 1017 is then sent with the collector's current event
          // time.
          configCore.outputConfig = config;
          EventCollector collector = configCore.analytics;
          collector.send(collector.currentEventTime(), 1017, new EventAction(5));
          return;
      }
    } catch (Throwable thrown) {
      // `rethrow` never returns. The `throw` only tells the compiler this path ends, and the
      // original throwable propagates unwrapped.
      throw rethrow(thrown);
    }
  }

  public DispatchTask(Object target, Object argument, int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because T is erased, the cast does nothing at runtime, so a checked throwable leaves without
    // being declared or wrapped.
    throw (T) thrown;
  }
}

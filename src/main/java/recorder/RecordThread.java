package recorder;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import app.runner.DispatchTask;

import audio.PcmReader;
import audio.RecordState;

import encoding.ChunkWriter;
import encoding.SampleEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import pairs.ResultPair;

import streams.StateStream;

/** Records microphone PCM into file on its own thread (kind 6) from start until stop. */
public class RecordThread {
  /** Makes the encoder that writes the file, with its format. */
  public static final class EncoderFactory {
    public ResultPair createEncoder(Context context, RecordThread thread) throws IOException {
      SampleEncoder encoder = new SampleEncoder(new ChunkWriter(new FileOutputStream(thread.file)));
      return new ResultPair(
          encoder, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 1));
    }
  }

  /** Reports states, and errors to the same stream (kind 9). */
  public static final class Callbacks {
    public final StateStream stateListener;

    public Callbacks(StateStream stateListener) {
      this.stateListener = stateListener;
    }

    public void onError(Exception error) {
      new Handler(Looper.getMainLooper()).post(new DispatchTask(stateListener, error, 9));
    }
  }

  public final Context context;

  public final File file;

  public final Callbacks callbacks;

  public final AtomicBoolean pauseRequested = new AtomicBoolean();

  // Released to let a paused recording go on.
  public final Semaphore pauseLock = new Semaphore(0);

  // The recording thread, which a pause blocks.
  public Thread pauseHandle;

  public volatile PcmReader activeReader;

  private volatile boolean running;

  public RecordThread(Context context, File file, StateStream states) {
    this.context = context;
    this.file = file;
    this.callbacks = new Callbacks(states);
  }

  public EncoderFactory encoderFactory() {
    return new EncoderFactory();
  }

  /** Returns once recording has started or failed. */
  public void start() throws InterruptedException {
    CountDownLatch started = new CountDownLatch(1);
    running = true;
    pauseHandle = new Thread(new DispatchTask(this, started, 6), "RecordThread");
    pauseHandle.start();
    started.await();
  }

  /** Ends the recording, paused or not, and waits for its file. */
  public void stop() throws InterruptedException {
    running = false;
    pauseLock.release();
    pauseHandle.join();
  }

  public boolean isRunning() {
    return running;
  }

  public void onStarted() {
    callbacks.stateListener.onState(RecordState.RECORD);
  }

  /** Releases the reader and the encoder, either of which may be null. */
  public void finish(PcmReader reader, SampleEncoder encoder) {
    try {
      if (reader != null) {
        reader.audioRecord.release();
      }
      if (encoder != null) {
        encoder.stop();
      }
    } catch (Exception e) {
      callbacks.onError(e);
    }
    running = false;
    callbacks.stateListener.onState(RecordState.STOP);
  }
}

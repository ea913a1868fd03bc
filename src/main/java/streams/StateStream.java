package streams;

import android.os.Handler;
import android.os.Looper;

import app.runner.DispatchTask;

import audio.RecordState;

import io.flutter.plugin.common.EventChannel;

/** Streams recorder states to Flutter on the main thread (kind 8). */
public class StateStream {
  public EventChannel.EventSink sink;

  public void onState(RecordState state) {
    new Handler(Looper.getMainLooper()).post(new DispatchTask(this, state, 8));
  }
}

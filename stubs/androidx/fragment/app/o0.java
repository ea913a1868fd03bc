package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

import navigation.LifecycleHost;

/** Stand-in for androidx.fragment's R8-named activity: its lifecycle is CREATED after onCreate. */
public class o0 extends Activity implements LifecycleHost {
  private final List<LifecycleObserver> observers = new ArrayList<>();

  private Lifecycle.State state = Lifecycle.State.INITIALIZED;

  private final Lifecycle lifecycle =
      new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
          // Unlike androidx, where addObserver brings a new observer up to the current state, this
          // stub replays no events to late observers.
          observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
          observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
          return state;
        }
      };

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    state = Lifecycle.State.CREATED;
    for (LifecycleObserver observer : observers) {
      ((LifecycleEventObserver) observer).onStateChanged(this, Lifecycle.Event.ON_CREATE);
    }
  }
}

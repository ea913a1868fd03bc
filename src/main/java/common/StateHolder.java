package common;

/** Holds a state; each new state is posted on handler's looper to listener. */
public class StateHolder {
  public Object state;

  public final LooperHandler handler;

  public final ValueConsumer listener;

  public StateHolder(Object state, LooperHandler handler, ValueConsumer listener) {
    this.state = state;
    this.handler = handler;
    this.listener = listener;
  }
}

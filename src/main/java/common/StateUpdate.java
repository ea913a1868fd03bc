package common;

/** Hands a new state to its holder's listener. */
public final class StateUpdate implements Runnable {
  public final StateHolder holder;

  public final Object state;

  // kind 1 is the only update there is.
  public StateUpdate(StateHolder holder, Object state, int kind) {
    this.holder = holder;
    this.state = state;
  }

  @Override
  public void run() {
    holder.listener.accept(state);
  }
}
